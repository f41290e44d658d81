/*
 * Shows toasts with a custom layout through one shared instance. getInstance swaps in the caller's
 * context on every call, and showIcon suppresses a repeat of the same text within two seconds.
 */
package com.vallarex.distribution.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.distribution.R;

public class ToastUtil {

    private static ToastUtil instance;
    private Context context;
    private String title = "";
    private long time = 0;

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil();
        }
        instance.context = context;
        return instance;
    }

    public void showIcon(String title) {
        long time = System.currentTimeMillis();
        // title and time are updated even when nothing is shown. So identical calls at 0, 1500 and
        // 3000 ms show only the first, because each gap is at most 2000.
        if (!this.title.equals(title) || time - this.time > 2000) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.toast_custom, null);

            TextView tv_show_text = view.findViewById(R.id.textToast);
            tv_show_text.setText(title);
            tv_show_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            Toast toastView = new Toast(context);
            // Sits at the bottom of the screen, raised 360 pixels.
            toastView.setGravity(Gravity.BOTTOM, 0, 360);
            toastView.setDuration(Toast.LENGTH_LONG);
            toastView.setView(view);
            toastView.show();
        }
        this.title = title;
        this.time = time;
    }
}
