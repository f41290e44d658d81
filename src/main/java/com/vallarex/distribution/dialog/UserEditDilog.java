/*
 * Shows a bottom-anchored dialog with a single text field for editing a user name, with a
 * 12-character countdown. A text watcher keeps the counter, the confirm button's background and
 * the isSubmit flag in step with the field. Confirm does nothing until the field holds text, and
 * then hands the text to the listener. setUserName must be called before the view is created for
 * the field to be prefilled. Each onStart re-applies the bottom, full-width window layout and
 * requests the soft keyboard.
 */
package com.vallarex.distribution.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.CustomOnClickListener;

public class UserEditDilog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    // 弹出输入框
    private EditText editContent;
    private LinearLayout bottomLayout;
    private TextView textNum;
    private TextView btnConfirm;
    private TextView btnCancel;
    private Context mContext;
    /**
     * Confirm is allowed only when this is true. It is set only by the watcher, so it stays false
     * until the field's text changes.
     */
    private boolean isSubmit;

    private String userName;

    // 确认回调
    private CustomOnClickListener customOnClickListener;

    /**
     * 创建底部弹出编辑框
     */
    public static UserEditDilog newInstance(Context context,
                                           CustomOnClickListener customOnClickListener) {
        UserEditDilog bottomMenu;
        Bundle bundle = new Bundle();
        bottomMenu = new UserEditDilog();
        // Only the listener is stored here. The current name must be supplied separately through
        // setUserName.
        bottomMenu.setCustomOnClickListener(customOnClickListener);
        return bottomMenu;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popupwindow_edit, null);
        initView();
        return rootView;
    }

    private void initView() {
        editContent = (EditText) rootView.findViewById(R.id.edit_content);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        textNum = (TextView) rootView.findViewById(R.id.text_num);
        btnConfirm = (TextView) rootView.findViewById(R.id.btn_confirm);
        btnCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is 12 minus the current length, so a 5-character name shows "7". When
                // the field is empty, the counter resets to "12" and confirm turns grey.
                String editData = editContent.getText().toString();
                if (editData == null || editData.length() < 1) {
                    textNum.setText("12");
                    btnConfirm.setBackgroundResource(R.drawable.grey_button);
                    isSubmit = false;
                    return;
                }
                btnConfirm.setBackgroundResource(R.drawable.signin_button);
                isSubmit = true;
                int num = 12 - editData.length();
                textNum.setText(num + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This setText runs after the watcher is attached, so a non-empty name also sets isSubmit
        // and switches confirm to its active background. For example, "Alex" shows 8.
        if(userName!=null){
            editContent.setText(userName);
            int num = 12 - userName.length();
            textNum.setText(num + "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    /**
     * 刷新dialog的位置
     */
    private void refreshDialogPosition() {
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width at the bottom edge.
        getDialog().getWindow().addFlags(67108864);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.bottomMenuAnim; // 添加动画
        window.setAttributes(params);
        // Focus is requested again, and the keyboard is asked for with SHOW_IMPLICIT. Because this
        // runs from onStart, the keyboard is requested every time the dialog becomes visible
        // again.
        if(editContent !=null){
            editContent.requestFocus();
            // 设置获取焦点弹出输入框
            InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService(rootView.getContext().INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            // Taps while the field is empty are ignored, and the dialog stays open.
            if (!isSubmit) {
                return;
            }
            if (customOnClickListener != null) {
                // The raw field text is passed as typed, with no trimming.
                customOnClickListener.onClick(editContent.getText().toString());
            }
            // A tap on bottom_layout falls through with no action, so touching the panel neither
            // confirms nor dismisses.
            dismiss();
        } else if (v.getId() == R.id.bottom_layout) {
        }
    }

    public void setCustomOnClickListener(
            CustomOnClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    /**
     * 先移除已存在的实例再显示，显示失败时忽略异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A failure to show is only printed, and the caller is not notified.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
