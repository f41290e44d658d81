/*
 * Shows a non-cancelable dialog for adding or editing one goods type, with a name field, a
 * sort-number field and, in edit mode, a delete button. The caller builds it with newInstance,
 * sets the mode, list position and starting texts through the setters, then calls show.
 * onCreateView inflates the layout, and initView copies those fields into the views and wires the
 * buttons. Submit checks that both fields are non-empty, parses the sort text as an int and calls
 * the listener's add or edit method. Delete reports only the position. Submit, cancel and delete
 * each close the dialog unless a check fails.
 */
package com.vallarex.distribution.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.GoodsTypeOnClickListener;
import com.vallarex.distribution.util.ToastUtil;

//商品类型新增/编辑的dialog
public class GoodsTypeDialog extends DialogFragment {

    private View rootView;

    private EditText mEditText;

    //弹窗标题
    private String sTitle;

    //输入框内容
    private String editValue;

    //排序 计数
    private String editSort;

    //非传递参数
    private  String sParamas;

    //数据位置
    private int position;

    //编辑框
    private EditText sortEditText;


    //头部颜色
    private int headBgColor = 0;

    //1=编辑 0=新增
    private int operatorType;
    /**
     * 新增修改传递数据
     */
    private GoodsTypeOnClickListener goodsTypeOnClickListener;

    //标题
    private TextView mTitleText;
    /**
     * With setCancelable(false), neither the back key nor a touch outside closes the dialog, so
     * only its buttons do. The mode stays 0 (add) until setOperatorType is called.
     */
    public static GoodsTypeDialog newInstance(String title,GoodsTypeOnClickListener editOnClick){
        GoodsTypeDialog goodsTypeDialog = new GoodsTypeDialog();
        //点dialog外部不消失
        goodsTypeDialog.setCancelable(false);
        goodsTypeDialog.setsTitle(title);
        goodsTypeDialog.setGoodsTypeOnClickListener(editOnClick);
        return goodsTypeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout_* attributes on its root are
        // dropped and the dialog window decides the size.
        rootView = inflater.inflate(R.layout.edit_goods_type_dialog,null);
        initView();
        return rootView;
    }


    @SuppressLint("SetTextI18n")
    public void initView() {
        mEditText = (EditText)this.rootView.findViewById(R.id.edit_text);
        mTitleText = (TextView) this.rootView.findViewById(R.id.title);
        sortEditText = (EditText) this.rootView.findViewById(R.id.edit_seq);
        // The dialog is reused: the texts saved at its last dismissal must not be restored over
        // the values set for this showing.
        mEditText.setSaveEnabled(false);
        sortEditText.setSaveEnabled(false);
        //修改标题
        mTitleText.setText(sTitle);
        // Mode 0 hides delete and mode 1 shows it. Any other value keeps the layout's own
        // visibility, and submit then calls neither listener method but still closes.
        if(operatorType == 0){
            rootView.findViewById(R.id.delete_btn).setVisibility(View.GONE);
        }else if(operatorType == 1){
            rootView.findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
        }
        //修改头部颜色
        if(headBgColor>0){
            // A positive headBgColor is treated as a color resource id and resolved through
            // getResources. The default 0 keeps the header color from the layout.
            rootView.findViewById(R.id.head_layout).setBackgroundColor(getResources().getColor(headBgColor));
        }
        //修改输入框内容
        if(editValue == null){
            // A null field becomes empty text rather than leaving whatever the view last held.
            mEditText.setText("");
        }else{
            mEditText.setText(editValue);
        }
        if(editSort == null){
            sortEditText.setText("");
        }else{
            sortEditText.setText(editSort);
        }

        //编辑框显示
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // Focus goes to the name field, so typing starts there.
        mEditText.requestFocus();

        //确定提交按钮
        rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string stops submission; a name made only of spaces passes. Each
                // failed check shows a toast and returns without dismissing, so the user can
                // correct the field.
                String typeName = mEditText.getText().toString();
                if(typeName == null || "".equals(typeName)){
                    ToastUtil.getInstance(rootView.getContext()).showIcon("输入类型名称");
                    return ;
                }
                String seq = sortEditText.getText().toString();
                if(seq == null || "".equals(seq)){
                    ToastUtil.getInstance(rootView.getContext()).showIcon("输入类型排序");
                    return ;
                }
                // Integer.valueOf throws NumberFormatException for text that is not an int, for
                // example a value beyond the int range, unless the sort field's input type limits
                // what can be typed.
                // A dialog rebuilt by the system has no listener, and then only closes.
                if(goodsTypeOnClickListener != null && operatorType == 0) {
                    // For example, in edit mode with name "Fruit", sort "3" and position 5, the
                    // edit branch calls onEditClick("Fruit", 3, 5).
                    goodsTypeOnClickListener.onAddClick(typeName, Integer.valueOf(seq));
                }else if(goodsTypeOnClickListener != null && operatorType == 1){
                    goodsTypeOnClickListener.onEditClick(typeName,Integer.valueOf(seq),position);
                }
                dismiss();//关闭对话框
            }
        });
        rootView.findViewById(R.id.name_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear buttons only empty their own field and leave the dialog open.
                mEditText.setText("");
            }
        });
        rootView.findViewById(R.id.seq_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortEditText.setText("");
            }
        });

        //取消提交按钮
        rootView.findViewById(R.id.cannel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //删除提交按钮
        rootView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //放回位置进行删除
                if(goodsTypeOnClickListener != null) {
                    // Delete passes only the stored position, which is 0 unless setPosition was
                    // called.
                    goodsTypeOnClickListener.onDelClick(position);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**相关备注属性的获取设置*/
    public String getEditValue() {
        return editValue;
    }

    /**
     * If the view already exists, a non-null value is written straight into the name field. The
     * value is always stored for the next initView. A null value leaves any visible text as it is
     * until the view is rebuilt.
     */
    public void setEditValue(String editValue) {
        //直接修改
        if(this.mEditText != null && editValue != null) {
            this.mEditText.setText(editValue);
        }
        this.editValue = editValue;
    }

    public GoodsTypeOnClickListener getGoodsTypeOnClickListener() {
        return goodsTypeOnClickListener;
    }

    public void setGoodsTypeOnClickListener(GoodsTypeOnClickListener goodsTypeOnClickListener) {
        this.goodsTypeOnClickListener = goodsTypeOnClickListener;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * Takes a color resource id, not a color value, because initView resolves it with getColor. A
     * value of 0 or below keeps the default header.
     */
    public void setHeadBgColor(int headBgColor) {
        this.headBgColor = headBgColor;
    }

    public int getOperatorType() {
        return operatorType;
    }

    /**
     * 类型 1 为编辑  0为新增
     * @param operatorType
     */
    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * 解决dialog重复show崩溃
     * @param manager
     * @param tag
     */
    public void show(FragmentManager manager, String tag) {
        // Any exception from the remove commit or from super.show is printed and swallowed, so the
        // caller gets no sign that the dialog failed to appear.
        try{
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    public String getsParamas() {
        return sParamas;
    }

    /**
     * Nothing in this dialog reads this value; it is only stored and returned to the caller.
     */
    public void setsParamas(String sParamas) {
        this.sParamas = sParamas;
    }

    public int getPosition() {
        return position;
    }

    /**
     * This index is handed back in onEditClick and onDelClick, so set it before showing an edit.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public String getEditSort() {
        return editSort;
    }

    /**
     * Unlike setEditValue, this only stores the text. A sort field that is already built changes
     * only at the next onCreateView.
     */
    public void setEditSort(String editSort) {
        this.editSort = editSort;
    }
}
