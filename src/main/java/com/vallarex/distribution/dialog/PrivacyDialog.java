/*
 * Shows a privacy consent dialog whose message contains two tappable titles, each opening a web
 * page activity with a title, URL and share flag in the intent extras. The two buttons report the
 * user's choice through the CallBack interface and then close the dialog. Cancel, outside touches
 * and the back key are all blocked, so only those buttons close it.
 */
package com.vallarex.distribution.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.WebPageActivity;

/**
 * 用户隐私对话框
 */

public class PrivacyDialog extends DialogFragment {

    private View rootView;

    private TextView titleView;

    private TextView messageView;

    private String title;

    private String message;

    private String btnConfirm;

    private String btnCannel;

    private TextView btnConfirmView;

    private TextView btnCannelView;

    private CallBack callBack;



    /**
     * The callback lives in a field, not the Bundle, so a fragment the system recreates will have
     * a null callBack, and the buttons then skip it.
     */
    public static PrivacyDialog newInstance(CallBack callBack) {
        Bundle bundle = new Bundle();
        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(bundle);
        fragment.setCallBack(callBack);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message is built by appending, in order, the fixed lead-in text, the clickable
        // privacy title, a joining word, the clickable terms title and a closing phrase.
        rootView = inflater.inflate(R.layout.privacy_dialog, null);
        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        btnConfirmView = rootView.findViewById(R.id.tv_confirm);
        btnCannelView = rootView.findViewById(R.id.tv_cancel);
        SpannableString spannableString1 = new SpannableString("亲,感谢您对星河优选的信任！我们依据最新的监管要求更新了");
        SpannableString privacy = new SpannableString("《隐私策略》");
        // The span runs from index 0 to the string's length, so the whole bracketed title,
        // brackets included, responds to taps.
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent privacyUri = new Intent(getContext(), WebPageActivity.class);
                privacyUri.putExtra("title", getResources().getString(R.string.menu_privacy_protection));
                privacyUri.putExtra("url", "https://www.vendor.example//app/legal-agreement/pick.html");
                privacyUri.putExtra("share", "1");
                // Only the privacy link passes a referpage extra; the terms link sends title, url
                // and share alone.
                privacyUri.putExtra("referpage", "3.4");
                startActivity(privacyUri);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the primary color, without underline and on a white
                // background, in place of the default link styling.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.white);
            }

        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString he = new SpannableString("和");
        SpannableString protocol = new SpannableString("《服务条款》");
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent protocolIntent = new Intent(getContext(), WebPageActivity.class);
                protocolIntent.putExtra("title", getResources().getString(R.string.menu_protocol));
                protocolIntent.putExtra("url", "http://vendor.example/app/128/static/sla_use.html");
                protocolIntent.putExtra("share", "1");
                startActivity(protocolIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary  ));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.white);

            }

        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString tedian = new SpannableString("，特向您说明如下：");
        messageView.append(spannableString1);
        messageView.append(privacy);
        messageView.append(he);
        messageView.append(protocol);
        messageView.append(tedian);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would show but not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // The confirm button reports onNegative and the cancel button reports onCancel; each
        // dismisses the dialog whether or not a callback is set.
        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onNegative();
                }
                dismiss();
            }
        });
        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                dismiss();
            }
        });
        //设置点击外部是否可以取消弹框
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes the back key so it cannot close the dialog; every other key
        // returns false and is handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else return false;//默认返回 false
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

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The same remove-then-show step as the pick dialog: a stale instance is removed
            // first, and any exception is printed instead of showing the dialog.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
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
     * Implemented by the caller of newInstance; each method runs just before the dialog is
     * dismissed by its button.
     */
    public interface CallBack {
        void onNegative();

        void onCancel();

    }

}
