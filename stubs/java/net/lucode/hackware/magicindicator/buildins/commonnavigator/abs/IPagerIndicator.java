package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

/**
 * Stand-in for MagicIndicator's indicator contract (net.lucode.hackware.magicindicator, not
 * served by any reachable registry): the mark under the selected title, which must be an
 * android.view.View laid over the titles.
 */
public interface IPagerIndicator {

    /**
     * The navigator's titles in page order, laid out in the same coordinates as the indicator.
     */
    void setTitleViews(List<IPagerTitleView> titleViews);

    /**
     * The pager shows page position, moved positionOffset (0 to 1) towards the next page.
     */
    void onPageScrolled(int position, float positionOffset);
}
