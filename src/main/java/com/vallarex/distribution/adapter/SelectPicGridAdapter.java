/*
 * Fills a grid of chosen pictures, with three square cells sharing the screen width less 60 dp.
 * Each LocalMedia entry becomes one of two cells. An entry whose mime type is the string "0"
 * becomes an add tile that calls onAddPicClickListener. Every other entry becomes a picture cell,
 * loaded with Glide from a path picked by its crop and compress state, with a delete icon that
 * reports the position to onDelPicClickListener. Either listener may be null; getView checks it
 * while rendering, and the setters replace it later.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.util.ScreenUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的gridviewadapter
 */
public class SelectPicGridAdapter extends BaseAdapter {

    public static final int TYPE_CAMERA = 1;
    //默认显示
    private List<LocalMedia> picList = new ArrayList<>();
    //单个图片的宽度，由屏幕宽度计算
    private Integer imageWidth;

    private Context context;

    /**
     * 添加图片的监听器
     */
    private onAddPicClickListener onAddPicClickListener;

    /**
     * When this is null at render time, picture cells keep the delete icon invisible and give it
     * no handler.
     */
    private onDelPicClickListener onDelPicClickListener;

    /**
     * 删除图片
     */
    public interface onDelPicClickListener{
        void onDelPicClick(int position);
    }

    /**
     * 添加图片
     */
    public interface onAddPicClickListener{
        void onAddPicClick();
    }

    public SelectPicGridAdapter(Context context, List<LocalMedia> picList, onAddPicClickListener onAddPicClickListener, onDelPicClickListener onDelPicClickListener) {
        this.context=context;
        this.picList=picList;
        // Example: on a 1080 px wide screen where 60 dp converts to 180 px, each cell is (1080 -
        // 180) / 3 = 300 px.
        imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(60)) / 3;
        if(onAddPicClickListener!=null){
            this.onAddPicClickListener = onAddPicClickListener;
        }
        if(onDelPicClickListener!=null){
            this.onDelPicClickListener = onDelPicClickListener;
        }
    }

    @Override
    public int getCount() {
        return picList==null?0:picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View layout;
        try{
            layout = LayoutInflater.from(context).inflate(R.layout.select_goods_gridview_adapter,null);
            // Falls back to 40 dp when the computed width is null or 0, so cells still get a size.
            if(imageWidth==null || imageWidth==0){
                imageWidth=ScreenUtil.dip2px(40);
            }
            TextView goodsName =layout.findViewById(R.id.goods_name);
            ImageView goodsImg = layout.findViewById(R.id.goods_img);
            ImageView goodsDelImg = layout.findViewById(R.id.goods_del_img);
            RelativeLayout dataLayout = layout.findViewById(R.id.data_layout);
            RelativeLayout defaultLayout = layout.findViewById(R.id.default_layout);

            // The add tile and the picture get the same side length, so both kinds of cell line up
            // in the grid.
            defaultLayout.getLayoutParams().width=imageWidth;
            defaultLayout.getLayoutParams().height=imageWidth;

            goodsImg.getLayoutParams().width=imageWidth;
            goodsImg.getLayoutParams().height=imageWidth;

            LocalMedia localMedia = picList.get(position);
            // The add tile hides the data layout. Its click handler is attached only if
            // onAddPicClickListener was set when the tile was rendered.
            if(localMedia.getMimeType()!=null&&"0".equals(localMedia.getMimeType())){
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);

                if(onAddPicClickListener!=null){
                    defaultLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddPicClickListener.onAddPicClick();
                        }
                    });
                }
            } else{
                goodsName.setVisibility(View.GONE);

                if(onDelPicClickListener!=null){
                    goodsDelImg.setVisibility(View.VISIBLE);
                    goodsDelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDelPicClickListener.onDelPicClick(position);
                        }
                    });
                }else{
                    // INVISIBLE rather than GONE keeps the icon's space in the cell.
                    goodsDelImg.setVisibility(View.INVISIBLE);
                }
                String path;
                // The path follows the crop and compress state. A cropped, uncompressed picture
                // uses the crop path. Any compressed picture uses the compress path. Otherwise,
                // mime type "-1" uses the original path and anything else the plain path. Example:
                // isCut true and isCompressed true falls to the second branch and loads the
                // compressed file.
                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    // 裁剪过
                    path = localMedia.getCutPath();
                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = localMedia.getCompressPath();
                } else {
                    if(localMedia.getMimeType()!=null && localMedia.getMimeType().equals("-1")){
                        path = localMedia.getOriginalPath();
                    }else {// 原图
                        path = localMedia.getPath();
                    }
                }

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(goodsImg);
            }
        }catch (Exception e){
            // On any exception a different layout, gridview_line_adapter, is returned so the grid
            // still gets a view, and the message is logged.
            layout = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter,null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return layout;
    }


    public List<LocalMedia> getPicList() {
        return picList;
    }

    public void setPicList(List<LocalMedia> picList) {
        // Does not notify the grid; the caller has to call notifyDataSetChanged to redraw.
        this.picList = picList;
    }

    public onAddPicClickListener getOnAddPicClickListener() {
        return onAddPicClickListener;
    }

    public void setOnAddPicClickListener(onAddPicClickListener onAddPicClickListener) {
        // Tiles already drawn read this field when tapped. A tile rendered while it was null has
        // no click handler until it is redrawn.
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public onDelPicClickListener getOnDelPicClickListener() {
        return onDelPicClickListener;
    }

    public void setOnDelPicClickListener(onDelPicClickListener onDelPicClickListener) {
        this.onDelPicClickListener = onDelPicClickListener;
    }
}
