package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's title view contract (net.lucode.hackware.magicindicator, not
 * served by any reachable registry): one tab title, which must be an android.view.View.
 */
public interface IPagerTitleView {

    /**
     * How far this title's page is selected: 1 on its own page, 0 on any other, in between while
     * the pager scrolls to or from it.
     */
    void onSelectionChanged(float fraction);

    /**
     * Left edge of the title's content (its text), from the title view's own left edge.
     */
    int getContentLeft();

    /**
     * Top edge of the title's content, from the title view's own top edge.
     */
    int getContentTop();

    /**
     * Right edge of the title's content, from the title view's own left edge.
     */
    int getContentRight();
}
