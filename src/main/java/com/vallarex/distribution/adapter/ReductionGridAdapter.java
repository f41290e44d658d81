/*
 * Shows merchant spend-and-reduce rules as equal-width grid cells, each labelled with the
 * threshold and reduction amounts divided by 100. A delete flag toggles a delete icon on every
 * cell. Taps on a cell are passed by position to the supplied listener, which decides what the tap
 * means. The cell width is fixed once in the constructor from the screen width.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.AdapterItemOnClickListenner;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.framework.model.life.MerchantReductionBean;

import java.util.List;

public class ReductionGridAdapter extends BaseAdapter {

    private Context context;
    private List<MerchantReductionBean> lstReduction;
    private AdapterItemOnClickListenner adapterItemOnClickListenner;
    private Integer imageWidth;
    private Integer imageHeight;
    private boolean isDelete;//删除状态
    public ReductionGridAdapter(Context context, List<MerchantReductionBean> lstReduction, AdapterItemOnClickListenner adapterItemOnClickListenner, boolean isDelete) {
        this.context = context;
        this.lstReduction = lstReduction;
        this.adapterItemOnClickListenner = adapterItemOnClickListenner;
        // Three cells share the screen width minus 60dp. For example, on a 1080 px screen where
        // 60dp is 180 px, each cell is (1080 - 180) / 3 = 300 px wide, and imageHeight is 300
        // minus 10dp.
        imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(60))/3;
        imageHeight = imageWidth - ScreenUtil.dip2px(10);
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        if(lstReduction==null){
            return 0;
        }else{
            return lstReduction.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return lstReduction.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        try {
            v = LayoutInflater.from(context).inflate(R.layout.tag_gridview_adapter, null);
            MerchantReductionBean bean = lstReduction.get(position);
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.name_layout);
            // Width is forced on the layout's existing params, so every cell gets the same width
            // regardless of its text.
            layout.getLayoutParams().width = imageWidth;
            TextView name = (TextView) v.findViewById(R.id.name);
            // Both amounts are divided by 100 before being joined into the label.
            name.setText("满"+bean.getAchieve()/100+"减"+bean.getReduction()/100);
            ImageView delImg = (ImageView) v.findViewById(R.id.del_img);
            // The icon follows the adapter-wide flag, so a change made through setDelete shows
            // only when the grid rebuilds its cells.
            if(isDelete){
                delImg.setVisibility(View.VISIBLE);
            }else{
                delImg.setVisibility(View.GONE);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener the tap is ignored, and the double-click check runs only
                    // when a listener exists.
                    if(adapterItemOnClickListenner!=null){
                        if (NoDoubleClickUtil.isDoubleClick()) {
                            return;
                        }
                        adapterItemOnClickListenner.onClick(position);
                    }
                }
            });
        } catch (Exception e) {
            // On failure the cell falls back to a different layout, and the error is logged under
            // the tag getView.
            v = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return v;
    }

    public List<MerchantReductionBean> getLstReduction() {
        return lstReduction;
    }

    /**
     * Replaces the list without notifying, so the caller triggers the refresh.
     */
    public void setLstReduction(List<MerchantReductionBean> lstReduction) {
        this.lstReduction = lstReduction;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
