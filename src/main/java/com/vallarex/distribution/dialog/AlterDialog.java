/*
 * Shows a two-button message dialog with a title, a message and an optional rounded head image
 * loaded by Glide. The static factory and the setters only fill fields, and onCreateView reads
 * them once to build the view, so every value, headPic included, must be set before the dialog is
 * shown. Each button reports to the optional CallBack and then dismisses. show first removes this
 * fragment from the manager and swallows any exception from either transaction.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.widget.glide.GlideRoundTransform;

public class AlterDialog extends DialogFragment {
    private View rootView;
    private String title;
    private String message;
    private String btnConfirm;
    private String btnCannel;
    private TextView titleView;
    private TextView messageView;
    private TextView btnConfirmView;
    private TextView btnCannelView;
    /**
     * Image source handed to Glide; null or empty hides the head image. It is not a factory
     * parameter, so it is set through setHeadPic.
     */
    private String headPic;
    private ImageView headImage;
    private CallBack callBack;


    /**
     * callBack is not kept across recreation, so both buttons skip it when it is null. The empty
     * Bundle only satisfies the fragment argument contract.
     */
    public static AlterDialog newInstance(String title, String message, String btnConfirm, String btnCannel,  CallBack callBack) {
        Bundle args = new Bundle();
        AlterDialog fragment = new AlterDialog();
        fragment.setArguments(args);
        fragment.setTitle(title);
        fragment.setBtnCannel(btnCannel);
        fragment.setBtnConfirm(btnConfirm);
        fragment.setCallBack(callBack);
        fragment.setMessage(message);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alter_dialog, null);

        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        btnConfirmView = rootView.findViewById(R.id.tv_confirm);
        btnCannelView = rootView.findViewById(R.id.tv_cancel);
        headImage = rootView.findViewById(R.id.head_image);
        // Glide loads into headImage with all corners rounded; the view stays visible while the
        // image arrives.
        if(headPic!=null&&!"".equals(headPic)){
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(rootView.getContext(),GlideRoundTransform.CornerType.ALL));
            Glide.with(rootView.getContext()).load(headPic).apply(options).into(headImage);
        }else{
            headImage.setVisibility(View.GONE);
        }

        // The fields are copied into the views only here; setters called after the view exists do
        // not change what is shown.
        titleView.setText(title);
        messageView.setText(message);
        btnConfirmView.setText(btnConfirm);
        btnCannelView.setText(btnCannel);

        // The confirm button reports onNegative, and the cancel button below reports onCancel.
        // Both dismiss whether or not a callback is set.
        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onNegative();
                }
                AlterDialog.this.dismiss();
            }
        });
        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                AlterDialog.this.dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getBtnConfirm() {
        return btnConfirm;
    }

    public void setBtnConfirm(String btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public String getBtnCannel() {
        return btnCannel;
    }

    public void setBtnCannel(String btnCannel) {
        this.btnCannel = btnCannel;
    }

    /**
     * Any exception from the remove commit or from super.show is printed and dropped, so a failed
     * show leaves no dialog and gives the caller no error.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the button result: onNegative comes from the confirm button and onCancel from the
     * cancel button.
     */
    public static interface CallBack {
        public void onNegative();

        public void onCancel();
    }

}
