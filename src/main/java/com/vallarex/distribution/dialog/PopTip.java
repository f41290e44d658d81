package com.vallarex.distribution.dialog;

import android.text.TextUtils;

/**
 * Short pop-up notice over the current screen with a title line and a content line, shown
 * through DialogX's PopTip (which finds the top activity itself once DialogX is initialised):
 * {@code PopTip.show(title, content).showLong()}.
 */
public class PopTip {

    /**
     * Fully qualified because this class has the same simple name as DialogX's PopTip.
     */
    private final com.kongzue.dialogx.dialogs.PopTip tip;

    private PopTip(com.kongzue.dialogx.dialogs.PopTip tip) {
        this.tip = tip;
    }

    /**
     * Shows the notice for the short time; an empty title or content leaves only the other line.
     */
    public static PopTip show(String title, String content) {
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            message.append(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The newline only goes between two lines. For example, ("Saved", "") shows just
            // "Saved", and two empty strings show an empty tip.
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(content);
        }
        return new PopTip(com.kongzue.dialogx.dialogs.PopTip.show(message));
    }

    /**
     * Keeps the notice up for the long time.
     */
    public PopTip showLong() {
        tip.showLong();
        return this;
    }
}
