/*
 * Shows a dialog anchored to the bottom of the screen with two scroll wheels, one for the year and
 * one for the month. The wheels are bounded by a begin and an end instant, and the chosen month is
 * reported as epoch milliseconds. The constructor checks its arguments and initView builds the
 * dialog and wheels. Then initData works out the 1-based bound months, and initDateUnits fills
 * both wheels and points them at mSelectedTime. The setSelectedTime overloads clamp a new value
 * into the bounds and rebuild the wheels, onSelect edits it as the user scrolls, and confirm
 * passes its milliseconds to the Callback.
 */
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

public class CustomYMPicker implements View.OnClickListener, PickerView.OnSelectListener {

    /**
     * pickerview滚动联动的延迟时长
     */
    private static final long LINKAGE_DELAY_DEFAULT = 100;
    /**
     * Created once in initView; onDestroy sets it back to null, after which canShow returns false
     * and the show and set methods return without doing anything.
     */
    private Dialog mPickerDialog;

    private boolean mCanShowPreciseTime;

    private List<String> mYearUnits = new ArrayList<>();//年集合
    private List<String> mMonthUnits = new ArrayList<>();//月集合
    private String beginTime;
    private String endTime;
    /**
     * Bound years and 1-based months (January is 1, unlike Calendar.MONTH), compared against the
     * wheel values in onSelect and initDateUnits.
     */
    private int mBeginYear, mBeginMonth, mEndYear, mEndMonth;
    private static final int MAX_MONTH_UNIT = 12;//最多月数
    /**
     * 日期数据的格式化
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");
    /**
     * False when the constructor rejected its arguments; initView never ran in that case, so no
     * dialog or wheels exist and canShow blocks every public method.
     */
    private boolean mCanDialogShow;
    private PickerView mDpvYear, mDpvMonth;
    private Context mContext;
    private Callback mCallback;
    /**
     * 开始时间
     */
    private Calendar mBeginTime;
    /**
     * 结束时间
     */
    private Calendar mEndTime;
    /**
     * 当前选中的时间
     */
    private Calendar mSelectedTime;

    private boolean allminute=false;

    public interface Callback {
        void onTimeSelected(long timeMillis);
    }

    /**
     * Rejects a null context or callback, a begin of 0 or less, and a begin that is not strictly
     * before the end. initView must run before initData because initDateUnits fills the wheels
     * that initView looks up.
     */
    public CustomYMPicker(Context context, Callback callback, long beginLong, long endLong, String beginTime, String endTime,boolean allminute) {
        if (context == null || callback == null || beginLong <= 0 || beginLong >= endLong) {
            mCanDialogShow = false;
            return;
        }
        this.allminute=allminute;
        mContext = context;
        mCallback = callback;

        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(beginLong);
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(endLong);

        mSelectedTime = Calendar.getInstance();
        this.beginTime = beginTime;
        this.endTime = endTime;
        initView();
        initData();
        mCanDialogShow = true;
    }

