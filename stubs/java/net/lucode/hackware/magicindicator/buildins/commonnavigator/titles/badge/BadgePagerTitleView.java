package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's BadgePagerTitleView (net.lucode.hackware.magicindicator, not
 * served by any reachable registry): wraps a title and lays a badge view over it, placed by the X
 * and Y rules against the title's text (by default at the title's top right corner). With auto
 * cancel on, selecting the title's page hides the badge.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView != null) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView != null) {
            addView((View) innerPagerTitleView, 0,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || innerPagerTitleView == null) {
            return;
        }
        int width = badgeView.getMeasuredWidth();
        int height = badgeView.getMeasuredHeight();
        int x = xBadgeRule == null ? getWidth() - width : edge(xBadgeRule.getAnchor()) + xBadgeRule.getOffset();
        int y = yBadgeRule == null ? 0 : edge(yBadgeRule.getAnchor()) + yBadgeRule.getOffset();
        badgeView.layout(x, y, x + width, y + height);
    }

    private int edge(BadgeAnchor anchor) {
        View inner = (View) innerPagerTitleView;
        if (anchor == BadgeAnchor.CONTENT_RIGHT) {
            return inner.getLeft() + innerPagerTitleView.getContentRight();
        }
        return inner.getTop() + innerPagerTitleView.getContentTop();
    }

    @Override
    public void onSelectionChanged(float fraction) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelectionChanged(fraction);
        }
        // This stub only sets the badge GONE, so passing the same view to setBadgeView again keeps
        // it hidden. The library instead drops the badge view when its page is selected.
        if (autoCancelBadge && fraction >= 1f && badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    @Override
    public int getContentLeft() {
        return innerPagerTitleView == null ? 0
                : ((View) innerPagerTitleView).getLeft() + innerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return innerPagerTitleView == null ? 0
                : ((View) innerPagerTitleView).getTop() + innerPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return innerPagerTitleView == null ? getWidth()
                : ((View) innerPagerTitleView).getLeft() + innerPagerTitleView.getContentRight();
    }
}
