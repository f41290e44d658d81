/*
 * Backs a list widget of employees, one row per EmployeeBean, showing an admin badge, a circular
 * avatar, the name and the phone. getView inflates a fresh row, fills it and sets two click
 * handlers. Tapping the row opens MerchantInfoPersonActivity with the employee as JSON plus
 * actionCode and position. Tapping the phone area hands the number to AppBusAction.userCallPhone.
 * Both handlers ignore taps that NoDoubleClickUtil reports as repeats. Any exception while
 * building a row returns a bare inflated row instead.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.MerchantInfoPersonActivity;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.user.EmployeeBean;

import java.util.List;

public class MerchantPersonAdapter extends BaseAdapter {

    /**
     * 员工信息
     */
    private List<EmployeeBean> lstEmployeeBean;

    private Context context;

    private String actionCode;

    public MerchantPersonAdapter(List<EmployeeBean> lstEmployeeBean, Context context,String actionCode){
        this.context = context;
        this.lstEmployeeBean = lstEmployeeBean;
        this.actionCode = actionCode;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if(lstEmployeeBean!=null){
            return lstEmployeeBean.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Throws if the list is null or position is out of range; getCount bounds the positions
        // the list widget asks for.
        return lstEmployeeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        try {
            //listview初始化-从设备视图获取
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Each call inflates a new row and ignores convertView.
            view = inflater.inflate(R.layout.merchant_person_adapter, null);
            // position and employeeBean are final so the click listeners below can capture them.
            final EmployeeBean employeeBean = lstEmployeeBean.get(position);

            ImageView person_pic = (ImageView)view.findViewById(R.id.person_pic);
            TextView person_status = (TextView)view.findViewById(R.id.person_status);
            TextView person_name = (TextView)view.findViewById(R.id.person_name);
            TextView person_phone = (TextView)view.findViewById(R.id.person_phone);

            // Only isAdmin == 1 shows the admin badge; null or any other value hides it.
            if(employeeBean.getIsAdmin()!=null && employeeBean.getIsAdmin().intValue() == 1){
                //管理员
                person_status.setVisibility(View.VISIBLE);
            }
            else{
                person_status.setVisibility(View.GONE);
            }
            //头像
            if(employeeBean.getRealPic()!=null) {
                // With a null picture URL nothing is loaded, and because the row is freshly
                // inflated the image keeps the layout's default.
                Glide.with(context).load(employeeBean.getRealPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(person_pic);
            }
            //名称
            if(employeeBean.getRealName() !=null) {
                person_name.setText(employeeBean.getRealName() );
            }
            //电话
            if(employeeBean.getPhone() !=null ){

                person_phone.setText(employeeBean.getPhone());
            }
            // The phone area is made visible on every row, including rows with a null phone.
            view.findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoDoubleClickUtil.isDoubleClick()){
                        return;
                    }
                    Intent intent = new Intent(context, MerchantInfoPersonActivity.class);
                    // The whole employee is serialized with fastjson, so the activity receives it
                    // as a single string extra.
                    intent.putExtra("json", JSON.toJSONString(employeeBean));
                    intent.putExtra("actionCode", actionCode);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            view.findViewById(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoDoubleClickUtil.isDoubleClick()){
                        return;
                    }
                    AppBusAction.userCallPhone(employeeBean.getPhone(), actionCode);
                }
            });

        } catch (Exception e) {
            // The fallback inflates an empty row with no data or listeners, so an exception for
            // one item still yields a view for that position.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_person_adapter, null);
        }


        return view;
    }

    /**
     * Swaps the reference only; the caller must call notifyDataSetChanged to refresh the list.
     */
    public void setLstEmployeeBean(List<EmployeeBean> lstEmployeeBean) {
        this.lstEmployeeBean = lstEmployeeBean;
    }
}
