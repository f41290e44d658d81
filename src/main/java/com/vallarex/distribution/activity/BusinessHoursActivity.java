/*
 * Lets the user edit a merchant's opening hours: the week days plus a start and end time, all held
 * in one OpenTimeBean that arrives as the "openTime" extra or starts empty. onCreate reads the
 * extras, fills the labels from the bean, then builds the two time pickers. The row listeners only
 * call the pickers on a tap, by which time both exist. Picker callbacks and the week dialog write
 * into that same bean and refresh their label. Save checks that days, start and end are set, then
 * hands the bean and the caller's action string to AppBusAction.saveMerchantOpenTime and closes.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.listener.ListOnClickListener;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.SelectWeekDialog;
import com.vallarex.distribution.widget.datepicker.CustomTimePicker;
import com.vallarex.framework.model.OpenTimeBean;
import com.vallarex.framework.util.DateTimeUtil;

import java.util.Calendar;
import java.util.List;

public class BusinessHoursActivity extends BaseLeftActivity {

    private Context context;

    private TextView daysTextView;

    private TextView startTextView;

    private TextView endTextView;

    /**
     * Shared edit state for the whole screen; initExtra leaves it non-null, and every callback
     * changes this one instance.
     */
    private OpenTimeBean openTimeBean;

    /**
     * Passed on to saveMerchantOpenTime; when it is null or empty, save still validates but
     * neither saves nor closes.
     */
    private String fromAction;

    /**
     * Created on the first tap of the day row and reused on later taps.
     */
    private SelectWeekDialog selectWeekDialog;

    //时间选择器
    private CustomTimePicker mTimerPicker;
    /**
     * A second picker for the closing time, so each picker keeps its own callback and writes only
     * its own field.
     */
    private CustomTimePicker mEndTimerPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_hours_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        //状态栏亮色模式
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // initExtra must run before initView, because initView reads the bean to fill the labels.
        initExtra();
        initView();
        initDateTime();
    }

    private void initDateTime(){
        mTimerPicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(openTimeBean==null) openTimeBean=new OpenTimeBean();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                // Stored as minutes since midnight: picking 08:30 gives 8*60+30 = 510, and the
                // picker's 00:00 to 23:59 bounds keep the value within 0..1439.
                int timesInt =hour*60+minutes;
                openTimeBean.setStartTime(timesInt);
                startTextView.setText(DateTimeUtil.converTime(timesInt));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(false);
        mTimerPicker.setCanShowAnim(true);
        mEndTimerPicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(openTimeBean==null) openTimeBean=new OpenTimeBean();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                int timesInt =hour*60+minutes;
                // Uses the same minutes-since-midnight encoding as the start time.
                openTimeBean.setEndTime(timesInt);
                endTextView.setText(DateTimeUtil.converTime(timesInt));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        mEndTimerPicker.setCancelable(true);
        mEndTimerPicker.setCanShowPreciseTime(true);
        mEndTimerPicker.setScrollLoop(false);
        mEndTimerPicker.setCanShowAnim(true);
    }

    private void initExtra() {
        Intent intent = getIntent();
        openTimeBean = (OpenTimeBean) intent.getSerializableExtra("openTime");
        // A missing extra gives an empty bean, so later code can call its getters without a null
        // check on the bean.
        if(openTimeBean==null) openTimeBean=new OpenTimeBean();
        fromAction=intent.getStringExtra("fromAction");
    }

    private void initView() {
        daysTextView=findViewById(R.id.day_text);
        startTextView=findViewById(R.id.start_text);
        endTextView=findViewById(R.id.end_text);
        if(openTimeBean != null) {
            // A null or empty day list leaves the label unchanged instead of showing an empty
            // summary.
            if(openTimeBean.getLstDays() != null && openTimeBean.getLstDays().size() > 0) {
                daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
            }
            // Times are nullable; null means not chosen yet and leaves the label as it is.
            if(openTimeBean.getStartTime()!=null){
                startTextView.setText(DateTimeUtil.converTime(openTimeBean.getStartTime()));
            }
            if(openTimeBean.getEndTime()!=null){
                endTextView.setText(DateTimeUtil.converTime(openTimeBean.getEndTime()));
            }
        }
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.start_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed string is passed on every tap, whatever start time the bean
                // already holds.
                mTimerPicker.show("2020-01-01 08:30");
            }
        });

        findViewById(R.id.end_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndTimerPicker.show("2020-01-01 20:30");
            }
        });

        findViewById(R.id.day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once with the list held at that moment; every tap then
                // pushes the bean's current list through setLstDays before showing it.
                if(selectWeekDialog==null){
                    selectWeekDialog= SelectWeekDialog.newInstance(BusinessHoursActivity.this, openTimeBean.getLstDays(), new ListOnClickListener() {
                        @Override
                        public void onClick(List<String> lstWeek) {
                            // The selection replaces the bean's list, and the label is rebuilt
                            // from it.
                            openTimeBean.setLstDays(lstWeek);
                            daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
                        }
                    });
                }
                if(openTimeBean!=null){
                    if(openTimeBean.getLstDays() != null){
                        selectWeekDialog.setLstDays(openTimeBean.getLstDays());
                    }
                }
                selectWeekDialog.show(getSupportFragmentManager(), "selectWeekDialog");

            }
        });
        findViewById(R.id.save_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order days, start, end; the first missing value shows a toast
                // and stops, so one tap gives at most one message.
                if(openTimeBean.getLstDays()==null || openTimeBean.getLstDays().size()<1){
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择营业日");
                    return ;
                }
                if(openTimeBean.getStartTime() == null){
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择上班时间");
                    return ;
                }
                if(openTimeBean.getEndTime() == null){
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择下班时间");
                    return ;
                }
                // The bean is saved and the screen closed only when fromAction is non-empty;
                // otherwise the tap ends here after passing validation.
                if(fromAction!=null && !"".equals(fromAction)){
                    AppBusAction.saveMerchantOpenTime(openTimeBean, fromAction);
                    finish();
                }
            }
        });
    }
}
