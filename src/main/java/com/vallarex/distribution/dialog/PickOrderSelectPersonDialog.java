/*
 * Shows a bottom-sheet dialog that lists a merchant's delivery staff, then either assigns a pick
 * order to the chosen person or notifies all of that merchant's staff about the order.
 * onCreateView restores arguments, shows the loading state and starts the staff list request. That
 * request's callback fills the list adapter and switches the loading layout to content, empty or
 * error. The confirm button reads the selected employee id from the adapter and posts an
 * assignment, while the notice button posts a notice for the order and merchant. Both write
 * requests share one loadDialog field, which dismiss closes before the fragment goes away, and a
 * successful assignment also triggers an order list refresh for the action code.
 */
package com.vallarex.distribution.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.PickMerchantPersonAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.user.EmployeeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickOrderSelectPersonDialog extends DialogFragment {

    private View rootView;
    /**
     * Replaced by each successful staff list response; the same list object is handed to the
     * adapter, so the adapter and this field point at one list.
     */
    private List<EmployeeBean> lstEmployee;

    private String actionCode;
    private Integer merchantId;
    private String orderNo;
    private Integer position;

    private LoadingLayout mLoading;
    private CustomNoScrollListView personList;
    private PickMerchantPersonAdapter pickMerchantPersonAdapter;
    /**
     * Holds the progress dialog of the latest assignment or notice request; each new request
     * overwrites it, and dismiss closes whichever one is current.
     */
    private LoadingDialog loadDialog;

    /**
     * Arguments go into fields through setters and into the Bundle, so they are restored if the
     * system recreates the fragment; orderNote becomes orderNo, and position is stored but not
     * read anywhere in this class.
     */
    public static PickOrderSelectPersonDialog newInstance(Integer merchantId,String orderNote ,Integer position,String actionCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantId", merchantId);
        bundle.putString("orderNo", orderNote);
        bundle.putSerializable("position", position);
        bundle.putString("actionCode", actionCode);

        PickOrderSelectPersonDialog fragment = new PickOrderSelectPersonDialog();
        fragment.setArguments(bundle);
        fragment.setActionCode(actionCode);
        fragment.setMerchantId(merchantId);
        fragment.setOrderNo(orderNote);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the panel's width and height are set on the window in
        // refreshDialogPosition rather than taken from a container.
        rootView = inflater.inflate(R.layout.popup_order_persion, null);

        // Arguments are re-read only when restoring saved state; on first creation the setters
        // called in newInstance have already filled these fields.
        if (savedInstanceState != null && getArguments() != null) {
            Bundle args = getArguments();
            merchantId = (Integer) args.getSerializable("merchantId");
            orderNo = args.getString("orderNo");
            position = (Integer) args.getSerializable("position");
            actionCode = args.getString("actionCode");
        }

        mLoading = rootView.findViewById(R.id.loading_layout);
        // The loading state shows until getData reports content, empty or an error.
        mLoading.showLoading();

        personList = rootView.findViewById(R.id.person_list);

        // initView starts the network request, so rootView, mLoading and personList must be
        // assigned before this call, since the request's callback uses all three.
        initView();

        initOnClick();

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog window exists by then, and
        // they are applied again on every start.
        refreshDialogPosition();
    }

    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//①设置透明状态栏,这个必须要加否则达不到效果,

        Window dialogWindow = getDialog().getWindow();
        // 状态背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 位置居底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 动画
        dialogWindow.setWindowAnimations(R.style.bottomMenuAnim);
        // 清除内边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽高
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Full width with content height, pinned to the bottom by the gravity above, so the dialog
        // reads as a bottom sheet.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.windowAnimations = R.style.bottomMenuAnim;
        dialogWindow.setAttributes(attributes);
    }

    private void initView(){
        getData(getMerchantId());
    }

    /**
     * 页面事件处理
     */
    private void initOnClick() {
        rootView.findViewById(R.id.btn_off_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counted as a double click shows a reopen hint and sends nothing; with no
                // adapter yet, because the list is still loading or failed, a click does nothing.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if (pickMerchantPersonAdapter != null) {
                        Integer personId = pickMerchantPersonAdapter.getSelectUserId();
                        // The adapter's selection is null or not positive until a person is
                        // picked; either case shows a toast asking the user to choose a delivery
                        // person.
                        if (personId != null && personId > 0) {
                            selectPersonToOrder(personId);
                        } else {
                            ToastUtil.getInstance(rootView.getContext()).showIcon("请选择配送员");
                        }
                    }
                } else {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("请重新打开该页面");
                }
            }
        });

        rootView.findViewById(R.id.tv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a double click is ignored without any toast, unlike the confirm button.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    noticAllPerson();
                }
            }
        });
    }

    /**
     * 订单委托给配送员
     */
    private void selectPersonToOrder(Integer personId) {
        // Each call builds a fresh LoadingDialog and overwrites the field, so dismiss only reaches
        // the most recent one.
        loadDialog = new LoadingDialog(rootView.getContext());
        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")//显示加载成功时的文字
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)//设置动画播放速度 SPEED_ONE，SPEED_TWO，SPEED_THREE
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", getOrderNo());
        // The id is sent as text by concatenation, for example 42 becomes "42".
        params.put("employeeId", "" + personId);
        ApiService.doPost(rootView.getContext(), ApiService.ORDER_URI, params, ApiManager.pickOrderAssignment, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity e) throws IOException {
                HttpResultModel model = e.getDecodeRetDetail(e.getRetDetail());
                if (model != null) {
                    // Only respcode 200 counts as success, which refreshes the order list for this
                    // action code and closes the dialog. Any other code shows the server message
                    // if there is one and marks the progress as failed, leaving the dialog open so
                    // another person can be chosen.
                    if (model.getRespcode() == 200) {
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        }
                        PickOrderAction.orderListUpdate(getActionCode());
                        dismiss();
                    } else {
                        if (model.getMessage() != null) {
                            ToastUtil.getInstance(rootView.getContext()).showIcon(model.getMessage());
                        }
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        }
                    }
                } else {//返回数据为空
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 通知所有配送员
     *
     */
    private void noticAllPerson() {
        loadDialog = new LoadingDialog(rootView.getContext());
        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")//显示加载成功时的文字
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)//设置动画播放速度 SPEED_ONE，SPEED_TWO，SPEED_THREE
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", getOrderNo());
        // The merchant id is concatenated as text, so a null id is sent as the word null.
        params.put("merchantId", "" + getMerchantId());
        ApiService.doPost(rootView.getContext(), ApiService.ORDER_URI, params, ApiManager.pickMerchantNoticePerson, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity e) throws IOException {
                HttpResultModel model = e.getDecodeRetDetail(e.getRetDetail());
                if (model != null) {
                    // On success a confirmation toast shows and the dialog closes; unlike an
                    // assignment, no order list refresh is triggered.
                    if (model.getRespcode() == 200) {
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        }
                        ToastUtil.getInstance(rootView.getContext()).showIcon("通知成功");
                        dismiss();
                    } else {
                        if (model.getMessage() != null) {
                            ToastUtil.getInstance(rootView.getContext()).showIcon(model.getMessage());
                        }
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        }
                    }
                } else {//返回数据为空
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity e) throws IOException {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 获得该商家的配送员信息
     */
    private void getData(Integer merchantId) {
        try {
            // Without a merchant id no request is made and the empty state shows at once.
            if (merchantId != null) {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("merchantId", "" + merchantId);
                ApiService.doPost(rootView.getContext(), ApiService.USER_URI, params, ApiManager.userMerchantPersonList, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity e) throws IOException {
                        HttpResultModel model = e.getDecodeRetDetail(e.getRetDetail());
                        if (model != null) {
                            if (model.getRespcode() == 200) {
                                // With code 200, an absent or empty payload and a parsed list with
                                // zero entries both lead to the empty state.
                                if (model.getJson() != null && !"".equals(model.getJson())) {

                                    // The anonymous TypeReference subclass keeps the generic
                                    // element type EmployeeBean at runtime, so fastjson builds
                                    // EmployeeBean items rather than plain maps.
                                    lstEmployee = JSON.parseObject(model.getJson(), new TypeReference<ArrayList<EmployeeBean>>() {
                                    });
                                    if (lstEmployee != null && lstEmployee.size() > 0) {
                                        // The first response creates the adapter with the list and
                                        // action code. Later responses reuse it, swap in the new
                                        // list, reattach it and notify it so the rows redraw.
                                        if (pickMerchantPersonAdapter == null) {
                                            pickMerchantPersonAdapter = new PickMerchantPersonAdapter(rootView.getContext(), lstEmployee, actionCode);
                                            personList.setAdapter(pickMerchantPersonAdapter);
                                            mLoading.showContent();
                                        } else {
                                            pickMerchantPersonAdapter.setLstEmployee(lstEmployee);
                                            personList.setAdapter(pickMerchantPersonAdapter);
                                            pickMerchantPersonAdapter.notifyDataSetChanged();
                                            mLoading.showContent();
                                        }
                                    }
                                    else{
                                        mLoading.showEmpty();
                                    }
                                } else {
                                    //没有配送员

                                    mLoading.showEmpty();
                                }
                            } else {
                                //错误

                                mLoading.showState();
                            }
                        } else {
                            //错误

                            mLoading.showState();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity e) {
                        //错误

                        mLoading.showState();
                    }
                });
            } else {
                //没有配送员

                mLoading.showEmpty();
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged, and the
            // loading layout keeps whatever state it already had.
            LogUtils.e(e);

        }
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public void dismiss() {
        // The progress dialog is closed first so it does not stay on screen after the fragment
        // that created it is dismissed on a success path.
        if (loadDialog != null) {
            loadDialog.close();
        }
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment in its own committed transaction lets show be called again on
            // an instance that is already added. Any exception, such as one from committing after
            // state is saved, is printed and the dialog is then not shown.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
