/*
 * Shows a dialog for entering a "spend X, take Y off" reduction rule and reports the result to the
 * caller. The caller passes the rule, a position and a listener through newInstance, and these
 * must be set before the view is created. If a rule is passed, its values are filled in and the
 * delete button is shown. Submit checks the input, writes whole-unit amounts into the bean
 * multiplied by 100, and hands the bean and position to the listener. Delete hands null with the
 * same position, so the listener tells a removal from an edit by the null bean.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.EditReductionClickListener;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.model.life.MerchantReductionBean;

public class ReducitonDialog extends DialogFragment {

    /**
     * Null means a new rule is being created. Otherwise it is the caller's own object, and submit
     * changes it in place.
     */
    private MerchantReductionBean merchantReductionBean;
    private View rootView;
    private ImageView totalClear;
    private ImageView delClear;
    private EditText totalEdit;
    private EditText delEdit;
    /**
     * Passed back to the listener unchanged on both submit and delete, so the caller can find
     * which rule was edited.
     */
    private Integer position;

    private EditReductionClickListener editReductionClickListener;

    public static ReducitonDialog newInstance(MerchantReductionBean merchantReductionBean,Integer position,EditReductionClickListener editReductionClickListener) {
        ReducitonDialog fragment = new ReducitonDialog();
        fragment.setMerchantReductionBean(merchantReductionBean);
        fragment.setPosition(position);
        fragment.setEditReductionClickListener(editReductionClickListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_reduction_dialog, null);
        initView();
        return rootView;
    }

    /**
     * 初始化view
     */
    public void initView() {
        totalEdit = (EditText) rootView.findViewById(R.id.total_edit);
        delEdit = (EditText) rootView.findViewById(R.id.del_edit);
        totalClear = (ImageView) rootView.findViewById(R.id.total_clear);
        delClear = (ImageView) rootView.findViewById(R.id.del_clear);
        // Stored amounts are divided by 100 for display, the inverse of the ×100 done on submit.
        // For example, an achieve of 10000 is shown as 100.
        if(merchantReductionBean != null){
            totalEdit.setText(""+merchantReductionBean.getAchieve()/100);
            delEdit.setText(""+merchantReductionBean.getReduction()/100);
            rootView.findViewById(R.id.del_btn).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.del_btn).setVisibility(View.GONE);
        }
        // findViewById on a view returns that view when the id matches, so this resolves to
        // totalClear itself.
        totalClear.findViewById(R.id.total_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalEdit.setText("");
            }
        });
        delClear.findViewById(R.id.del_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delEdit.setText("");
            }
        });
        // The fields are filled before the watchers are attached, so the clear icons start as the
        // layout sets them and only follow the text after the first edit.
        totalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    totalClear.setVisibility(View.GONE);
                } else {
                    totalClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        delEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    delClear.setVisibility(View.GONE);
                } else {
                    delClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rootView.findViewById(R.id.cannel_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only visible when a rule was passed in. It reports a null bean so the listener treats
        // the row at position as removed.
        rootView.findViewById(R.id.del_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(editReductionClickListener!=null){
                    editReductionClickListener.onClick(null,position);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A failed check returns before dismiss, which keeps the dialog open for
                // correction. A parse failure falls into the catch instead, and the dialog is then
                // dismissed.
                try {
                    String total = totalEdit.getText().toString();
                    if (total == null || "".equals(total)) {
                        ToastUtil.getInstance(rootView.getContext()).showIcon("请输入满金额");
                        return;
                    }
                    String reduction = delEdit.getText().toString();
                    if (reduction == null || "".equals(reduction)) {
                        ToastUtil.getInstance(rootView.getContext()).showIcon("请输入减金额");
                        return;
                    }
                    // Integer.valueOf throws on text that is not a whole number or that is out of
                    // int range. The catch below turns that into a toast. Equal amounts are
                    // rejected, so "20" and "20" fails, while "100" and "20" passes.
                    if (Integer.valueOf(total) <= Integer.valueOf(reduction)) {
                        ToastUtil.getInstance(rootView.getContext()).showIcon("满金额需要大于减金额");
                        return;
                    }
                    if (merchantReductionBean == null) {
                        merchantReductionBean = new MerchantReductionBean();
                    }
                    // Continuing that example, achieve becomes 10000, reduction becomes 2000 and
                    // the memo becomes "满100减20".
                    merchantReductionBean.setAchieve(Integer.valueOf(total) * 100);
                    merchantReductionBean.setReduction(Integer.valueOf(reduction) * 100);
                    merchantReductionBean.setMemo("满" + total + "减" + reduction);
                    if(editReductionClickListener!=null){
                        editReductionClickListener.onClick(merchantReductionBean,position);
                    }
                    // Clears the reference after handing it over, so a later submit on this
                    // instance builds a new bean instead of changing the one just reported.
                    merchantReductionBean = null;
                } catch (Exception e) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("请输入正确满减金额");
                }
                dismiss();
            }
        });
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
        // If the remove or the show throws, the stack trace is printed and the dialog does not
        // appear. The caller gets no signal.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MerchantReductionBean getMerchantReductionBean() {
        return merchantReductionBean;
    }

    public void setMerchantReductionBean(MerchantReductionBean merchantReductionBean) {
        this.merchantReductionBean = merchantReductionBean;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public EditReductionClickListener getEditReductionClickListener() {
        return editReductionClickListener;
    }

    public void setEditReductionClickListener(EditReductionClickListener editReductionClickListener) {
        this.editReductionClickListener = editReductionClickListener;
    }
}
