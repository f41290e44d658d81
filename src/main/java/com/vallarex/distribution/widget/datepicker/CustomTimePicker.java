package com.vallarex.distribution.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vallarex.distribution.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom-anchored dialog with year, month, day, hour and minute wheels, bounded by a begin and
 * end time ("yyyy-MM-dd HH:mm"). Each wheel offers only the values that keep the whole choice
 * inside the bounds, so turning one wheel narrows the ones after it. Confirm reports the chosen
 * time in millis through Callback; cancel only closes. When begin and end fall on the same day
 * only the hour and minute wheels are shown.
 */
public class CustomTimePicker implements View.OnClickListener, PickerView.OnSelectListener {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final String[] UNITS = {" 年", " 月", " 日", " 时", " 分"};

    private Dialog mPickerDialog;
    private Context mContext;
    private Callback mCallback;
    /**
     * Stays false when the constructor rejects its arguments; show and every setter then do
     * nothing.
     */
    private boolean mCanDialogShow;
    private boolean mCanShowPreciseTime = true;
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");
    private PickerView[] mPickers = new PickerView[5];
    /**
     * year, month (1-12), day, hour, minute of the begin, end and selected time.
     */
    private int[] mBegin;
    private int[] mEnd;
    private int[] mSelected;

    public interface Callback {
        void onTimeSelected(long timeMillis);
    }

    /**
     * Rejects a null context or callback and a begin that does not parse or is not strictly
     * before end; no dialog is built then.
     */
    public CustomTimePicker(Context context, Callback callback, String beginDateTime, String endDateTime) {
        long beginLong = DateFormatUtils.str2Long(beginDateTime, true);
        long endLong = DateFormatUtils.str2Long(endDateTime, true);
        // A non-positive str2Long result counts as a parse failure; equal begin and end are
        // rejected too.
        if (context == null || callback == null || beginLong <= 0 || beginLong >= endLong) {
            mCanDialogShow = false;
            return;
        }
        mContext = context;
        mCallback = callback;
        mBegin = toUnits(beginLong);
        mEnd = toUnits(endLong);
        // The wheels start on the end time; show replaces this with the requested time.
        mSelected = mEnd.clone();
        initView();
        // Fills every wheel once, in order from year, so the wheels are consistent before the
        // first show.
        linkage(YEAR);
        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.widget_dialog_time_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        int[] ids = {R.id.dpv_year, R.id.dpv_month, R.id.dpv_day, R.id.dpv_hour, R.id.dpv_minute};
        for (int i = 0; i < ids.length; i++) {
            mPickers[i] = (PickerView) mPickerDialog.findViewById(ids[i]);
            mPickers[i].setOnSelectListener(this);
        }
        updateColumns();
    }

    @Override
    public void onClick(View v) {
        // Cancel, and any other view, falls through to the dismiss below without calling back.
        if (v.getId() == R.id.tv_confirm && mCallback != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // MONTH is held as 1-12 and Calendar wants 0-11. clear() zeroes seconds and
            // milliseconds, so the result is a whole minute in the default time zone.
            calendar.set(mSelected[YEAR], mSelected[MONTH] - 1, mSelected[DAY], mSelected[HOUR], mSelected[MINUTE]);
            mCallback.onTimeSelected(calendar.getTimeInMillis());
        }
        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selectVal) {
        if (view == null || TextUtils.isEmpty(selectVal)) {
            return;
        }
        for (int level = YEAR; level <= MINUTE; level++) {
            if (view == mPickers[level]) {
                // Labels look like "08 时"; the digits are the value.
                mSelected[level] = Integer.parseInt(selectVal.replaceAll("[^0-9]", ""));
                // Only the wheels after the turned one are refilled; after MINUTE, level 5 refills
                // nothing.
                linkage(level + 1);
                return;
            }
        }
    }

