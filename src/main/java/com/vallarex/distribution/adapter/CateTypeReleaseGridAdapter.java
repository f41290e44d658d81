/*
 * Fills a grid with one cell per category type, showing the type name in an AlignTextView and the
 * type's picture, loaded by Glide, in a square image. When the adapter's category has id 99, the
 * image is made invisible but keeps its space. A tap hands the tapped type and the area id to the
 * listener, and also the category when one is set. The list and the category can be replaced
 * through setters, and neither setter redraws the grid.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.CateTypeOnClickListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.widget.textView.AlignTextView;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.CategoryTypeBean;

import java.util.List;

public class CateTypeReleaseGridAdapter extends BaseAdapter {
    private List<CategoryTypeBean> lstCateType;
    private Context context;
    private CateTypeOnClickListener mCateTypeOnClickListener;
    private CategoryBean mCategoryBean;
    /**
     * Side of the square image in pixels. getView sets it on first use to ScreenUtil.dip2px(40),
     * and it is then kept for the adapter's life.
     */
    private Integer imageWidth;
    /**
     * Passed unchanged to the listener with every tap.
     */
    private String areaId;

    public CateTypeReleaseGridAdapter(CategoryBean categoryBean, List<CategoryTypeBean> lstCateType, Context context, CateTypeOnClickListener cateTypeOnClickListener,String areaId) {
        this.context =context;
        this.lstCateType = lstCateType;
        this.mCateTypeOnClickListener = cateTypeOnClickListener;
        this.mCategoryBean = categoryBean;
        this.areaId = areaId;
    }

    @Override
    public int getCount() {
        if(lstCateType == null){
            return 0;
        }else{
            return lstCateType.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return lstCateType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        try {
            // A new cell is inflated on every call and convertView is ignored, so cells are not
            // reused.
            view = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter, null);
            if(imageWidth == null || imageWidth == 0){
                imageWidth = ScreenUtil.dip2px(40);
            }
            final AlignTextView cateName =(AlignTextView) view.findViewById(R.id.ad_category_name);
            cateName.setText(lstCateType.get(position).getTypeName());
            final ImageView img = (ImageView) view.findViewById(R.id.ad_category_img);
            //分类ID为99时隐藏图片
            if(mCategoryBean != null && mCategoryBean.getCategoryId()==99){
                img.setVisibility(View.INVISIBLE);
            }else {
                // Width and height are both set to imageWidth, so the picture area is square, for
                // example 40 dip on each side.
                img.getLayoutParams().width = imageWidth;
                img.getLayoutParams().height = imageWidth;
                Glide.with(context)
                        .load(lstCateType.get(position).getPic())
                        .into(img);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCategoryBean is read at tap time, so setCategoryBean changes what later
                    // taps report even without a redraw.
                    if(mCategoryBean != null) {
                        // mCateTypeOnClickListener is called without a null check, so it must be
                        // supplied.
                        mCateTypeOnClickListener.onClick(mCategoryBean, lstCateType.get(position),areaId);
                    }else{
                        mCateTypeOnClickListener.onClick(lstCateType.get(position),areaId);
                    }
                }
            });

        } catch (Exception e) {
            // After any failure, the cell is a freshly inflated layout with no name, no picture
            // and no click handler. The error is only logged.
            view = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter, null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return view;
    }

    public List<CategoryTypeBean> getLstCateType() {
        return lstCateType;
    }

    /**
     * Call notifyDataSetChanged afterwards, since this setter only swaps the reference.
     */
    public void setLstCateType(List<CategoryTypeBean> lstCateType) {
        this.lstCateType = lstCateType;
    }

    public CategoryBean getCategoryBean() {
        return mCategoryBean;
    }

    /**
     * Whether images are hidden follows the new category only when cells are rebuilt, while taps
     * use it immediately.
     */
    public void setCategoryBean(CategoryBean categoryBean) {
        this.mCategoryBean = categoryBean;
    }
}
