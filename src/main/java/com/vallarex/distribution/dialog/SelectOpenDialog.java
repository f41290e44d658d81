/*
 * Lets the user pick one of three business states and reports the chosen code to a listener on
 * submit. A tap on a row only changes the open field and redraws the three radio-style icons
 * through initSelectStatus. The value leaves the dialog only when submit is pressed. Cancel
 * dismisses without calling the listener, and it does not reset open.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.SelectOnClickListener;

public class SelectOpenDialog extends DialogFragment {

    private View rootView;
    private RelativeLayout selectLayout;
    private RelativeLayout unSelectLayout;
    private RelativeLayout unTodaySelectLayout;
    private ImageView selectImage;
    private ImageView unSelectImage;
    private ImageView unTodaySelectImage;

    private SelectOnClickListener selectOnClickListener;

    //0：休息；1：营业；2：今日休息
    private int open = 1;

    /**
     * Null arguments leave the defaults in place: open stays 1 and no listener is set, so submit
     * then just dismisses.
     */
    public static SelectOpenDialog newInstance(Integer open, SelectOnClickListener selectOnClickListener) {
        SelectOpenDialog fragment = new SelectOpenDialog();
        if(open!=null){
            fragment.setOpen(open);
        }
        if(selectOnClickListener!=null){
            fragment.setSelectOnClickListener(selectOnClickListener);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_open_dialog, null);
        initView();
        return rootView;
    }

    /**
     * 初始化view
     */
    public void initView() {
        // The views are looked up before initSelectStatus, which needs all three icons to be
        // non-null.
        selectLayout = (RelativeLayout)rootView.findViewById(R.id.select_layout);
        unSelectLayout = (RelativeLayout)rootView.findViewById(R.id.unselect_layout);
        selectImage = (ImageView) rootView.findViewById(R.id.select_img);
        unSelectImage = (ImageView) rootView.findViewById(R.id.unselect_img);
        unTodaySelectLayout = (RelativeLayout)rootView.findViewById(R.id.today_select_layout);
        unTodaySelectImage = (ImageView)rootView.findViewById(R.id.todayselect_img);
        initSelectStatus();
        // Each row sets its own code and redraws, so exactly one icon shows the selected image
        // after any tap.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = 1;
                initSelectStatus();
            }
        });
        unSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = 0;
                initSelectStatus();
            }
        });
        unTodaySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = 2;
                initSelectStatus();
            }
        });
        rootView.findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(selectOnClickListener!=null){
                    // Reports the code as currently held, including the initial value when no row
                    // was tapped.
                    selectOnClickListener.onSelectClick(open);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.cannel_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Resolves drawables through getContext(), so it must only run while the fragment is attached;
     * onCreateView and click handlers meet this. A value other than 0, 1 or 2 changes no icon, and
     * the images stay as the layout defines them.
     */
    private void initSelectStatus(){
        if(open == 1){
            selectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_select));
            unSelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
            unTodaySelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
        }else if(open == 0){
            selectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
            unSelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_select));
            unTodaySelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
        }else if(open==2){
            selectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
            unSelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_unselect));
            unTodaySelectImage.setImageDrawable(getContext().getDrawable(R.mipmap.m_select));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 先移除已存在的实例再显示，显示失败时忽略异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The fragment is removed in its own transaction before super.show adds it again. Any
        // exception only prints, so the dialog may silently not appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOpen(int open){
        this.open = open;
    }

    public void setSelectOnClickListener(SelectOnClickListener selectOnClickListener){
        this.selectOnClickListener = selectOnClickListener;
    }
}
