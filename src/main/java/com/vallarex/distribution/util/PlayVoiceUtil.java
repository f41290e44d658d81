package com.vallarex.distribution.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallarex.distribution.R;

/**
 * Short voice prompts, one raw sound per voice id.
 */
public class PlayVoiceUtil {

    private static final String TAG = "PlayVoiceUtil";

    /** The main screen has opened. */
    private static final int VOICE_WELCOME = 4;
    /** The courier went on duty ("开工中"). */
    private static final int VOICE_START_WORK = 8;
    /** The courier went off duty ("休息中"). */
    private static final int VOICE_REST = 10;

    /**
     * Plays the voice's sound once; unknown ids play nothing. The player is released when it
     * ends, after which onCompletion (may be null) is told.
     */
    public static void playVoice(Context context, int voiceId, final MediaPlayer.OnCompletionListener onCompletion) {
        int resId;
        // Voice ids are fixed numbers; only these three have sounds.
        switch (voiceId) {
            case VOICE_WELCOME:
                resId = R.raw.voice_welcome;
                break;
            case VOICE_START_WORK:
                resId = R.raw.voice_start_work;
                break;
            case VOICE_REST:
                resId = R.raw.voice_rest;
                break;
            default:
                return;
        }
        MediaPlayer player = null;
        try {
            // create prepares the player at once and returns null when the sound can't be opened.
            player = MediaPlayer.create(context, resId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released before the listener runs, so onCompletion must not use the player
                    // it is handed.
                    mp.release();
                    if (onCompletion != null) {
                        onCompletion.onCompletion(mp);
                    }
                }
            });
            // Each call makes its own player, so calls in quick succession play over each other.
            player.start();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot play voice " + voiceId, e);
            // The completion listener will never run for a player that failed, so it is released
            // here.
            if (player != null) {
                player.release();
            }
        }
    }
}
