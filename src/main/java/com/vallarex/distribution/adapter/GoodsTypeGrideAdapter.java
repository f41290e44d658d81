/*
 * Feeds a grid of category tags. Each is a fixed-size cell showing a CategoryTypeBean's type name
 * and reporting its position to a SelectOnClickListener when tapped. The constructor computes the
 * cell width once as the screen width minus 44 dp, divided by four. Each getView inflates a new
 * cell sized to that width, with half of it as the height.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.SelectOnClickListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.framework.model.CategoryTypeBean;

import java.util.List;

public class GoodsTypeGrideAdapter extends BaseAdapter {

    private int width;
    private Context context;
    private SelectOnClickListener selectOnClickListener;
    private List<CategoryTypeBean> lstTypeCategroy;
    private Integer type;

    public GoodsTypeGrideAdapter(Context context,Integer type,List<CategoryTypeBean> lstTypeCategroy,SelectOnClickListener selectOnClickListener) {
        this.context = context;
        this.lstTypeCategroy = lstTypeCategroy;
        this.selectOnClickListener = selectOnClickListener;
        this.type = type;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Example: if the screen is 1080 px and dip2px(44) returns 132, the width is (1080 - 132)
        // / 4 = 237 px. Each cell's height in getView then becomes 237 / 2 = 118 px.
        width = (screenWidth - ScreenUtil.dip2px(44))/4;
    }

    @Override
    public int getCount() {
        if(null == lstTypeCategroy){
            return 0;
        }
        return this.lstTypeCategroy.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return lstTypeCategroy.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate = null;
        try {

            inflate = LayoutInflater.from(context)
                    .inflate(R.layout.text_tag_item_gride, null);

            LinearLayout textView = (LinearLayout) inflate.findViewById(R.id.item_info_layout);
            // The params object is changed in place before the view is attached, so no
            // setLayoutParams call is needed.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width/2;

            CategoryTypeBean categoryTypeBean = lstTypeCategroy.get(position);
            TextView content = (TextView) inflate.findViewById(R.id.item_content);
            content.setText(categoryTypeBean.getTypeName());

            // A type of 1 selects the tag_rounded background; null or any other value selects
            // select_button_bg.
            if(type != null && type == 1){
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_rounded));
            }else {
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            }
            //如果有单击事件，手动添加单击事件
           if(selectOnClickListener != null){
               inflate.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       selectOnClickListener.onSelectClick(position);
                   }
               });
           }

        }catch (Exception e){
            //返回默认的textView
            inflate = LayoutInflater.from(context)
                    .inflate(R.layout.text_tag_item, null);
            // The replacement cell comes from text_tag_item with no text, size or click handler
            // set; the error is only logged.
            Log.e("getView",e.getLocalizedMessage());
        }
        return inflate;
    }

    public List<CategoryTypeBean> getLstTypeCategroy() {
        return lstTypeCategroy;
    }

    public void setLstTypeCategroy(List<CategoryTypeBean> lstTypeCategroy) {
        // Replaces the list without notifying the grid.
        this.lstTypeCategroy = lstTypeCategroy;
    }
}
