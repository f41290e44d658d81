/*
 * Lets the user search network images by keyword, pick some from a two-column grid, and return
 * them merged with the pictures chosen before. onCreate reads the intent extras before building
 * views, so initView can prefill the search box. queryData then posts the keyword and either
 * creates the grid adapter or refreshes it. The adapter's listener replaces lstSelectNetUrl and
 * relabels the confirm button. Confirm merges lstSelectPic with new LocalMedia entries that carry
 * mime type "-1" and the URL in originalPath, and hands them to ImageBusAction.saveNetImg under
 * fromAction.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.SelectImageListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.listener.ListOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ImageBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.gridview.LineGridView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.img.CrawlerImgBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectNetImageActivity extends BaseLeftActivity {
	/**
	 * Given to the adapter as this screen's code; fromAction, read from the intent, names the
	 * calling screen instead.
	 */
	private static final String actionCode ="SelectNetImageActivity";
	/** 搜索框 */
	private EditText searchword;
	/** 关键词清除 */
	private ImageView nameClearAll;
	/** 确定 */
	private TextView btnConfirm;
	/** 页面处理对象 */
	private Context context;
	private LineGridView imgGridView;
	private SelectImageListAdapter selectImageListAdapter;
	/**加载页面*/
	private LoadingLayout mLoading;
	//当前关键字
	private String keyWord;

	/** 当前选择图片数据对象 */
	private List<LocalMedia> lstSelectPic = new ArrayList<>();
	/** 当前网络照片数据 */
	private List<CrawlerImgBean> lstImageBean = new ArrayList<CrawlerImgBean>();
	/** 当前选择网络图片 */
	private List<String> lstSelectNetUrl = new ArrayList<>();
	/** 来自哪个Activity */
	private String fromAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 挂载布局内容
		setContentView(R.layout.select_img_activity);
		// 设置上下文
		this.context = this;
		//设置状态栏
		StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(R.color.page_bg),0);
		//设置状态样式
		StatusBarUtil.setLightMode(this);
		//设置系统高
		ViewGroup.LayoutParams navigation= findViewById(R.id.navigation).getLayoutParams();
		// Sizes the navigation placeholder to the system navigation height; it must run after
		// setContentView so the view exists.
		navigation.height = ScreenUtil.getNavigationHeight();
		// 获取初始化数据
		initExtra();
		// 初始化页面内容
		initView();
		// 初始化页面点击事件
		initOnClick();
		// 查询数据
		queryData();
	}

	/**
	 * 初始化页面控件内容
	 */
	private void initView() {
		//返回
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 进度加载
		mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
		// The grid starts in the loading state; queryData later switches it to content or empty.
		mLoading.showLoading();
		//列表内容
		imgGridView = (LineGridView) findViewById(R.id.imgGridView);
		imgGridView.setNumColumns(2);
		//搜索框
		searchword = (EditText) findViewById(R.id.et_search);
		//搜索清空
		nameClearAll = (ImageView) findViewById(R.id.name_clear_all);
		//确定按钮
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);

		// keyWord comes from the "key" extra, so a caller that passed a keyword sees it in the box
		// with the clear icon shown.
		if(keyWord!=null&&!"".equals(keyWord)){
			searchword.setText(keyWord);
			nameClearAll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 页面点击事件初始化
	 */
	private void initOnClick() {
		//清除关键词
		searchword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the cursor is shown and the keyboard hidden with HIDE_IMPLICIT_ONLY;
				// the clear icon shows only while the box holds text, and losing focus always
				// hides it.
				if (hasFocus) {
					searchword.setCursorVisible(true);
					//隐藏输入框
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					if (searchword.length() > 0) {
						nameClearAll.setVisibility(View.VISIBLE);
					} else {
						nameClearAll.setVisibility(View.GONE);
					}
				} else {
					nameClearAll.setVisibility(View.GONE);
				}
			}
		});
		//搜索按钮
		findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				search();
			}
		});
		//确定按钮
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断网络图片
				if(lstSelectNetUrl!=null&&lstSelectNetUrl.size()>0){
					//new一个对象保存返回的图片
					List<LocalMedia> dataList=new ArrayList<>();

					//分单网络图片数据合并
					if(lstSelectPic!=null&&lstSelectPic.size()>0){
						// Earlier picks are carried over; entries with mime type "-1" are kept
						// only when both fileName and originalPath are non-null, and all other
						// entries are kept as they are.
						for (int i = 0; i < lstSelectPic.size(); i++) {
							LocalMedia localMedia = lstSelectPic.get(i);
							if(localMedia.getMimeType()!=null&&localMedia.getMimeType().equals("-1")){
								String path = localMedia.getFileName();
								if(localMedia.getOriginalPath()!=null&&path!=null){
									dataList.add(localMedia);
								}
							}else{
								dataList.add(localMedia);
							}
						}
					}

					// Each chosen URL becomes a new "-1" entry, so 2 kept earlier picks plus 3
					// chosen URLs give 5 entries.
					if(lstSelectNetUrl!=null && lstSelectNetUrl.size()>0){
						for(int i = 0 ;i<lstSelectNetUrl.size();i++){
							//把图片加入到数据返回值
							LocalMedia localMedia = new LocalMedia();
							localMedia.setMimeType("-1");
							localMedia.setOriginalPath(lstSelectNetUrl.get(i));
							dataList.add(localMedia);
						}
					}


					// Nothing is saved without a fromAction, or when no network image was chosen,
					// but the screen still finishes in every case.
					if(dataList!=null&&dataList.size()>0&&fromAction!=null){
						//保存网络照片
						ImageBusAction.saveNetImg(dataList, fromAction);
					}
				}
				finish();
			}
		});
	}

	/**
	 * 搜索内容
	 */
	private void search() {
		// The keyboard is hidden only when some view has focus, because the window token is taken
		// from that view.
		if(getCurrentFocus()!=null){
			//隐藏输入框
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		//判断搜索内容
		if(searchword==null||searchword.getText()==null||searchword.getText().length()<=0){
			// The check is on the raw text length, so a box holding only spaces passes here and
			// becomes an empty keyword after trim, which queryData then shows as empty.
			ToastUtil.getInstance(this).showIcon("请输入关键字");
			return;
		}else{
			if(keyWord==null){
				keyWord = searchword.getText().toString().trim();
			}else{
				// Repeating the current keyword is refused; with keyWord "shoes", typing " shoes "
				// trims to the same word and only shows a toast.
				if(keyWord.equals(searchword.getText().toString().trim())){
					ToastUtil.getInstance(this).showIcon("搜索关键词重复");
					return;
				}
				keyWord = searchword.getText().toString().trim();
			}
		}
		// Loading is shown again before the asynchronous request replaces the grid's contents.
		mLoading.showLoading();
		// 查询数据
		queryData();
	}

	/**
	 * 获取页面数据
	 */
	private void initExtra() {
		Intent intent = getIntent();
		keyWord  = intent.getStringExtra("key");

		String selectData = intent.getStringExtra("selectData");
		//来自那个Activity
		fromAction = intent.getStringExtra("actionCode");


		if(selectData!=null&&!"".equals(selectData)){
			// selectData is a JSON array of LocalMedia that replaces the empty default list; a
			// missing or empty extra leaves the list empty.
			lstSelectPic = JSON.parseObject(selectData,new TypeReference<List<LocalMedia>>(){});
		}
	}

	/**
	 * 处理图片数据
	 */
	private void queryData() {
		// Without a keyword no request is sent, for example when the screen is opened without a
		// "key" extra.
		if(keyWord==null||"".equals(keyWord)){
			mLoading.showEmpty();
			return;
		}
		HashMap<String,String> params = new HashMap<>();
		//关键词
		params.put("key",keyWord);

		ApiService.doPost(this, ApiService.DATA_URI,params, ApiManager.img_search, new HttpCallback() {
			@Override
			public void onSuccess(HttpEntity httpEntity) throws IOException {
				HttpResultModel resultModel =httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
				// Only a decoded result with respcode 200 fills the grid; any other result, or a
				// null one, shows the empty state.
				if(resultModel!=null&&resultModel.getRespcode()== 200){
					mLoading.showContent();
					lstImageBean = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CrawlerImgBean>>(){});
					// The first successful search creates the adapter with the listener; later
					// searches reuse it, passing the new results and lstSelectPic and then
					// notifying the grid.
					if(selectImageListAdapter==null){
						// The 6 passed here is the limit for all pictures, lstSelectPic included.
						selectImageListAdapter = new SelectImageListAdapter(SelectNetImageActivity.this,lstImageBean,lstSelectPic,actionCode, 6, new ListOnClickListener() {
							@Override
							public void onClick(List<String> list) {
								// The listener receives the whole current selection, so the field
								// is replaced rather than appended; three picks label the button
								// "已经选择(3)".
								lstSelectNetUrl = list;

								//刷新数量
								if(lstSelectNetUrl!=null&&lstSelectNetUrl.size()>0){
									btnConfirm.setText("已经选择("+lstSelectNetUrl.size()+")");
								}else{
									btnConfirm.setText("请选择");
								}
							}
						});
						imgGridView.setAdapter(selectImageListAdapter);
					}else{
						selectImageListAdapter.setLstSelectPic(lstSelectPic);
						selectImageListAdapter.setLstImageBean(lstImageBean);
						selectImageListAdapter.notifyDataSetChanged();
					}
				}else{
					mLoading.showEmpty();
				}
			}

			@Override
			public void onFailure(HttpEntity httpEntity) throws IOException {
				// A failed request also ends in the empty state, so loading never stays on screen.
				mLoading.showEmpty();
			}
		});
	}

}