    /**
     * Refills the wheels from level on. A wheel's range starts at the begin value only while
     * every wheel before it sits on the begin value (likewise for the end), and its selection is
     * clamped into that range.
     */
    private void linkage(int level) {
        for (int i = level; i <= MINUTE; i++) {
            // Example with begin 10:30 and end 18:15 on the same day: hour runs 10-18; at hour 10
            // minutes run 30-59, at hour 18 they run 0-15, and in between 0-59.
            int min = onBound(mBegin, i) ? mBegin[i] : lowest(i);
            int max = onBound(mEnd, i) ? mEnd[i] : highest(i);
            // Clamped, not reset: in that example minute 05 becomes 30 when the hour moves to 10.
            mSelected[i] = Math.max(min, Math.min(mSelected[i], max));
            List<String> units = new ArrayList<>();
            for (int value = min; value <= max; value++) {
                units.add((i == YEAR ? String.valueOf(value) : mDecimalFormat.format(value)) + UNITS[i]);
            }
            mPickers[i].setDataList(units);
            // The wheel index is an offset from min: minute 45 in a 30-59 range is index 15.
            mPickers[i].setSelected(mSelected[i] - min);
            mPickers[i].setCanScroll(units.size() > 1);
        }
    }

    private boolean onBound(int[] bound, int level) {
        // For YEAR the loop is empty, so the year range is always begin year to end year.
        for (int i = YEAR; i < level; i++) {
            if (mSelected[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private int lowest(int level) {
        // Hours and minutes start at 0, months and days at 1.
        return level == MONTH || level == DAY ? 1 : 0;
    }

    private int highest(int level) {
        switch (level) {
            case MONTH:
                return 12;
            case DAY:
                // Uses the year and month already chosen, which linkage sets before reaching DAY;
                // getActualMaximum gives 28 to 31, e.g. 29 for February in a leap year.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(mSelected[YEAR], mSelected[MONTH] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            case MINUTE:
                return 59;
            default:
                return mEnd[YEAR];
        }
    }

    private static int[] toUnits(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH is 0-based, hence the +1; HOUR_OF_DAY is the 24-hour clock.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * Date wheels show unless begin and end share a day; time wheels show with precise time.
     */
    private void updateColumns() {
        boolean sameDay = mBegin[YEAR] == mEnd[YEAR] && mBegin[MONTH] == mEnd[MONTH] && mBegin[DAY] == mEnd[DAY];
        for (int i = YEAR; i <= DAY; i++) {
            mPickers[i].setVisibility(sameDay ? View.GONE : View.VISIBLE);
        }
        mPickers[HOUR].setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
        mPickers[MINUTE].setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示时间选择器，选中给定时间
     *
     * @param dateStr "yyyy-MM-dd HH:mm" ("yyyy-MM-dd" without precise time), clamped into the
     *                begin to end range; an unparsable value shows nothing
     */
    public void show(String dateStr) {
        if (!canShow() || TextUtils.isEmpty(dateStr)) {
            return;
        }
        // Without precise time the date-only form is parsed, so the selection starts at hour 0 and
        // minute 0 before clamping.
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        if (time <= 0) {
            return;
        }
        // A time outside the bounds is clamped into them by the linkage that follows.
        mSelected = toUnits(time);
        linkage(YEAR);
        mPickerDialog.show();
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 设置对话框是否可取消
     */
    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * 设置是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        if (!canShow()) {
            return;
        }
        mCanShowPreciseTime = canShowPreciseTime;
        updateColumns();
    }

    /**
     * 设置滚轮是否可循环滚动
     */
    public void setScrollLoop(boolean canLoop) {
        if (!canShow()) {
            return;
        }
        for (PickerView picker : mPickers) {
            picker.setCanScrollLoop(canLoop);
        }
    }

    /**
     * 设置滚轮停下时是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        for (PickerView picker : mPickers) {
            picker.setCanShowAnim(canShowAnim);
        }
    }
}
