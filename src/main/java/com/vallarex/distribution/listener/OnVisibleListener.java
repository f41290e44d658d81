/*
 * Single callback that reports a boolean visibility flag for a Fragment.
 */
package com.vallarex.distribution.listener;

public interface OnVisibleListener {
    /**
     * 是否看到Fragment
     * @param visible
     */
    void onVisible(boolean visible);
}
