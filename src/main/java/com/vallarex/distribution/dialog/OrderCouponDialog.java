/*
 * Shows a dialog with a title, a merchant name and a QR code built from a coupon string. Callers
 * create it with newInstance, set the merchant name, code and type through the setters, then call
 * show. The fields are written to and read back from the saved instance state, so they survive
 * recreation of the fragment. onCreateView fills the text views, applies the type-2 header and
 * save button, and then posts a message whose handler draws the QR bitmap into imgQr.
 */
package com.vallarex.distribution.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.distribution.R;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ImageUtils;
import com.vallarex.distribution.util.ScreenUtil;
import com.king.zxing.util.CodeUtils;

/**
 * 券码对话框
 */

public class OrderCouponDialog extends DialogFragment {

    //调用来源
    public static final String fromAction = "OrderCouponDialog";
    //对话框标题
    private String title;
    //商家名称
    private String merchantName;
    //券码，用于生成二维码
    private String couponCode;
    //标题
    private TextView titleView;
    //商家名称
    private TextView merchantView;
    //关闭对话框
    private ImageView imgClose;
    //二维码显示框
    private ImageView imgQr;
    //root view
    private View rootView;
    //样式类型
    private Integer type = 1;


    /**
     * 显示
     * @param fragmentManager
     * @param tag
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag){
        // The remove transaction is committed before super.show adds the fragment under the given
        // tag. If either step throws, the exception is only printed and the caller gets no error.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this).commit();
            super.show(fragmentManager, tag);
        }
        catch(Exception err){
            err.printStackTrace();
        }
    }

    /**
     * 处理器
     */
    private Handler mHandler = new Handler(){
        // The no-argument Handler uses the looper of the thread that built the fragment, so the QR
        // is drawn on that thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1000 is the only one acted on, and onCreateView sends it only after rootView
            // and imgQr are bound.
            if(msg.what == 1000){
                // With no coupon code nothing is drawn, and imgQr keeps whatever the layout gives
                // it.
                if(couponCode != null) {
                    // The QR side length is the screen width less ScreenUtil.dip2px(90.0F) pixels.
                    // On a 1080-pixel-wide screen where that call returns 270, the code is 810
                    // pixels square, and the ic_logo drawable, turned into a bitmap, is passed in
                    // as the logo.
                    Bitmap bitmap = CodeUtils.createQRCode(couponCode, ScreenUtil.getScreenWidth(rootView.getContext())-ScreenUtil.dip2px(90.0F), ImageUtils.getBitmapFormDrawable(rootView.getContext(), getResources().getDrawable(R.drawable.ic_logo)));
                    imgQr.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * 构造函数
     * @return
     * @param title:标题
     */
    public static OrderCouponDialog newInstance(String title) {
        // Title, merchant name, code and type live in fields and the saved instance state, not in
        // the argument Bundle. They must be set before show() is called.
        Bundle args = new Bundle();
        OrderCouponDialog fragment = new OrderCouponDialog();
        fragment.setArguments(args);
        // Cancelable, so the back key closes the dialog as well as the close button.
        fragment.setCancelable(true);
        fragment.setTitle(title);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is only non-null after recreation. The restored values replace whatever the setters
        // had put in, and the keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            merchantName = savedInstanceState.getString("merchantName");
            couponCode = savedInstanceState.getString("couponCode");
            // The value comes back through getSerializable and a cast. It is null when the key is
            // missing, which onCreateView tolerates by skipping the type check.
            type = (Integer) savedInstanceState.getSerializable("type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("merchantName", merchantName);
        outState.putString("couponCode", couponCode);
        outState.putSerializable("type", type);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout's root layout params; the DialogFragment
        // places the returned view in its dialog window.
        rootView = inflater.inflate(R.layout.order_coupon_dialog, null);
        //标题
        titleView = (TextView)rootView.findViewById(R.id.title);
        titleView.setText(this.title);
        //商家名称
        merchantView = (TextView)rootView.findViewById(R.id.merchant_name);
        merchantView.setText(this.merchantName);
        //关闭按钮
        imgClose = (ImageView)rootView.findViewById(R.id.btn_close);
        // Type 2 tints the header with colorPrimary and reveals the save-QR row. Any other value,
        // including the default 1 or null, keeps the layout as inflated.
        if(type!=null){
            if(type.intValue()==2){
                RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(R.id.head_layout);
                headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                //保存二维码
                rootView.findViewById(R.id.merchant_download_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.merchant_download_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // couponCode is read when the row is tapped, so the value current at that
                        // moment is saved, tagged with fromAction as the caller.
                        AppBusAction.saveMerchantQrImage(couponCode, fromAction);
                    }
                });
            }
        }

        //二维码显示框
        imgQr = (ImageView)rootView.findViewById(R.id.img_qr);
        // The QR is drawn through the handler rather than inline, so the work runs after
        // onCreateView returns. imgQr and rootView must be assigned before this send because
        // handleMessage uses both.
        Message message = new Message();
        message.what = 1000;
        mHandler.sendMessage(message);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Read by the handler and the save click, so it must be set before the view is created for the
     * QR to appear.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Read only in onCreateView, so it takes effect only if set before the dialog view is created.
     */
    public void setType(Integer type) {
        this.type = type;
    }
}
