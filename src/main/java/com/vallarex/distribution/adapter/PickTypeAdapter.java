/*
 * Shows a list of pick types, each with a select toggle and, for types that allow a merchant
 * price, a price field. Selections live in mapSelectPosition and typed prices in mapPrice, both
 * keyed by the type id as a string. That keeps the state intact when rows are rebuilt, and the
 * caller can read or replace it through the getters and setters. Each getView call inflates a new
 * row, restores its icon and price from the two maps, and wires a text watcher that filters the
 * price input and a click listener that toggles selection.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.framework.model.PickTypeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 列表适配器
 */
public class PickTypeAdapter extends BaseAdapter {

	private Context context;
	private List<PickTypeBean> lstPickTypebean;
	private Handler mHandler;	
	//保存选择状态	
	private Map<String, PickTypeBean> mapSelectPosition = new HashMap<String, PickTypeBean>();
	/**
	 * Holds the raw price text typed for each type id. It is written on every edit whether or not
	 * the type is selected, and read back when a selected row is rebuilt.
	 */
	private Map<String, String> mapPrice = new HashMap<String, String>();
	public PickTypeAdapter(List<PickTypeBean> lstPickTypebean, Context context, Handler mHandler) {
		this.context = context;
		this.lstPickTypebean = lstPickTypebean;
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() {
		if(lstPickTypebean!=null){
			return lstPickTypebean.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return lstPickTypebean.get(position);
	}
    
	@Override
    public long getItemId(int position) {
        return position;
    }
	
    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {

    	try {
    		final PickTypeBean pickTypeBean = lstPickTypebean.get(position);
        	v = LayoutInflater.from(context).inflate(R.layout.pick_type_adapter, null);
    		TextView pickTypeNameText = (TextView)v.findViewById(R.id.pickTypeName);
    		// Types with isArea equal to 1 get a local-area suffix appended to their name.
    		if(pickTypeBean.getIsArea()!=null && pickTypeBean.getIsArea()==1){
    			pickTypeNameText.setText(pickTypeBean.getName()+"(本地区)");
			}else{
    			pickTypeNameText.setText(pickTypeBean.getName());
			}
    		//设置选择图片
			final ImageView pickSelectImage = (ImageView)v.findViewById(R.id.pickSelectImage);
			//设置输入框
			final EditText editPrice = (EditText)v.findViewById(R.id.price_edit);
			//设置价格输入框
			final RelativeLayout pickTypePrice = (RelativeLayout)v.findViewById(R.id.pickTypePrice);
    		// A selected type shows the select icon and, only when isMerchantPrice is 1, the price
    		// field with its saved text. Re-putting the bean refreshes the map entry with the
    		// object from the current list.
    		if(mapSelectPosition.containsKey(""+pickTypeBean.getId())){
				pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
				Integer isMerchantPrice = pickTypeBean.getIsMerchantPrice();
				if(isMerchantPrice!=null && isMerchantPrice==1){
					pickTypePrice.setVisibility(View.VISIBLE);
					editPrice.setText(mapPrice.get(""+pickTypeBean.getId()));
				}else{
					pickTypePrice.setVisibility(View.GONE);
				}
				mapSelectPosition.put(""+pickTypeBean.getId(), pickTypeBean);
			}else{
				pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
				pickTypePrice.setVisibility(View.GONE);
				// Unselected rows get a hint built from the type name; selected rows keep whatever
				// hint the layout defines.
				editPrice.setHint(pickTypeBean.getName()+"金额(元)");
			}
			// The divider under the last row is hidden but keeps its space.
			if(position==lstPickTypebean.size()-1){
				v.findViewById(R.id.page_line).setVisibility(View.INVISIBLE);
			}

            // A new row is inflated on every call, so each price field carries a single watcher.
            editPrice.addTextChangedListener(new TextWatcher() {

                private int selectionStart;

                private int selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                	//获取光标位置
                    selectionStart = editPrice.getSelectionStart();
                    selectionEnd = editPrice.getSelectionEnd();
                    String quantityText = editPrice.getText().toString();
                    // isOnlyPointNumber accepts only digits optionally followed by one dot. So 12
                    // and 12. pass, while 12.5, .5 and 1a fail, and digits after the dot cannot be
                    // kept.
                    boolean isPoint = isOnlyPointNumber(quantityText);
                    // Input that is not whole digits with at most one trailing dot has the
                    // character before the cursor removed. For example "12a" becomes "12", and the
                    // cursor moves to the end. With the cursor at 0 the first character is removed.
                    if(isPoint==false && s.length()>0){
                        if(selectionStart>0){
                            s.delete(selectionStart-1, selectionEnd);
                        }else{
                            s.delete(0, Math.max(selectionEnd, 1));
                        }
                        // setText fires this watcher again on the shortened text before the cursor
                        // is moved to the end.
                        editPrice.setText(s);
                        editPrice.setSelection(s.length());
                        mapPrice.put(""+pickTypeBean.getId(), s.toString());
                    }else{
                        // Valid text is stored as typed, and an emptied field stores an empty
                        // string.
                        mapPrice.put(""+pickTypeBean.getId(), s.toString());
                    }
                }
            });
    		
    		pickSelectImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the icon toggles the id in mapSelectPosition and updates this row in
					// place without notifying the adapter. The price text in mapPrice is kept when
					// a type is deselected.
					if(mapSelectPosition.containsKey(""+pickTypeBean.getId())){
						//取消选择
						mapSelectPosition.remove(""+pickTypeBean.getId());
						pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
						pickTypePrice.setVisibility(View.GONE);
					}else{
						//选择对象
						mapSelectPosition.put(""+pickTypeBean.getId(), pickTypeBean);
						pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
						Integer isMerchantPrice = pickTypeBean.getIsMerchantPrice();
						if(isMerchantPrice!=null && isMerchantPrice==1){
							pickTypePrice.setVisibility(View.VISIBLE);
						}else{
							// Selected types without a merchant price hide the price field while
							// keeping its space.
							pickTypePrice.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		} catch (Exception e) {
			// A failed bind yields a blank row of the same layout.
			v = LayoutInflater.from(context).inflate(R.layout.pick_type_adapter, null);
		}
    	
        return v;
    }

    public static boolean isOnlyPointNumber(String number) {
        // The part \d{0,0} matches nothing, so the pattern is one or more digits with an optional
        // trailing dot.
        String regex = "^\\d+\\.?\\d{0,0}$";
        return Pattern.compile(regex).matcher(number).matches();
    }

	/**
	 * Returns the live map itself, so callers see and can change the adapter's selection directly.
	 */
	public Map<String, PickTypeBean> getMapSelectPosition() {
		return mapSelectPosition;
	}

	public void setMapSelectPosition(Map<String, PickTypeBean> mapSelectPosition) {
		this.mapSelectPosition = mapSelectPosition;
	}

	public Map<String, String> getMapPrice() {
		return mapPrice;
	}

	public void setMapPrice(Map<String, String> mapPrice) {
		this.mapPrice = mapPrice;
	}
}
