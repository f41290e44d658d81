/*
 * Shows network pictures from CrawlerImgBean URLs in a grid of square cells loaded with Glide, and
 * lets the user toggle their selection up to a limit. The selected URLs live in lstSelectUrl.
 * Rendering reads it to draw each mark, and the click handler adds to it or removes from it. After
 * every tap the handler passes that same list to ListOnClickListener. setLstSelectPic seeds
 * lstSelectUrl from pictures chosen earlier and recomputes maxCount from totalCount, so totalCount
 * has to be set before it runs.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.ListOnClickListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.model.img.CrawlerImgBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择网络图片适配器
 */
public class SelectImageListAdapter extends BaseAdapter {

    /**
     * Cell side in pixels: half the screen width, so two cells fill a row.
     */
    private int width;

    private List<LocalMedia> lstSelectPic;

    /**
     * Limit checked when an unselected cell is tapped. It starts equal to totalCount and
     * setLstSelectPic recomputes it.
     */
    private int maxCount;

    /**
     * The caller's limit for all pictures; maxCount is the part of it left for network pictures.
     */
    private int totalCount;

    private Context context;

    private List<CrawlerImgBean> lstImageBean;

    /**
     * The listener receives this same list object, not a snapshot, so later taps change what it
     * holds.
     */
    private List<String> lstSelectUrl = new ArrayList<>();

    private String actionCode;

    private ListOnClickListener listOnClickListener;

    public SelectImageListAdapter(Context context, List<CrawlerImgBean> lstImageBean, List<LocalMedia> lstSelectPic, String actionCode, int maxCount, ListOnClickListener listOnClickListener){
        this.context = context;
        this.lstImageBean = lstImageBean;
        this.actionCode = actionCode;
        this.width = ScreenUtil.getScreenWidth(context)/2;
        // Has to come before setLstSelectPic below, which derives maxCount from totalCount.
        this.totalCount = maxCount;
        this.maxCount = maxCount;
        this.setLstSelectPic(lstSelectPic);
        this.listOnClickListener = listOnClickListener;
    }

    @Override
    public int getCount() {
        return lstImageBean==null?0:lstImageBean.size();
    }

    @Override
    public Object getItem(int position) {
        return lstImageBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View layout;
        try{
            // A new cell is inflated on every call; convertView is not reused.
            layout = LayoutInflater.from(context).inflate(R.layout.select_image_grid_adapter,null);
            final ImageView image = layout.findViewById(R.id.img);
            // Width and height both get the half-screen value, so each cell is square.
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = width;
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(lstImageBean.get(position).getUrl())
                    .apply(options)
                    .into(image);
            final ImageView selectImage = layout.findViewById(R.id.select_img);
            // The mark reflects lstSelectUrl at render time, including URLs seeded by
            // setLstSelectPic.
            if(lstSelectUrl!=null&&lstSelectUrl.contains(lstImageBean.get(position).getUrl())){
                selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
            }else{
                selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a selected URL deselects it; otherwise the URL is added only while
                    // fewer than maxCount are selected. Example: with maxCount 6 and six URLs
                    // already selected, a seventh tap shows the limit toast and selects nothing.
                    if(lstSelectUrl.contains(lstImageBean.get(position).getUrl())){
                        selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                        lstSelectUrl.remove(""+lstImageBean.get(position).getUrl());
                    }else {
                        if(lstSelectUrl.size()<maxCount){
                            selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                            lstSelectUrl.add(""+lstImageBean.get(position).getUrl());
                        }else{
                            ToastUtil.getInstance(context).showIcon("最多选择"+maxCount+"张,请先删除图片");
                        }

                    }
                    // Runs after every tap, including one turned away by the limit.
                    if(listOnClickListener!=null){
                        listOnClickListener.onClick(lstSelectUrl);
                    }
                }
            });

        }catch (Exception e){
            // On any exception an empty cell of the same layout is returned so the grid still gets
            // a view, and the message is logged.
            layout = LayoutInflater.from(context).inflate(R.layout.select_image_grid_adapter,null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return layout;
    }

    public List<CrawlerImgBean> getLstImageBean() {
        return lstImageBean;
    }

    public void setLstImageBean(List<CrawlerImgBean> lstImageBean) {
        // lstSelectUrl is left alone, so URLs already selected stay marked if they appear in the
        // new list.
        this.lstImageBean = lstImageBean;
    }

    public List<LocalMedia> getLstSelectPic() {
        return lstSelectPic;
    }

    /**
     * 设置已经选择的图片需要排除
     */
    public void setLstSelectPic(List<LocalMedia> lstSelectPic) {
        this.lstSelectPic = lstSelectPic;
        // For a null or empty list, maxCount keeps its current value.
        if(lstSelectPic!=null && lstSelectPic.size()>0){
            int netCount = 0;
            for(int i=0;i<lstSelectPic.size();i++){
                LocalMedia media = lstSelectPic.get(i);
                // Only entries whose mime type is the string "-1", which have an original path and
                // no file name, count as network pictures; their original path is the URL.
                if(media.getMimeType()!=null && media.getMimeType().equals("-1")){
                    String url = media.getFileName();
                    // The contains check stops a URL from being added twice when this method runs
                    // again. netCount is counted without that check.
                    if(media.getOriginalPath()!=null && !lstSelectUrl.contains(media.getOriginalPath()) && url==null){
                        lstSelectUrl.add(media.getOriginalPath());
                    }
                    if(media.getOriginalPath()!=null && url==null){
                        netCount++;
                    }
                }
            }
            // Example: with a total of 9, 5 chosen pictures and 2 of them network URLs, the limit
            // becomes 9 - 5 + 2 = 6, leaving room for the local pictures already taken. It starts
            // from the total each time, so a new search keeps it.
            maxCount = totalCount - lstSelectPic.size() + netCount;
        }
    }
}
