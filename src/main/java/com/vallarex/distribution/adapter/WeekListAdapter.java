/*
 * Shows a fixed list of seven weekday rows, each with a tick icon that toggles whether that day is
 * chosen. Selected days are kept in lstDays as strings "1" to "7", with 1 meaning Monday. Clicking
 * a row edits that same list in place and swaps the icon, so a caller holding the list it passed
 * in sees the current selection without redrawing. getCNNum supplies the Chinese weekday label for
 * each row.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.CustomOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WeekListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds selected day numbers as strings, e.g. "3" for Wednesday; may start null.
     */
    private List<String> lstDays;

    private CustomOnClickListener customOnClickListener;

    public WeekListAdapter(Context context, List<String> lstDays){
        this.context = context;
        this.lstDays = lstDays;
    }

    @Override
    public int getCount() {
        // The row count is fixed at seven and does not depend on lstDays.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Maps position 0 to 6 onto day numbers 1 to 7.
        return position+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept in a local so the click listener below can capture the same day for this row.
        int day = position+1;
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        View view = mInflater.inflate(R.layout.week_adapter, null);
        TextView name = view.findViewById(R.id.name);
        name.setText(getCNNum(day));
        ImageView pickSelectImage = view.findViewById(R.id.pickSelectImage);
        // Matching is by string, so day 3 is looked up as "3".
        if(null != this.lstDays  && this.lstDays.contains(""+day)){
            pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
        }else{
            pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == lstDays){
                    // Created lazily so a first click works even when no list was given.
                    lstDays = new ArrayList<>();
                }
                if(lstDays.contains(""+day)){
                    pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                    // Passing a String calls remove(Object), removing the matching day rather than
                    // the element at index day.
                    lstDays.remove(""+day);
                }else{
                    pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                    lstDays.add(""+day);
                }
            }
        });
        return view;
    }

    /**
     * 根据数字匹配中文名称
     */
    public static String getCNNum(int day){
        // Days 1 to 7 map to Monday to Sunday; any other number returns an empty string.
        if(day == 1){
            return "周一";
        }else if(day == 2){
            return "周二";
        }else if(day == 3){
            return "周三";
        }else if(day == 4){
            return "周四";
        }else if(day == 5){
            return "周五";
        }else if(day == 6){
            return "周六";
        }else if(day == 7){
            return "周日";
        }else {
            return "";
        }
    }
}
