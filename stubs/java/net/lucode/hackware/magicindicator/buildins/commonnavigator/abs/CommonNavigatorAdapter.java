package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not
 * served by any reachable registry): supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Lacks the library's notifyDataSetChanged.
     */
    public abstract int getCount();

    /**
     * Called once per index, in index order, each time the navigator builds its titles.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
