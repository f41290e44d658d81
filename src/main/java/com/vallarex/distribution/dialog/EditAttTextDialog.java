/*
 * Shows a non-cancelable text-entry dialog with a title, a length-limited input, an optional memo
 * line and up to two submit buttons that hand the entered text to an AttOnClickListener.
 * newInstance puts title, inputType, maxLength, hint and the submit label into the arguments and
 * also sets them, with the rest, as fields. onCreateView restores the argument values when the
 * fields are empty, then initView builds the view from the fields. Empty input never reaches the
 * listener; it shows the hint as a toast and keeps the dialog open.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.AttOnClickListener;
import com.vallarex.distribution.util.ToastUtil;

public class EditAttTextDialog extends DialogFragment {
    private View rootView;
    private EditText mEditText;
    private TextView mTitleText;
    private TextView mSubmitText;
    private TextView mTextView;
    private Integer maxLength;
    private Integer inputType;
    private String hint;
    private String editValue;
    private String mSubmitValue;
    private String sTitle;
    private String sMemo;
    private boolean ifShowMemo;
    private int headBgColor = 0;
    private AttOnClickListener attOnClickListener;

    /**
     * maxLength and inputType must be non-null because initView unboxes both; they are kept in the
     * arguments. attOnClickListener is not kept across recreation, so both submit buttons skip it
     * when it is null.
     */
    public static EditAttTextDialog newInstance(String sTitle,Integer inputType, Integer maxLength,
                                                       String hint, String editValue, String mSubmitValue, AttOnClickListener attOnClickListener,boolean ifShowMemo) {
        EditAttTextDialog fragment = new EditAttTextDialog();
        Bundle args = new Bundle();
        args.putString("sTitle", sTitle);
        args.putInt("inputType", inputType);
        args.putInt("maxLength", maxLength);
        args.putString("hint", hint);
        args.putString("submitValue", mSubmitValue);
        fragment.setArguments(args);
        // Back presses and outside touches do not close the dialog, so it closes through its
        // buttons or a dismiss call.
        fragment.setCancelable(false);
        fragment.setInputType(inputType);
        fragment.setMaxLength(maxLength);
        fragment.setHint(hint);
        fragment.setEditValue(editValue);
        fragment.setAttOnClickListener(attOnClickListener);
        fragment.setIfShowMemo(ifShowMemo);
        fragment.setsTitle(sTitle);
        fragment.setSubmitValue(mSubmitValue);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_att_text_dialog, null);
        // A dialog rebuilt by the system has only its arguments; the listener is not kept.
        if (maxLength == null && getArguments() != null) {
            Bundle args = getArguments();
            sTitle = args.getString("sTitle");
            inputType = args.getInt("inputType");
            maxLength = args.getInt("maxLength");
            hint = args.getString("hint");
            mSubmitValue = args.getString("submitValue");
        }
        initView();
        return rootView;
    }

    /**
     * Must run after rootView is inflated; it unboxes maxLength and inputType, so both must be
     * non-null by then.
     */
    public void initView() {
        mEditText = rootView.findViewById(R.id.edit_text);
        mTextView = rootView.findViewById(R.id.txt_memo);
        mTitleText = rootView.findViewById(R.id.title);
        mSubmitText = rootView.findViewById(R.id.submit_save_txt);

        mTitleText.setText(sTitle);
        // headBgColor is a color resource id; the default 0 keeps the layout's own background.
        if (headBgColor > 0) {
            rootView.findViewById(R.id.head_layout).setBackgroundColor(getResources().getColor(headBgColor));
        }

        // The second submit button appears only when a non-empty label was given.
        if (mSubmitValue != null && !"".equals(mSubmitValue)) {
            rootView.findViewById(R.id.submit_save_btn).setVisibility(View.VISIBLE);
            mSubmitText.setText(mSubmitValue);
        }else{
            rootView.findViewById(R.id.submit_save_btn).setVisibility(View.GONE);
        }

        mEditText.setHint(hint);
        // The filter is installed before the text is set, so an editValue longer than maxLength is
        // cut to its first maxLength characters; for example maxLength 4 turns "abcdef" into
        // "abcd".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        mEditText.setInputType(inputType);
        if (editValue == null) {
            mEditText.setText("");
        } else {
            mEditText.setText(editValue);
        }

        // sMemo comes only from setsMemo, which must run before the view is built for the memo to
        // show.
        if (isIfShowMemo()) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getsMemo());
        } else {
            mTextView.setVisibility(View.GONE);
        }
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        // Any non-empty text, even spaces only, goes to onSelectClick and then the dialog closes;
        // empty text shows the hint as a toast instead.
        rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = mEditText.getText().toString();
                if (editText != null && !"".equals(editText)) {
                    if (attOnClickListener != null) {
                        attOnClickListener.onSelectClick(editText);
                    }
                    EditAttTextDialog.this.dismiss();
                } else {
                    ToastUtil.getInstance(rootView.getContext()).showIcon(getHint());
                }
            }
        });

        // Same check as the main button, but the text goes to onSaveSelectClick.
        rootView.findViewById(R.id.submit_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = mEditText.getText().toString();
                if (editText != null && !"".equals(editText)) {
                    if (attOnClickListener != null) {
                        attOnClickListener.onSaveSelectClick(editText);
                    }
                    EditAttTextDialog.this.dismiss();
                } else {
                    ToastUtil.getInstance(rootView.getContext()).showIcon(getHint());
                }
            }
        });

        rootView.findViewById(R.id.name_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

        // Closes without calling the listener.
        rootView.findViewById(R.id.cannel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAttTextDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getInputType() {
        return inputType;
    }

    public void setInputType(Integer inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getEditValue() {
        return editValue;
    }

    /**
     * Once the view exists, a non-null value also replaces the shown text; a null value clears the
     * field but leaves the shown text as it is.
     */
    public void setEditValue(String editValue) {
        if (mEditText != null && editValue != null) {
            mEditText.setText(editValue);
        }
        this.editValue = editValue;
    }

    public void setAttOnClickListener(AttOnClickListener attOnClickListener) {
        this.attOnClickListener = attOnClickListener;
    }

    public String getsMemo() {
        return sMemo;
    }

    public void setsMemo(String sMemo) {
        this.sMemo = sMemo;
    }

    public boolean isIfShowMemo() {
        return ifShowMemo;
    }

    public void setIfShowMemo(boolean ifShowMemo) {
        this.ifShowMemo = ifShowMemo;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * Takes a color resource id, read only when initView runs.
     */
    public void setHeadBgColor(int headBgColor) {
        this.headBgColor = headBgColor;
    }

    public void setSubmitValue(String mSubmitValue) {
        this.mSubmitValue = mSubmitValue;
    }

    /**
     * Exceptions from the remove commit or from super.show are printed and dropped, so a failed
     * show is silent to the caller.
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

}
