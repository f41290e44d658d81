/*
 * Shows a non-cancelable text-entry dialog whose submit button passes the entered text either to
 * an EidtOnClickListener together with an action code or to a TagOnClickListener. The two
 * factories differ only in which listener they set. No arguments Bundle is used;
 * onSaveInstanceState and onCreate carry the plain fields across recreation, while the listeners
 * are lost. initView builds the view from the fields and, for the money input type, attaches a
 * watcher that keeps the text a valid amount. Empty input shows the hint as a toast and keeps the
 * dialog open.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.EidtOnClickListener;
import com.vallarex.distribution.listener.TagOnClickListener;
import com.vallarex.distribution.util.ToastUtil;

public class EditTextDialog extends DialogFragment {
    private View rootView;
    private EditText mEditText;
    private TextView mTitleText;
    private TextView mTextView;
    private Integer maxLength;
    private Integer inputType;
    private String hint;
    private String editValue;
    private String sTitle;
    private String sMemo;
    private String sParamas;
    private boolean ifShowMemo;
    private TagOnClickListener tagOnClickListener;
    private EidtOnClickListener editOnClickListener;
    private int headBgColor = 0;
    private String actionCode;

    /**
     * maxLength and inputType must be non-null because initView unboxes both.
     */
    public static EditTextDialog newInstance(String sTitle,Integer inputType, Integer maxLength,
                                                       String hint, String editValue, TagOnClickListener tagOnClickListener,boolean ifShowMemo) {
        EditTextDialog fragment = new EditTextDialog();
        fragment.setCancelable(false);
        fragment.setInputType(inputType);
        fragment.setMaxLength(maxLength);
        fragment.setHint(hint);
        fragment.setEditValue(editValue);
        fragment.setTagOnClickListener(tagOnClickListener);
        fragment.setIfShowMemo(ifShowMemo);
        fragment.setsTitle(sTitle);
        return fragment;
    }

    /**
     * Same as the other factory but sets the action-code listener; that route also needs
     * setActionCode before submit.
     */
    public static EditTextDialog newInstance(String sTitle,Integer inputType, Integer maxLength,
                                             String hint, String editValue, EidtOnClickListener editOnClickListener,boolean ifShowMemo) {
        EditTextDialog fragment = new EditTextDialog();
        fragment.setCancelable(false);
        fragment.setInputType(inputType);
        fragment.setMaxLength(maxLength);
        fragment.setHint(hint);
        fragment.setEditValue(editValue);
        fragment.setEditOnClickListener(editOnClickListener);
        fragment.setIfShowMemo(ifShowMemo);
        fragment.setsTitle(sTitle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_text_dialog, null);
        initView();
        return rootView;
    }

    public void initView() {
        mEditText = rootView.findViewById(R.id.edit_text);
        mTextView = rootView.findViewById(R.id.txt_memo);
        mTitleText = rootView.findViewById(R.id.title);

        mTitleText.setText(sTitle);
        // headBgColor is a color resource id; 0 keeps the layout background.
        if (headBgColor > 0) {
            rootView.findViewById(R.id.head_layout).setBackgroundColor(getResources().getColor(headBgColor));
        }

        mEditText.setHint(hint);
        // The filter is in place before editValue is set, so a longer editValue is cut to
        // maxLength characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // input type 8192 marks a money field: decimal number with at most two fractional digits
        if (8192 == inputType.intValue()) {
            // The numeric keyboard with a decimal point replaces the raw inputType, and the
            // watcher below then corrects the text on every change.
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Keeps at most two digits after the point. For "12.345" the dot is at index 2
                    // and l = 6 - 1 - 2 = 3, so the text becomes its first 2 + 2 + 1 = 5
                    // characters, "12.34", with the cursor at the end.
                    if (s.toString().contains(".")) {
                        int l = s.length() - 1 - s.toString().indexOf(".");
                        if (l > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                            // setText calls this watcher again; the rerun sees an already
                            // corrected value and changes nothing, so the recursion stops after
                            // one level.
                            mEditText.setText(s);
                            int position = s.length();
                            mEditText.setSelection(position);
                        }
                    }


                    // A lone "." becomes "0." with the cursor after the point.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        mEditText.setText(s);
                        mEditText.setSelection(2);
                    }

                    // A leading zero may be followed only by the point: "05" is cut back to "0"
                    // with the cursor after it, while "0.5" is kept.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            mEditText.setText(s.subSequence(0, 1));
                            mEditText.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            mEditText.setInputType(inputType);
        }

        // The watcher is already attached here, so a money editValue is corrected too; for example
        // "05" is shown as "0".
        if (editValue == null) {
            mEditText.setText("");
        } else {
            mEditText.setText(editValue);
        }

        // sMemo is set only through setsMemo or restored state.
        if (isIfShowMemo()) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getsMemo());
        } else {
            mTextView.setVisibility(View.GONE);
        }
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text, spaces included, is passed on and the dialog closes; an
                // empty field shows the hint as a toast and the dialog stays open.
                String editText = mEditText.getText().toString();
                if (editText != null && !"".equals(editText)) {
                    // The action-code route is taken only when both actionCode and
                    // editOnClickListener are set; otherwise tagOnClickListener, if any, is called.
                    if(actionCode!=null&&editOnClickListener!=null) {
                        editOnClickListener.onEditValue(actionCode,editText);
                    }else if(tagOnClickListener!=null){
                        tagOnClickListener.onSelectClick(editText);
                    }
                    EditTextDialog.this.dismiss();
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

        // Cancel closes without calling either listener.
        rootView.findViewById(R.id.cannel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            maxLength = (Integer) savedInstanceState.getSerializable("maxLength");
            inputType = (Integer) savedInstanceState.getSerializable("inputType");
            hint = savedInstanceState.getString("hint");
            editValue = savedInstanceState.getString("editValue");
            sTitle = savedInstanceState.getString("sTitle");
            sMemo = savedInstanceState.getString("sMemo");
            sParamas = savedInstanceState.getString("sParamas");
            ifShowMemo = savedInstanceState.getBoolean("ifShowMemo");
            headBgColor = savedInstanceState.getInt("headBgColor");
            actionCode = savedInstanceState.getString("actionCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("maxLength", maxLength);
        outState.putSerializable("inputType", inputType);
        outState.putString("hint", hint);
        outState.putString("editValue", editValue);
        outState.putString("sTitle", sTitle);
        outState.putString("sMemo", sMemo);
        outState.putString("sParamas", sParamas);
        outState.putBoolean("ifShowMemo", ifShowMemo);
        outState.putInt("headBgColor", headBgColor);
        outState.putString("actionCode", actionCode);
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

    public void setEditValue(String editValue) {
        // Once the view is built, a non-null value also replaces the shown text and passes through
        // the money watcher; null clears only the field.
        if (mEditText != null && editValue != null) {
            mEditText.setText(editValue);
        }
        this.editValue = editValue;
    }

    public TagOnClickListener getTagOnClickListener() {
        return tagOnClickListener;
    }

    public void setTagOnClickListener(TagOnClickListener tagOnClickListener) {
        this.tagOnClickListener = tagOnClickListener;
    }

    public EidtOnClickListener getEditOnClickListener() {
        return editOnClickListener;
    }

    public void setEditOnClickListener(EidtOnClickListener editOnClickListener) {
        this.editOnClickListener = editOnClickListener;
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

    public String getsParamas() {
        return sParamas;
    }

    /**
     * Stored for callers and saved across recreation; the dialog itself never reads it.
     */
    public void setsParamas(String sParamas) {
        this.sParamas = sParamas;
    }

    public String getActionCode() {
        return actionCode;
    }

    /**
     * Set a non-null code together with an editOnClickListener to route submit through
     * onEditValue.
     */
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
