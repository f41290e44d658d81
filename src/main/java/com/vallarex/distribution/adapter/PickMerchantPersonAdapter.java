/*
 * Binds a list of employees into rows showing photo, name, phone, an online or resting tag and a
 * select mark, and lets the user pick one employee. The pick is a single user id kept in the
 * adapter. Tapping a row stores that employee's id and calls notifyDataSetChanged, so every row is
 * rebuilt and only the row whose user id matches shows the selected icon. Callers read the result
 * through getSelectUserId, and replacing the list with setLstEmployee resets the pick.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.scrollListView.CustomAdapter;
import com.vallarex.framework.model.user.EmployeeBean;

import java.util.List;

/**
 * 列表适配器
 */
public class PickMerchantPersonAdapter extends CustomAdapter {
	
	private Context context;
	private List<EmployeeBean> lstEmployee;
	private String actionCode;

	/**
	 * Holds the user id of the picked employee, or null before any pick; rows compare it by int
	 * value against each employee's user id.
	 */
	private Integer selectUserId;

	public PickMerchantPersonAdapter(Context context, List<EmployeeBean> lstEmployee, String actionCode) {
		this.context = context;
		this.lstEmployee = lstEmployee;
		this.actionCode = actionCode;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if(lstEmployee!=null){
			return lstEmployee.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return lstEmployee.get(position);
	}
    
	@Override
    public long getItemId(int position) {
        return position;
    }
	
    @Override
    public View getView(final int position) {
    	View v = null;
    	try {
    		// A fresh row is inflated on every call with no view reuse, so the icons and click
    		// listener set below belong only to this row.
    		v = LayoutInflater.from(context).inflate(R.layout.merchant_person_adapter, null);
			v.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			final EmployeeBean employeeBean = lstEmployee.get(position);
			//获取员工图片
			ImageView personPic = v.findViewById(R.id.person_pic);
			//获取员工状态
			final TextView personStatus = v.findViewById(R.id.person_status);
			//员工名称
			TextView personName = v.findViewById(R.id.person_name);
			//员工电话
			TextView personPhone = v.findViewById(R.id.person_phone);
			//设置图片
			if(employeeBean.getRealPic()!=null){
                // The photo is loaded and cropped into a circle only when a picture value exists;
                // rows without one keep the layout's default image.
                Glide.with(context).load(employeeBean.getRealPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(personPic);
			}
			//设置名称
			if(employeeBean.getRealName()!=null){
				personName.setText(employeeBean.getRealName());
			}
            //设置电话
            if(employeeBean.getPhone()!=null){
                personPhone.setText(employeeBean.getPhone());
            }
			//选中的员工图片
			final ImageView selectImage = v.findViewById(R.id.select_image);
			//判断选中对象
			if(selectUserId !=null && selectUserId.intValue() == employeeBean.getUserId().intValue()){
				selectImage.setImageDrawable(context.getDrawable(R.mipmap.icon_select));
			}else {
				selectImage.setImageDrawable(context.getDrawable(R.mipmap.icon_unselect));
			}
			//设置状态
			if(employeeBean.getIfOnline()!=null && employeeBean.getIfOnline()==1){//在线
				personStatus.setText("在线");
				personStatus.setBackground(context.getDrawable(R.drawable.rounded_tag_bg));
			}else{//不在线
                personStatus.setText("休息");
                personStatus.setBackground(context.getDrawable(R.drawable.rounded_default_tag_bg));
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps for which NoDoubleClickUtil reports a double click are ignored.
					if (NoDoubleClickUtil.isDoubleClick()) {
						return;
					}
					// A resting employee (ifOnline 0) gets a toast and the pick is unchanged,
					// while a null ifOnline is still selectable.
					if(employeeBean.getIfOnline()!=null && employeeBean.getIfOnline()==0){
						ToastUtil.getInstance(context).showIcon("亲，该员工已休息,请选择其他人");
					}else{
						selectUserId = employeeBean.getUserId();
						notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			// Any failure while binding leaves a blank row from the same layout, so one bad entry
			// does not stop the list from rendering.
			v = LayoutInflater.from(context).inflate(R.layout.merchant_person_adapter, null);
		}
        return v;
    }

	public void setLstEmployee(List<EmployeeBean> lstEmployee) {
		this.lstEmployee = lstEmployee;
		// The pick resets to 0 rather than null, so a row shows as picked only if its employee's
		// user id is 0. No refresh is triggered here, so callers notify the list themselves.
		selectUserId = 0;
	}

	public Integer getSelectUserId() {
		return selectUserId;
	}
}
