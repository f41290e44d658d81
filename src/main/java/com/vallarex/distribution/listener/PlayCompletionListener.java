/*
 * Single no-argument callback that signals playback has finished.
 */
package com.vallarex.distribution.listener;

public interface PlayCompletionListener {
    /**
     * 播放完成
     */
    void onCompletion();
}
