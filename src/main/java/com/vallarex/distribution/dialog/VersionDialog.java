/*
 * Presents an app-update notice built from a VersionBean and forwards update requests to a
 * CallBack. A type of 1 makes the dialog non-cancelable and shows only btn_update, which calls
 * onUpdate without dismissing, so the notice stays on screen. Any other type, or a null type,
 * makes it cancelable and shows the version_type_all group instead. When no bean is set, the bare
 * layout is shown with no text bound and no button listeners.
 */
package com.vallarex.distribution.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.MessageItemAdapter;
import com.vallarex.distribution.widget.listView.LinearListView;
import com.vallarex.framework.model.VersionBean;

public class VersionDialog extends DialogFragment {

    private VersionBean versionBean;
    private View rootView;

    /**
     * Called by both update buttons. A null value makes them do nothing beyond their own dismiss
     * behaviour.
     */
    private CallBack callBack;

    /**
     * The bean and callback are kept in fields, not in the arguments bundle, which stays empty.
     */
    public static VersionDialog newInstance(VersionBean versionBean, CallBack callBack) {
        Bundle args = new Bundle();
        VersionDialog fragment = new VersionDialog();
        fragment.setArguments(args);
        fragment.setVersionBean(versionBean);
        fragment.setCallBack(callBack);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.version_dialog, null);
        if (versionBean != null) {
            LinearListView lstMessage = (LinearListView) rootView.findViewById(R.id.lst_message);
            // getContent() feeds the adapter directly, so each content entry becomes one row of
            // the message list.
            MessageItemAdapter messageItemAdapter = new MessageItemAdapter(getContext(), versionBean.getContent());
            lstMessage.setAdapter(messageItemAdapter);
            // The null check comes first because getType() is compared after unboxing, and
            // comparing a null value would throw.
            if(versionBean.getType()!=null&&versionBean.getType()==1){
                this.setCancelable(false);
                rootView.findViewById(R.id.version_type_all).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
            }else{
                this.setCancelable(true);
                rootView.findViewById(R.id.version_type_all).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_update).setVisibility(View.GONE);
            }
            if(versionBean.getTitle()!=null){
                ((TextView)rootView.findViewById(R.id.version_title)).setText(versionBean.getTitle());
            }
            if(versionBean.getVersionName()!=null){
                ((TextView)rootView.findViewById(R.id.version_name)).setText(versionBean.getVersionName());
            }
            rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rootView.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No dismiss here: in forced mode this button keeps the dialog open after
                    // requesting the update.
                    if(callBack!=null){
                        callBack.onUpdate();
                    }
                }
            });
            rootView.findViewById(R.id.btn_update_small).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack!=null){
                        callBack.onUpdate();
                    }
                    // This optional-update path dismisses after reporting, unlike btn_update
                    // above.
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Making the window background transparent lets only the layout's own drawn shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }

    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 先移除已存在的实例再显示，显示失败时忽略异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from the remove or the show are printed and swallowed, so the notice may not
        // appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the caller to start the update when the user taps an update button.
     */
    public interface CallBack{
        public void onUpdate();
    }
}
