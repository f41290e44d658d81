/*
 * Adapts a list of AdInfoBean entries into list rows, choosing one of three row layouts per entry:
 * a goods row when the type is 2, a picture row when there are pictures, and a text-only row
 * otherwise. getView inflates a fresh row each time and dispatches to one fill method for that
 * layout. Every fill method then calls setPublicData for the date and initTextOut for the
 * collapsible text, and getView finishes with initOnClick. The context, actionCode and listener
 * given to the constructor are shared by every click handler. refresh swaps the backing list and
 * redraws.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.AdInfoActivity;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.distribution.service.model.PicViewInfo;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.framework.model.AdInfoBean;
import com.vallarex.framework.model.GoodsInfoBean;
import com.vallarex.framework.model.ImageBean;
import com.vallarex.framework.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdInfoListAdapter extends BaseAdapter{

	private Context context;
	private List<AdInfoBean> lstAdInfo;
	/**
	 * Passed through to each AppBusAction call. Merchant, phone and goods clicks do nothing while
	 * it is null.
	 */
	private String actionCode;
	/**
	 * Receives the row position when a delete area is clicked. It may be null, and then delete
	 * clicks are ignored.
	 */
	private ItemOnClickListener itemOnClickListener;

	/**
	 * Horizontal padding in pixels for the goods picture strip, fixed in the constructor.
	 */
	private int goodPicPadding = 0;

	/**
	 * Side length in pixels of each square goods picture.
	 */
	private int goodPicWidth = 0;

	/**
	 * Width in pixels of each article picture; the height is derived from it as two thirds.
	 */
	private int adPicWidth = 0;
	
	public AdInfoListAdapter(Context context, List<AdInfoBean> lstAdInfo,String actionCode,ItemOnClickListener itemOnClickListener) {
		super();
		this.context = context;
		this.lstAdInfo = lstAdInfo;
		this.actionCode = actionCode;
		this.itemOnClickListener = itemOnClickListener;

		// Splits the screen width, less a 30 dp margin, into three columns. For example, on a 1080
		// px screen where dip2px(30) gives 90, this is (1080 - 90) / 3 = 330 px.
		adPicWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30))/3;

		// Converts 12 dp to pixels and then subtracts a fixed 11 px.
		goodPicPadding = ScreenUtil.dip2px(12) - 11;

		// Same three-column split as adPicWidth but with a 32 dp margin. If dip2px(32) gives 96 on
		// a 1080 px screen, this is 328 px.
		goodPicWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(32))/3;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for a position.
		if(lstAdInfo!=null){
			return lstAdInfo.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Assumes a non-null list, which getCount guarantees by reporting zero rows otherwise.
		return lstAdInfo.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id, so ids are not stable across refresh.
		return arg0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// 根据信息类型和图片数量加载不同的子条目布局
		View rowView = null;
		try {
			// The passed convertView is ignored, and a new row is inflated for every position.
			AdInfoBean adInfo = lstAdInfo.get(i);
			Integer infoType = adInfo.getType();
			// A null type falls through to the article branches. Only the value 2 selects the
			// goods layout.
			if(infoType!=null && infoType==2){//商品列表模式
				rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_info_list_threepic, null);
				infoListGoods(rowView,adInfo);
				initOnClick(rowView,adInfo,i);
			}else{
				List<ImageBean> lstInfoPic = adInfo.getLstInfoPic();
				// A null or empty picture list selects the text-only layout.
				if(lstInfoPic!=null && lstInfoPic.size()>0){//有图片的布局
					rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_info_list_threepic, null);
					infoListMorePic(rowView,adInfo);
					initOnClick(rowView,adInfo,i);
				}else{
					rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_info_list_nopic, null);
					infoListNoPic(rowView,adInfo);
					initOnClick(rowView,adInfo,i);
				}
			}

		}catch (Exception e){
			// Any exception thrown while filling a row lands here, for example a goods item with
			// no pictures. The result is an empty text-only row with no click handlers or text.
			rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_info_list_nopic, null);
		}
		// Only the first row shows its separator view, and only if the inflated layout has one.
		if(i==0&&rowView!=null){
			View splitView = rowView.findViewById(R.id.splite_view);
			if(splitView!=null){
				splitView.setVisibility(View.VISIBLE);
			}
		}
		return rowView;
	}



	/**
	 * The title, content, phone and delete views must exist in every layout passed here. A missing
	 * one throws, and getView's catch then replaces the row.
	 */
	private void initOnClick(View convertView, final AdInfoBean adInfo,final int position){
		convertView.findViewById(R.id.info_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 opens the merchant view through AppBusAction. Any other type opens
				// AdInfoActivity with the info id as a string extra named dataId.
				Integer adType = adInfo.getType();
				if(adType!=null && adType==2){
					if(adInfo.getMerchantInfo()!=null && actionCode!=null){
						AppBusAction.merchantViewClick(adInfo.getMerchantInfo(),actionCode);
					}
				}else {
					Intent intent = new Intent(context, AdInfoActivity.class);
					// String concatenation converts the id to text, so the extra is always a
					// String.
					intent.putExtra("dataId", ""+adInfo.getInfoId());
					context.startActivity(intent);
				}
			}
		});
		convertView.findViewById(R.id.item_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer adType = adInfo.getType();
				if(adType!=null && adType==2){
					if(adInfo.getMerchantInfo()!=null && actionCode!=null){
						AppBusAction.merchantViewClick(adInfo.getMerchantInfo(),actionCode);
					}
				}else {
					Intent intent = new Intent(context, AdInfoActivity.class);
					intent.putExtra("dataId", ""+adInfo.getInfoId());
					context.startActivity(intent);
				}
			}
		});
		// For type 2 the merchant's telephone is dialled, otherwise the entry's own phone number.
		// Nothing happens if the number or actionCode is null.
		convertView.findViewById(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer adType = adInfo.getType();
				if(adType!=null && adType==2){
					if(adInfo.getMerchantInfo()!=null && adInfo.getMerchantInfo().getTelephone()!=null && actionCode!=null){
						AppBusAction.userCallPhone(adInfo.getMerchantInfo().getTelephone(),actionCode);
					}
				}else {
					if(adInfo.getPhoneNum()!=null && actionCode!=null){
						AppBusAction.userCallPhone(adInfo.getPhoneNum(),actionCode);
					}
				}
			}
		});
		convertView.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NoDoubleClickUtil suppresses rapid repeat taps, so the listener gets at most one
				// delete callback per burst.
				if (!NoDoubleClickUtil.isDoubleClick()) {
					if (itemOnClickListener != null) {
						itemOnClickListener.onClick(position);
					}
				}
			}
		});
	}

	/**
	 * 包含多图的文章
	 */
	private void infoListMorePic(View convertView, final AdInfoBean adInfo){
		TextView text_more = convertView.findViewById(R.id.item_content);
		TextView txtTypeName = convertView.findViewById(R.id.info_type_name);
		TextView txtTitle = convertView.findViewById(R.id.info_title);
		String infoTypeName = adInfo.getInfoTypeName();
		String title = adInfo.getTitle();
		String intro = adInfo.getIntro();

		// With no type name, both the label and its surrounding layout are hidden.
		if(!StringUtils.isEmpty(infoTypeName)){
			txtTypeName.setText(infoTypeName);
		}else{
			txtTypeName.setVisibility(View.GONE);
			convertView.findViewById(R.id.type_layout).setVisibility(View.GONE);
		}
		txtTitle.setText(title);
		text_more.setText(intro);

		List<ImageView> lstImage = new ArrayList();
		ImageView item_pic_one = convertView.findViewById(R.id.item_pic_one);
		ImageView item_pic_two = convertView.findViewById(R.id.item_pic_two);
		ImageView item_pic_three = convertView.findViewById(R.id.item_pic_three);

		// All three picture slots are sized even when fewer pictures exist. Height uses integer
		// division first: 330 / 3 * 2 = 220 px.
		item_pic_one.getLayoutParams().width = adPicWidth;
		item_pic_one.getLayoutParams().height = adPicWidth / 3 * 2;

		item_pic_two.getLayoutParams().width = adPicWidth;
		item_pic_two.getLayoutParams().height = adPicWidth / 3 * 2;

		item_pic_three.getLayoutParams().width = adPicWidth;
		item_pic_three.getLayoutParams().height = adPicWidth / 3 * 2;

		// Up to three pictures are shown, in list order. Unused slots keep their layout size but
		// load no image.
		List<ImageBean> lstInfoPic = adInfo.getLstInfoPic();
		if(lstInfoPic!=null){
			if(lstInfoPic.size()>0){
				lstImage.add(item_pic_one);
				// The view is added to lstImage before picOnClick runs, because picOnClick looks
				// the view up at that index.
				picOnClick(lstImage,lstInfoPic,0);
				Glide.with(context)
						.load(lstInfoPic.get(0).getValue())
						.into(item_pic_one);
			}
			if(lstInfoPic.size()>1){
				lstImage.add(item_pic_two);
				picOnClick(lstImage,lstInfoPic,1);
				Glide.with(context)
						.load(lstInfoPic.get(1).getValue())
						.into(item_pic_two);
			}
			if(lstInfoPic.size()>2){
				lstImage.add(item_pic_three);
				picOnClick(lstImage,lstInfoPic,2);
				Glide.with(context)
						.load(lstInfoPic.get(2).getValue())
						.into(item_pic_three);
			}

			// With more than three pictures, a badge shows the total, e.g. 5 pictures gives "5 图".
			// Otherwise the badge layout is hidden.
			if(lstInfoPic.size()>3){
				TextView txtPicMemo = convertView.findViewById(R.id.pic_memo);
				txtPicMemo.setText(lstInfoPic.size() +" 图");
			}else{
				convertView.findViewById(R.id.pic_count_layout).setVisibility(View.GONE);
			}


		}else{
			convertView.findViewById(R.id.item_pic_layout).setVisibility(View.GONE);
		}

		setPublicData(convertView,adInfo);

		// Articles collapse to three lines of intro text.
		initTextOut(convertView,adInfo,3);
	}

	/**
	 * Fills a goods row with up to three square product tiles. Each tile shows the product's first
	 * picture, its name and a price split into whole and decimal parts.
	 */
	private void infoListGoods(View convertView, AdInfoBean adInfo){
		TextView text_more = convertView.findViewById(R.id.item_content);
		TextView txtTypeName = convertView.findViewById(R.id.info_type_name);
		TextView txtTitle = convertView.findViewById(R.id.info_title);
		String infoTypeName = adInfo.getInfoTypeName();
		String title = adInfo.getTitle();

		if(!StringUtils.isEmpty(infoTypeName)){
			txtTypeName.setText(infoTypeName);
		}else{
			txtTypeName.setVisibility(View.GONE);
			convertView.findViewById(R.id.type_layout).setVisibility(View.GONE);
		}
		txtTitle.setText(title);
		// Goods rows show no intro text; only the title and tiles are visible.
		text_more.setVisibility(View.GONE);



		List<GoodsInfoBean> lstGoodsInfo = adInfo.getLstGoodsInfo();
		if(lstGoodsInfo!=null){
			if(lstGoodsInfo.size()>0){
				RelativeLayout picLayout = convertView.findViewById(R.id.item_pic_layout);
				// Padding is set only when at least one product exists, and the whole strip is
				// hidden when the goods list is null.
				picLayout.setPadding(goodPicPadding,0,goodPicPadding,0);
				ImageView item_pic_one = convertView.findViewById(R.id.item_pic_one);
				item_pic_one.getLayoutParams().width = goodPicWidth;
				item_pic_one.getLayoutParams().height = goodPicWidth;
				// Takes the first picture of the product. A product without pictures throws here,
				// and getView falls back to the empty row.
				Glide.with(context)
						.load(lstGoodsInfo.get(0).getLstInfoPic().get(0).getValue())
						.into(item_pic_one);
				item_pic_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(actionCode!=null){
							AppBusAction.goodsViewClick(lstGoodsInfo.get(0),actionCode);
						}
					}
				});

				convertView.findViewById(R.id.item_layout_one).setVisibility(View.VISIBLE);
				TextView txtName = convertView.findViewById(R.id.one_goods_name);
				TextView txtMoney = convertView.findViewById(R.id.one_goods_price);
				TextView txtDecimal = convertView.findViewById(R.id.one_goods_price_unit);
				if(lstGoodsInfo.get(0).getGoodsName()!=null){
					txtName.setText(lstGoodsInfo.get(0).getGoodsName());
				}
				//显示价格
				String priceValue = lstGoodsInfo.get(0).getGoodsShowPrice();
				// The show price wins; an empty or null one falls back to the original show price.
				// If both are missing, the price views keep their layout defaults.
				if(priceValue==null || "".equals(priceValue)){
					priceValue = lstGoodsInfo.get(0).getOriginalShowPrice();
				}
				if(priceValue!=null && !"".equals(priceValue)){
					// Splits on the literal dot. "12.5" shows 12 and .5, while "12" has no dot and
					// shows 12 and .00.
					String[] lstPrice = priceValue.split("\\.");

					txtMoney.setText(lstPrice[0]);
					if(lstPrice.length==1){
						txtDecimal.setText(".00");
					}else{
						txtDecimal.setText("."+lstPrice[1]);
					}
				}


			}else{
				convertView.findViewById(R.id.item_layout_one).setVisibility(View.GONE);
			}

			// Second tile, filled the same way as the first from index 1.
			if(lstGoodsInfo.size()>1){
				ImageView item_pic_two = convertView.findViewById(R.id.item_pic_two);
				item_pic_two.getLayoutParams().width = goodPicWidth;
				item_pic_two.getLayoutParams().height = goodPicWidth;
				Glide.with(context)
						.load(lstGoodsInfo.get(1).getLstInfoPic().get(0).getValue())
						.into(item_pic_two);
				item_pic_two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(actionCode!=null){
							AppBusAction.goodsViewClick(lstGoodsInfo.get(1),actionCode);
						}
					}
				});

				convertView.findViewById(R.id.item_layout_two).setVisibility(View.VISIBLE);
				TextView txtName = convertView.findViewById(R.id.two_goods_name);
				TextView txtMoney = convertView.findViewById(R.id.two_goods_price);
				TextView txtDecimal = convertView.findViewById(R.id.two_goods_price_unit);
				if(lstGoodsInfo.get(1).getGoodsName()!=null){
					txtName.setText(lstGoodsInfo.get(1).getGoodsName());
				}
				//显示价格
				String priceValue = lstGoodsInfo.get(1).getGoodsShowPrice();
				if(priceValue==null || "".equals(priceValue)){
					priceValue = lstGoodsInfo.get(1).getOriginalShowPrice();
				}
				if(priceValue!=null && !"".equals(priceValue)){
					String[] lstPrice = priceValue.split("\\.");

					txtMoney.setText(lstPrice[0]);
					if(lstPrice.length==1){
						txtDecimal.setText(".00");
					}else{
						txtDecimal.setText("."+lstPrice[1]);
					}
				}

			}else{
				convertView.findViewById(R.id.item_layout_two).setVisibility(View.GONE);
			}

			// Third tile, from index 2. Products beyond the third are not shown.
			if(lstGoodsInfo.size()>2){
				ImageView item_pic_three = convertView.findViewById(R.id.item_pic_three);
				item_pic_three.getLayoutParams().width = goodPicWidth;
				item_pic_three.getLayoutParams().height = goodPicWidth;
				Glide.with(context)
						.load(lstGoodsInfo.get(2).getLstInfoPic().get(0).getValue())
						.into(item_pic_three);
				item_pic_three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(actionCode!=null){
							AppBusAction.goodsViewClick(lstGoodsInfo.get(2),actionCode);
						}
					}
				});

				convertView.findViewById(R.id.item_layout_three).setVisibility(View.VISIBLE);
				TextView txtName = convertView.findViewById(R.id.three_goods_name);
				TextView txtMoney = convertView.findViewById(R.id.three_goods_price);
				TextView txtDecimal = convertView.findViewById(R.id.three_goods_price_unit);
				if(lstGoodsInfo.get(2).getGoodsName()!=null){
					txtName.setText(lstGoodsInfo.get(2).getGoodsName());
				}
				//显示价格
				String priceValue = lstGoodsInfo.get(2).getGoodsShowPrice();
				if(priceValue==null || "".equals(priceValue)){
					priceValue = lstGoodsInfo.get(2).getOriginalShowPrice();
				}
				if(priceValue!=null && !"".equals(priceValue)){
					String[] lstPrice = priceValue.split("\\.");

					txtMoney.setText(lstPrice[0]);
					if(lstPrice.length==1){
						txtDecimal.setText(".00");
					}else{
						txtDecimal.setText("."+lstPrice[1]);
					}
				}

			}else{
				convertView.findViewById(R.id.item_layout_three).setVisibility(View.GONE);
			}

		}else{
			// A null goods list hides the picture strip. An empty list instead hides each tile
			// layout individually.
			convertView.findViewById(R.id.item_pic_layout).setVisibility(View.GONE);
		}

		setPublicData(convertView,adInfo);

		initTextOut(convertView,adInfo,3);
	}

	/**
	 * 无图的文章
	 */
	private void infoListNoPic(View convertView, AdInfoBean adInfo){
		// Same type, title and intro handling as the picture layout, without any images.
		TextView text_more = convertView.findViewById(R.id.item_content);
		TextView txtTypeName = convertView.findViewById(R.id.info_type_name);
		TextView txtTitle = convertView.findViewById(R.id.info_title);
		String infoTypeName = adInfo.getInfoTypeName();
		String title = adInfo.getTitle();
		String intro = adInfo.getIntro();

		if(!StringUtils.isEmpty(infoTypeName)){
			txtTypeName.setText(infoTypeName);
		}else{
			txtTypeName.setVisibility(View.GONE);
			convertView.findViewById(R.id.type_layout).setVisibility(View.GONE);
		}
		txtTitle.setText(title);
		text_more.setText(intro);

		setPublicData(convertView,adInfo);

		initTextOut(convertView,adInfo,3);
	}

	
	/**
	 * 大图显示
	 */
	private void picOnClick(List<ImageView> lstView,List<ImageBean> picList,int picposition) {
		// 预览
		lstView.get(picposition).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The viewer list is rebuilt on each click, so bounds reflect where the images are
				// on screen at that moment.
				ArrayList<PicViewInfo> picViewInfos = new ArrayList<>();
				if (picList != null) {
					for (int i = 0; i < picList.size(); i++) {
						// Only pictures with a non-empty big-image value (getbValue) are passed to
						// the viewer, while the thumbnails used getValue.
						if (!StringUtils.isEmpty(picList.get(i).getbValue())) {
							PicViewInfo mPicViewInfo = new PicViewInfo(picList.get(i).getbValue());
							// Pictures past the shown slots, i.e. index 3 and up, reuse the last
							// shown view's screen rectangle as their origin.
							if (i > lstView.size() - 1) {
								ImageView imageView = lstView.get(lstView.size() - 1);
								Rect bounds = new Rect();
								imageView.getGlobalVisibleRect(bounds);
								mPicViewInfo.setBounds(bounds);
							} else {
								ImageView imageView = lstView.get(i);
								Rect bounds = new Rect();
								imageView.getGlobalVisibleRect(bounds);
								mPicViewInfo.setBounds(bounds);
							}
							picViewInfos.add(mPicViewInfo);
						}
					}

					// The viewer opens at the tapped slot index, and only when at least one
					// picture had a big-image value.
					if (picViewInfos.size() > 0) {

						AppBusAction.picBigView(picViewInfos, picposition, actionCode);
					}
				}
			}
		});
	}

	/**
	 * 设置信息发布日期
	 * @param convertView
	 * @param adInfo
	 */
	private void setPublicData(View convertView, AdInfoBean adInfo){
		// A missing creation date becomes null, and the label is hidden below.
		Long date = adInfo.getCreateDt() != null ? adInfo.getCreateDt().getTime() : null;
		TextView txtPublicDate = convertView.findViewById(R.id.public_date);
		// Dates at or before the epoch are treated as absent.
		if(date!=null && date>0){
			String dateMemo = DateTimeUtil.getDateMemo(date);
			if(dateMemo!=null && !"".equals(dateMemo)){
				txtPublicDate.setText(DateTimeUtil.getDateMemo(date));
			}else{
				txtPublicDate.setVisibility(View.GONE);
			}
		}else{
			txtPublicDate.setVisibility(View.GONE);
		}
	}


	/**
	 * Limits the content text to lineCount lines and shows a more/less toggle only when the text
	 * is longer. It relies on the row's item_content, more_layout, txt_more and img_more views.
	 */
	private void initTextOut(View convertView,AdInfoBean adInfo,int lineCount){
		TextView itemContent = (TextView) convertView.findViewById(R.id.item_content);
		LinearLayout moreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
		TextView btnText = (TextView) convertView.findViewById(R.id.txt_more);
		ImageView moreImage = (ImageView) convertView.findViewById(R.id.img_more);
		// The line count is known only after layout, so it is read in a pre-draw callback rather
		// than right away.
		itemContent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// With lineCount 3, text wrapping to 5 lines is cut to 3 and the toggle
						// appears; text of 3 lines or fewer hides it.
						int count = itemContent.getLineCount();
						if(count <= lineCount){
							moreLayout.setVisibility(View.GONE);
						}else {
							itemContent.setMaxLines(lineCount);
							moreLayout.setVisibility(View.VISIBLE);
						}
						// The listener removes itself so the check runs once. Returning false
						// cancels this frame so it is redrawn with the new line limit.
						itemContent.getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle state is read from the button's current label rather than stored
				// separately. The layout must therefore start with the expand label for the first
				// tap to expand.
				if (btnText.getText().toString().equals("查看更多")) {
					btnText.setText("收起更多");
					// Expanded text is still capped, at 20 lines.
					itemContent.setMaxLines(20);
					moreImage.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.less));
				} else {
					btnText.setText("查看更多");
					itemContent.setMaxLines(lineCount);
					moreImage.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.more));
				}
			}
		});
	}

	/**
	 * Keeps the given list itself as the new backing list, and notifyDataSetChanged makes the list
	 * view rebuild every row.
	 */
	public void refresh(List<AdInfoBean> lstAdInfo){
		this.lstAdInfo = lstAdInfo;
		this.notifyDataSetChanged();
	}
}
