/*
 * Supplies banner pages for a pager from a list of RecommendBean, one centre-cropped ImageView per
 * page loaded with Glide. On tap, it passes the page's bean and actionCode to
 * AppBusAction.noticeViewClick. In infinite-loop mode the page count is Integer.MAX_VALUE, and
 * every page index is folded back onto the list with a modulo. The list size cached in size must
 * therefore match the list; refresh updates both together and notifies the pager.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.Utils;
import com.vallarex.distribution.widget.autoImage.AutoScrollViewPager;
import com.vallarex.distribution.widget.autoImage.RecyclingPagerAdapter;
import com.vallarex.framework.model.RecommendBean;

import java.util.List;

/**
 * 获得顶部图片的适配器
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
	
	private static final String TAG = "ImagePagerAdapter";
    private Context context;
	private List<RecommendBean> lstTopRecommends;
	/**
	 * Cached list size, used as the modulo divisor in getPosition. The constructor and refresh
	 * keep it in step with the list.
	 */
	private int size;
	private AutoScrollViewPager autoImagePager;
	private String actionCode;
	private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<RecommendBean> lstTopRecommends,AutoScrollViewPager autoImagePager,String actionCode) {
        this.context = context;
        this.lstTopRecommends = lstTopRecommends;
        this.size = Utils.getListSize(lstTopRecommends);
		this.isInfiniteLoop = false;
		this.autoImagePager = autoImagePager;
        isInfiniteLoop = false;
        this.actionCode = actionCode;
    }

    @Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : Utils.getListSize(lstTopRecommends);
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: with 3 banners and looping on, page 7 maps to 7 % 3 = 1. With looping off, the
		// page index is used as is.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		View itemView;
		try {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
			itemView = holder.imageView;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// If the image view cannot be created, the recycled view passed in is returned.
			return view;
		}

		try {
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        holder.imageView.setElevation(1);

			int actualPosition = getPosition(position);
	        String imagePath = lstTopRecommends.get(actualPosition).getPic();
			if (null != imagePath && !"".equals(imagePath)) {
                Glide.with(context).load(imagePath).into(holder.imageView);
			}
			
			//点击操作
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bean is looked up at tap time, so a refresh after binding changes which
					// item is reported.
					AppBusAction.noticeViewClick(lstTopRecommends.get(getPosition(position)), actionCode);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
		return itemView;
	}
	
	public void refresh(List<RecommendBean> lstBannerImages) {
		 this.lstTopRecommends = lstBannerImages;
		 this.size = Utils.getListSize(lstBannerImages);
		 notifyDataSetChanged();
	}
	private static class ViewHolder {

		ImageView imageView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		// Returns this so the call can be chained after the constructor.
		return this;
	}
}
