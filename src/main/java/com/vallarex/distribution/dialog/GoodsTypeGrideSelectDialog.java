/*
 * Shows a bottom-anchored dialog that lists a flat set of category types in a four-column grid for
 * the user to pick from. newInstance stores the list and the click listener in fields.
 * onCreateView builds the grid with a CateTypeReleaseGridAdapter over that list and gives the
 * adapter the listener, so taps are handled there rather than in this class. onStart then reshapes
 * the dialog window into a full-width sheet at the bottom of the screen.
 */
package com.vallarex.distribution.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.vallarex.distribution.adapter.CateTypeReleaseGridAdapter;
import com.vallarex.distribution.listener.CateTypeOnClickListener;
import com.vallarex.distribution.widget.gridview.LineGridViewNew;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.framework.model.CategoryTypeBean;

import java.util.List;

//底部弹出类型dialog
public class GoodsTypeGrideSelectDialog extends DialogFragment {

    private View rootView;

    private Context mContext;

    //父类列表
    private CustomListView parentCateList;

    //右边类型gridview
    private LineGridViewNew cateTypeLineGridView;

    /**
     * 所有数据内容
     */
    private List<CategoryTypeBean> lstCateTypeBean;

    private CateTypeReleaseGridAdapter cateTypeAdapter;

    //点击监听
    private CateTypeOnClickListener mCateTypeOnClickListener;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        };
    };

    /**
     * Only the list and the listener are kept, and they live in fields rather than in arguments,
     * so a dialog rebuilt by the system has both as null.
     */
    public static GoodsTypeGrideSelectDialog newInstance(Context context, List<CategoryTypeBean> levelTwoList, CateTypeOnClickListener cateTypeOnClickListener) {
        Bundle args = new Bundle();
        GoodsTypeGrideSelectDialog fragment = new GoodsTypeGrideSelectDialog();
        fragment.setLstCateTypeBean(levelTwoList);
        fragment.setCateTypeOnClickListener(cateTypeOnClickListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goods_type_gride_select_dialog,null);
        initView();
        return rootView;
    }

    private void initView() {
        //类型列表gridview
        cateTypeLineGridView = (LineGridViewNew) this.rootView.findViewById(R.id.cate_type_gridview);
        //每行4列
        cateTypeLineGridView.setNumColumns(4);
        // The adapter gets no parent category (null), the whole stored list and the listener, so a
        // tap in the grid reaches the listener through the adapter.
        cateTypeAdapter = new CateTypeReleaseGridAdapter(null,
                this.getLstCateTypeBean(),
                rootView.getContext(), mCateTypeOnClickListener,
                "");
        cateTypeLineGridView.setAdapter(cateTypeAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Positioning runs in onStart because getDialog() has a window by then. It runs on every
        // start, so the window shape is applied again after the dialog returns from the
        // background.
        refreshDialogPosition();
    }


    //刷新dialog位置
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the layout reach the screen edges.
        // MATCH_PARENT width with WRAP_CONTENT height gives a full-width sheet only as tall as its
        // content. setAttributes must come after the edits to lp so that they take effect.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomMenuAnim;
        window.setAttributes(lp);
    }

    public CateTypeOnClickListener getCateTypeOnClickListener() {
        return mCateTypeOnClickListener;
    }

    public void setCateTypeOnClickListener(CateTypeOnClickListener cateTypeOnClickListener) {
        this.mCateTypeOnClickListener = cateTypeOnClickListener;
    }

    public List<CategoryTypeBean> getLstCateTypeBean() {
        return lstCateTypeBean;
    }

    public void setLstCateTypeBean(List<CategoryTypeBean> lstCateTypeBean) {
        this.lstCateTypeBean = lstCateTypeBean;
    }

    /**
     * 解决dialog重复show崩溃
     * @param manager
     * @param tag
     */
    public void show(FragmentManager manager, String tag) {
        // Exceptions from the remove or from the show are printed and swallowed, so a failed show
        // leaves no dialog and reports no error to the caller.
        try{
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
    }
}