    public CustomYMPicker(Context context, Callback callback, String beginDate, String endDate,boolean allminute) {
        // Both dates are parsed as yyyy-MM-dd, and a parse failure yields 0. A bad begin fails the
        // beginLong <= 0 check and a bad end fails beginLong >= endLong, so either one leaves the
        // picker unshowable.
        this(context, callback, DateFormatUtils.str2Long(beginDate, false), DateFormatUtils.str2Long(endDate, false), beginDate, endDate,allminute);
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_ym_picker);
        // The dialog is full width at the bottom edge and as tall as its content; the layout must
        // contain tv_cancel, tv_confirm, dpv_year and dpv_month.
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
        mDpvYear = (PickerView) mPickerDialog.findViewById(R.id.dpv_year);
        mDpvYear.setOnSelectListener(this);
        mDpvMonth = (PickerView) mPickerDialog.findViewById(R.id.dpv_month);
        mDpvMonth.setOnSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports a time; cancel and any other view fall through to the
        // dismissal below.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mCallback != null) {
                    // Delivers the whole instant held by mSelectedTime, so the day and time of day
                    // come from the value last set, for example the end time's after initData.
                    mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
                }
                break;
            default:
                break;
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
        switch (view.getId()) {
            case R.id.dpv_year:
                // Labels look like "2020 年", so the trimmed text before 年 is the year; comparing
                // the Integer with an int field unboxes it, so the comparison is numeric.
                Integer year = Integer.valueOf(selectVal.split("年")[0].trim());
                List<String> strings = new ArrayList<>();
                // The month wheel is rebuilt for the new year. The begin year offers mBeginMonth
                // to 12, the end year offers 1 to mEndMonth, and any other year offers all 12
                // months. The begin check is tested first.
                if(year==mBeginYear){
                    strings=DateFormatUtils.getYearsMonth(mBeginMonth,0);
                }else if(year==mEndYear){
                    strings=DateFormatUtils.getYearsMonth(mEndMonth,1);
                }else{
                    strings=DateFormatUtils.getYearsMonth(MAX_MONTH_UNIT,2);
                }
                if(strings!=null&&strings.size()>0){
                    Integer month = Integer.valueOf(strings.get(strings.size() - 1).split("月")[0].trim());
                    mDpvMonth.setDataList(strings);
                    // The last listed month is selected and copied into mSelectedTime, so
                    // switching years lands on the latest month offered for that year, e.g. 12 for
                    // a year between the bounds.
                    mDpvMonth.setSelected((strings.size()-1));
                    mDpvMonth.setCanScroll(true);
                    mSelectedTime.set(Calendar.MONTH, month - 1);
                }
                mSelectedTime.set(Calendar.YEAR, year);
                break;
            case R.id.dpv_month:
                Integer month = Integer.valueOf(selectVal.split("月")[0].trim());
                int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
                // Moving to day 1 before changing the month stops a day such as 31 from rolling
                // into the next month. The old day is then restored but capped at the new month's
                // length, e.g. 31 in February 2023 becomes 28.
                mSelectedTime.set(Calendar.DAY_OF_MONTH, 1);
                mSelectedTime.set(Calendar.MONTH, month - 1);
                mSelectedTime.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化年月对应的item数据
     */
    private void initData() {
        //默认选中的时间是结束时间
        mSelectedTime.setTimeInMillis(mEndTime.getTimeInMillis());
        mBeginYear = mBeginTime.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 gives the month number the wheel labels use.
        mBeginMonth = (mBeginTime.get(Calendar.MONTH)+1);
        mEndYear = mEndTime.get(Calendar.YEAR);
        mEndMonth = (mEndTime.get(Calendar.MONTH)+1);
        initDateUnits();
    }

    /**
     * 初始化年、月对应的单位
     */
    private void initDateUnits() {
        if (mSelectedTime != null) {
            int year = mSelectedTime.get(Calendar.YEAR);
            int month = (mSelectedTime.get(Calendar.MONTH)+1);
            //拿到年，月
            List<String> yearUnitList = new ArrayList<>();
            int tempYearIndex = 0;
            // One label per year from mBeginYear to mEndYear inclusive, e.g. 2019 to 2021 gives
            // three. The index of the selected year is kept, and it stays 0 if that year is not in
            // the range.
            for (int i = 0; i <= mEndYear - mBeginYear; i++) {
                if (i + mBeginYear == year)
                    tempYearIndex = i;
                yearUnitList.add((mBeginYear + i) + " 年");
            }
            mDpvYear.setDataList(yearUnitList);
            mDpvYear.setSelected(tempYearIndex);
            if(yearUnitList.size()>1){
                mDpvYear.setCanScroll(true);
            }else{
                mDpvYear.setCanScroll(false);
            }
            List<String> monList=new ArrayList<>();
            // When both bounds share a year, the list runs from mBeginMonth to mEndMonth, e.g. 3
            // to 8 gives six labels; otherwise getYearsMonth supplies a partial or full year.
            if(mBeginYear==mEndYear){
                for (int i = mBeginMonth; i <= mEndMonth; i++) {
                    monList.add(i + " 月");
                }
            }else if(year==mEndYear){//当前为结束年
                monList=DateFormatUtils.getYearsMonth(mEndMonth,1);
            }else if(year==mBeginYear){//当前为开始年
                monList=DateFormatUtils.getYearsMonth(mBeginMonth,0);
            }else{
                monList=DateFormatUtils.getYearsMonth(MAX_MONTH_UNIT,2);
            }
            mDpvMonth.setDataList(monList);
            // The lookup relies on the exact "n 月" form built by getYearsMonth. The selection is
            // clamped to the bounds, so its month is in the list.
            int monthIndex = monList.indexOf(month + " 月");
            mDpvMonth.setSelected(monthIndex);
            // The selected label is parsed back to a number and written into mSelectedTime,
            // keeping the Calendar and the month wheel on the same month.
            Integer select = Integer.valueOf(monList.get(monthIndex).split("月")[0].trim());
            mSelectedTime.set(Calendar.MONTH, select - 1);
            if(monList.size()>1){
                mDpvMonth.setCanScroll(true);
            }else{
                mDpvMonth.setCanScroll(false);
            }
        }else{
            // This branch selects the last year and shows months 1 to mEndMonth with the end month
            // selected.
            List<String> yearUnitList = new ArrayList<>();
            for (int i = mBeginYear; i < (mEndYear + 1); i++) {
                yearUnitList.add(i  + " 年");
            }
            mDpvYear.setDataList(yearUnitList);
            mDpvYear.setSelected(yearUnitList.size()-1);
            if(yearUnitList.size()>1){
                mDpvYear.setCanScroll(true);
            }else{
                mDpvYear.setCanScroll(false);
            }
            List<String> monList=DateFormatUtils.getYearsMonth(mEndMonth,1);
            mDpvMonth.setDataList(monList);
            mDpvMonth.setSelected(monList.size()-1);
            Integer select = Integer.valueOf(monList.get(monList.size()-1).split("月")[0].trim());
            mSelectedTime.set(Calendar.MONTH, select - 1);
            if(monList.size()>1){
                mDpvMonth.setCanScroll(true);
            }else{
                mDpvMonth.setCanScroll(false);
            }
        }
    }

    private void initScrollUnit(Integer... indexs) {
    }

    /**
     * 展示时间选择器
     *
     * @param mode      要选中的年月字符串
     * @return void
     */
    public void show(String mode) {
        // setSelectedTime updates mSelectedTime and moves the pickers to it.
        if (!canShow() || TextUtils.isEmpty(mode)) {
            return;
        }
        // mode must be in the yyyy-MM form that str2LongYM reads; the dialog opens only after the
        // wheels have been moved to it.
        if (setSelectedTime(mode, false)) {
            mPickerDialog.show();
        }

    }

    /**
     * 对话框是否已经初始化--有可能初始化的时候参数错误导致初始化对话框失败
     *
     * @return boolean 返回true即为对话框已经初始化，反之
     */
    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 设置选择的时间
     *
     * @param data          String类型，要被设置的时间
     * @param canTimeScroll
     * @return boolean 如果返回为true，你可以直接显示时间选择器对话框
     */
    public boolean setSelectedTime(String data, boolean canTimeScroll) {
        boolean canSetTime = canShow();
        if (!canSetTime || TextUtils.isEmpty(data)) {
            return false;
        }
            // The string parses to midnight on the first day of that month, or to 0 on failure,
            // and either result is clamped into the begin–end range. A bad string therefore
            // selects the begin time, as does "2018-05" when the begin is 2019-03-10.
            long aData = DateFormatUtils.str2LongYM(data);
            if (aData < mBeginTime.getTimeInMillis()) {
                aData = mBeginTime.getTimeInMillis();
            } else if (aData > mEndTime.getTimeInMillis()) {
                aData = mEndTime.getTimeInMillis();
            }
            mSelectedTime.setTimeInMillis(aData);
            initDateUnits();
        return true;
    }

    /**
     * 展示时间选择器
     *
     * @param showDateTime 展示的日期
     * @return void
     */
    public void show(long showDateTime) {
        if (!canShow()) {
            return;
        }
        if (setSelectedTime(showDateTime, false)) {
            mPickerDialog.show();
        }

    }

    /**
     * 设置选择的时间，如果返回为true则说明设置成功
     *
     * @param mode          要被设置的时间戳
     * @param canTimeScroll 滚动时间是否需要滚动
     * @return boolean 是否设置成功，成功则返回true，反之
     */
    public boolean setSelectedTime(long mode, boolean canTimeScroll) {
        if (!canShow()) {
            return false;
        }
            // Clamped like the String overload, but the timestamp keeps its own day and time of
            // day, which later reach the Callback.
            if (mode < mBeginTime.getTimeInMillis()) {
                mode = mBeginTime.getTimeInMillis();
            } else if (mode > mEndTime.getTimeInMillis()) {
                mode = mEndTime.getTimeInMillis();
            }
            //只设置滚动的选择进度即可
            mSelectedTime.setTimeInMillis(mode);
            initDateUnits();
        return true;
    }

    /**
     * 设置对话框是否可取消
     *
     * @param cancelable true即为可以手动点击取消，反之
     * @return void
     */
    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * 设置是否需要更精确的时间滚动
     *
     * @param canShowPreciseTime true即为显示更精确的时间，反之
     * @return void
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        if (!canShow()) {
            return;
        }
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * 设置滚动的pickerview是否为可循环的
     *
     * @param canLoop true即为滚动的pickerview可循环滚动，反之
     * @return void
     */
    public void setScrollLoop(boolean canLoop) {
        if (!canShow()) {
            return;
        }
        //设置时间选择器是否为可循环的
        mDpvYear.setCanScrollLoop(canLoop);
        mDpvMonth.setCanScrollLoop(canLoop);
    }

    /**
     * 设置显示动画
     *
     * @param canShowAnim true即为显示动画，反之
     * @return void
     */
    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        mDpvYear.setCanShowAnim(canShowAnim);
        mDpvMonth.setCanShowAnim(canShowAnim);
    }

    /**
     * 当销毁该对话框之前的一些操作以防泄露
     *
     * @return void
     */
    public void onDestroy() {
        // The wheels are torn down only inside this check, so a second call finds the dialog null
        // and does nothing.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;

            mDpvYear.onDestroy();
            mDpvMonth.onDestroy();
        }
    }

    public boolean isAllminute() {
        return allminute;
    }

    public void setAllminute(boolean allminute) {
        this.allminute = allminute;
    }
}
