/*
 * Shows a bottom-anchored, two-level category picker. On the left is a list of parent categories;
 * on the right is a three-column grid of the chosen parent's child types. The parent list adapter
 * gets mHandler, and a message with what 1000 and the row index in obj makes reloadChildCate
 * switch the grid adapter's data to that parent's children. Taps in the grid go through
 * CateTypeReleaseGridAdapter to the listener given to newInstance. The list and the listener are
 * kept only in fields and are read while the view is built and on each parent tap.
 */
package com.vallarex.distribution.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.CateParentListAdapter;
import com.vallarex.distribution.adapter.CateTypeReleaseGridAdapter;
import com.vallarex.distribution.listener.CateTypeOnClickListener;
import com.vallarex.distribution.widget.gridview.LineGridViewNew;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.framework.model.CategoryBean;

import java.util.List;

//底部弹出类型dialog
public class GoodsTypeSelectDialog extends DialogFragment {

    private View rootView;

    private Context mContext;

    //左边父类列表
    private CustomListView parentCateList;

    //右边类型gridview
    private LineGridViewNew cateTypeLineGridView;

    /**
     * 所有数据内容
     */
    private List<CategoryBean> lstCateBean;

    private CateTypeReleaseGridAdapter cateTypeAdapter;

    //点击监听
    private CateTypeOnClickListener mCateTypeOnClickListener;

    /**
     * The Handler is bound to the looper of the thread that created the fragment. A non-Integer
     * obj or an index outside the list throws before the grid is touched. The exception is caught
     * and logged, so the picker stays open with its grid unchanged.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                //父类列表点击，obj为点击位置
                if (msg.what == 1000) {
                    reloadChildCate((Integer) msg.obj);
                }
            } catch (Exception ex) {
                Log.e("LifeCateAllActivity", ex.getLocalizedMessage());
            }
        };
    };

    /**
     * Only the list and the listener are stored, both in fields. The context parameter and the
     * local Bundle are not used.
     */
    public static GoodsTypeSelectDialog newInstance(Context context, List<CategoryBean> oneList, CateTypeOnClickListener cateTypeOnClickListener) {
        Bundle args = new Bundle();
        GoodsTypeSelectDialog fragment = new GoodsTypeSelectDialog();
        fragment.setLstCateBean(oneList);
        fragment.setCateTypeOnClickListener(cateTypeOnClickListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goods_type_select_dialog,null);
        // A dialog rebuilt by the system has neither its list nor its listener, so it closes; the
        // type field opens a new one.
        if(getLstCateBean() == null){
            dismiss();
            return rootView;
        }
        initView();
        return rootView;
    }

    private void initView() {
        //父类型列表
        parentCateList = (CustomListView)rootView.findViewById(R.id.parent_groups_list);
        parentCateList.setFocusable(false);// 设置不可聚焦
        // Pull-to-refresh, load-more, dividers and the footer are all turned off, so the custom
        // list acts as a plain static list.
        parentCateList.setPullLoadEnable(false);
        parentCateList.setPullRefreshEnable(false);
        parentCateList.setDividerHeight(0);
        parentCateList.setDivider(null);
        parentCateList.getFooterView().setVisibility(View.GONE);
        // The adapter gets mHandler so that a tap on a parent row can post the message handled
        // above.
        CateParentListAdapter parentCateAdapter = new CateParentListAdapter(rootView.getContext(),
                this.getLstCateBean(), mHandler,0);
        parentCateList.setAdapter(parentCateAdapter);

        //类型列表gridview
        cateTypeLineGridView = (LineGridViewNew) this.rootView.findViewById(R.id.cate_type_gridview);
        //每行3列
        cateTypeLineGridView.setNumColumns(3);
        // The grid starts with the first parent's children, so the list must hold at least one
        // parent; on an empty list get(0) throws.
        cateTypeAdapter = new CateTypeReleaseGridAdapter(this.getLstCateBean().get(0),
                this.getLstCateBean().get(0).getLstCateType(),
                rootView.getContext(), mCateTypeOnClickListener,
                "");
        cateTypeLineGridView.setAdapter(cateTypeAdapter);
    }

    /**
     * 加载子分类
     * @param position 第几项
     */
    private void reloadChildCate(int position) {
        // The adapter is null until initView has run, and a message that arrives earlier is
        // ignored.
        if(cateTypeAdapter!=null){
            // The child list and the parent bean are both set before notifyDataSetChanged, so the
            // redraw sees a matching pair. For example, a tap on the third parent sends obj 2, and
            // the grid switches to the types of get(2).
            cateTypeAdapter.setLstCateType(this.getLstCateBean().get(position).getLstCateType());
            cateTypeAdapter.setCategoryBean(this.getLstCateBean().get(position));
            cateTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window shape is applied each time the dialog starts, once getDialog() has a window.
        refreshDialogPosition();
    }


    //刷新dialog位置
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The params are edited and then written back with setAttributes. MATCH_PARENT width and
        // WRAP_CONTENT height give a full-width bottom sheet as tall as its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomMenuAnim;
        window.setAttributes(lp);
    }

    public List<CategoryBean> getLstCateBean() {
        return lstCateBean;
    }

    public void setLstCateBean(List<CategoryBean> lstCateBean) {
        this.lstCateBean = lstCateBean;
    }

    public CateTypeOnClickListener getCateTypeOnClickListener() {
        return mCateTypeOnClickListener;
    }

    public void setCateTypeOnClickListener(CateTypeOnClickListener cateTypeOnClickListener) {
        this.mCateTypeOnClickListener = cateTypeOnClickListener;
    }

    /**
     * 解决dialog重复show崩溃
     * @param manager
     * @param tag
     */
    public void show(FragmentManager manager, String tag) {
        try{
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            // Exceptions from the remove or from the show are printed and swallowed, so the caller
            // cannot tell whether the picker appeared.
            super.show(manager, tag);
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
    }
}
