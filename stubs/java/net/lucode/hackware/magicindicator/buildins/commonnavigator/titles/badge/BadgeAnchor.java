package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Stand-in for MagicIndicator's BadgeAnchor (net.lucode.hackware.magicindicator, not served by any
 * reachable registry): the edge of a title's content a badge is placed against.
 */
public enum BadgeAnchor {
    /** Horizontal: the right edge of the title's text. */
    CONTENT_RIGHT,
    /** Vertical: the top edge of the title's text. */
    CONTENT_TOP
}
