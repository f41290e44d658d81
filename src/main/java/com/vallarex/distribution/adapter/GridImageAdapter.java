package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.distribution.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片的 RecyclerView 九宫格：每张图片一格，可编辑时带删除按钮，未满 selectMax 张时末尾多一个
 * 添加格，点击后交给 onAddPicClickListener。删除直接从 setList 传入的列表中移除，所以调用方持有
 * 的列表同步变化。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default limit is nine pictures.
     */
    private int selectMax = 9;
    /**
     * 1 可编辑（添加格与删除按钮），0 只看
     */
    private int isEdit = 1;
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * 添加图片
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    private boolean showAddItem() {
        // The add cell is shown only when editable and under the limit. With 3 of 9 pictures there
        // are 4 items.
        return isEdit != 0 && size() < selectMax;
    }

    private int size() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        return showAddItem() ? size() + 1 : size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() exists only while the add cell is shown. Otherwise positions run from 0
        // to size()-1.
        return position == size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_goods_gridview_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Square cells sized so that a row of spans fills the list's width.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        // A manager that is not a grid counts as one span.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Before the first layout the width is 0, so the screen width is used. For example, 1080
        // px over 4 spans with 10 px padding each side gives 270 − 20 = 250 px cells.
        int width = layoutManager != null && layoutManager.getWidth() > 0
                ? layoutManager.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                : context.getResources().getDisplayMetrics().widthPixels;
        int cell = width / spanCount - view.getPaddingLeft() - view.getPaddingRight();
        holder.defaultLayout.getLayoutParams().width = cell;
        holder.defaultLayout.getLayoutParams().height = cell;
        holder.goodsImg.getLayoutParams().width = cell;
        holder.goodsImg.getLayoutParams().height = cell;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.defaultLayout.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.GONE);
            // The add cell only reports the tap. Adding the picture and refreshing the list is up
            // to the listener.
            holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.defaultLayout.setVisibility(View.GONE);
        holder.dataLayout.setVisibility(View.VISIBLE);
        holder.goodsName.setVisibility(View.GONE);
        if (isEdit != 0) {
            holder.goodsDelImg.setVisibility(View.VISIBLE);
            holder.goodsDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since earlier removals shift it. The
                    // index is checked against the current size.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && index < size()) {
                        list.remove(index);
                        // A full refresh is used because dropping below the limit brings the add
                        // cell back.
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            holder.goodsDelImg.setVisibility(View.INVISIBLE);
            // Holders are recycled, so a delete listener from an editable bind is cleared.
            holder.goodsDelImg.setOnClickListener(null);
        }

        LocalMedia media = list.get(position);
        String path;
        // The cropped path is used only when uncompressed. A compressed file wins, a mime type of
        // "-1" means a server picture at originalPath, and anything else uses the local path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed()) {
            // 压缩过，以最终压缩过的图片为准
            path = media.getCompressPath();
        } else if ("-1".equals(media.getMimeType())) {
            // 服务器上的图片，地址在 originalPath
            path = media.getOriginalPath();
        } else {
            path = media.getPath();
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(path).apply(options).into(holder.goodsImg);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout defaultLayout;
        RelativeLayout dataLayout;
        ImageView goodsImg;
        ImageView goodsDelImg;
        TextView goodsName;

        ViewHolder(View view) {
            super(view);
            defaultLayout = view.findViewById(R.id.default_layout);
            dataLayout = view.findViewById(R.id.data_layout);
            goodsImg = view.findViewById(R.id.goods_img);
            goodsDelImg = view.findViewById(R.id.goods_del_img);
            goodsName = view.findViewById(R.id.goods_name);
        }
    }
}
