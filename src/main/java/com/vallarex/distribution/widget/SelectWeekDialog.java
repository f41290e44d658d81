package com.vallarex.distribution.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.adapter.WeekListAdapter;
import com.vallarex.distribution.listener.ListOnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks business days from Monday to Sunday, kept as the day strings "1" to "7". The dialog
 * works on its own copy of the days, so cancelling leaves the caller's list as it was; confirm
 * hands the chosen days, in week order, to the listener.
 */
public class SelectWeekDialog extends DialogFragment {

    private List<String> lstDays = new ArrayList<>();
    private ListOnClickListener listOnClickListener;

    /**
     * The views are built with the dialog's own themed context, so the context passed here is not
     * kept.
     */
    public static SelectWeekDialog newInstance(Context context, List<String> lstDays, ListOnClickListener listOnClickListener) {
        SelectWeekDialog dialog = new SelectWeekDialog();
        dialog.setLstDays(lstDays);
        dialog.listOnClickListener = listOnClickListener;
        return dialog;
    }

    /**
     * The days ticked when the dialog next opens; null means none.
     */
    public void setLstDays(List<String> lstDays) {
        // Copied so the caller's list and this dialog's list are separate objects; later changes
        // to either do not show in the other.
        this.lstDays = lstDays == null ? new ArrayList<String>() : new ArrayList<>(lstDays);
    }

    /**
     * The same instance is shown again on every tap, so a tap while it is still up does nothing.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The title row has a fixed 48dp height; the list below it takes its own wrapped height.
        TextView title = newText(ctx, "选择营业日", 16, Color.parseColor("#333333"));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 48)));

        ListView weekList = new ListView(ctx);
        // The adapter is given this dialog's list itself, and confirm reads that same list back.
        weekList.setAdapter(new WeekListAdapter(ctx, lstDays));
        root.addView(weekList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newText(ctx, "取消", 15, Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = newText(ctx, "确定", 15, Color.parseColor("#FF6D00"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorted on a copy so the list the adapter shows keeps its order. Days compare as
                // numbers: "7", "1", "3" become "1", "3", "7". A day string that is not a whole
                // number makes Integer.valueOf throw NumberFormatException.
                List<String> selected = new ArrayList<>(lstDays);
                Collections.sort(selected, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                    }
                });
                // With no listener, confirm still closes the dialog.
                if (listOnClickListener != null) {
                    listOnClickListener.onClick(selected);
                }
                dismiss();
            }
        });
        // Zero width with weight 1 makes the two buttons split the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(ctx, 48), 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(ctx, 48), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView newText(Context ctx, String text, float sp, int color) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static int dp(Context ctx, float value) {
        // Rounds to the nearest pixel: 48dp at density 1.5 is 72px.
        return (int) (value * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
