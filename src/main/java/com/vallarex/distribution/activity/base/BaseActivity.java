package com.vallarex.distribution.activity.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.util.ActivityManagerUtils;
import com.vallarex.distribution.util.ToastUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础页面
 * Every screen registers with ActivityManagerUtils while it lives, so that screens can be closed
 * by class or all at once. It also offers the phone call and the permission check the screens
 * share, the same way fragment.BaseFragment does for fragments.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private AlterDialog mAlterDialog;
    // 用作全局调用电话号码
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed on destroy so the manager never holds a destroyed screen.
        ActivityManagerUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Colours the layout's status bar strip (the view with id base_bar); a missing view is
     * ignored.
     */
    public void setBaseBarColor(View baseBar, int color) {
        if (baseBar != null) {
            baseBar.setBackgroundColor(color);
        }
    }

    /**
     * Asks for confirmation, then dials the number; without the CALL_PHONE permission it is
     * requested first and the call is placed from onPermissionsGranted.
     */
    public void call(String phoneNum) {
        // Kept in a field because both the reused dialog's callback and onPermissionsGranted read
        // the number from here.
        this.phoneNum = phoneNum;
        // The dialog is created once and reused; its callback reads the phoneNum field, so the
        // latest number is dialed.
        if (mAlterDialog == null) {
            mAlterDialog = AlterDialog
                    .newInstance(
                            "拨打电话 ",
                            phoneNum,
                            "确定",
                            "取消",
                            new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    // Request code 100 is the one onPermissionsGranted and
                                    // onPermissionsDenied check.
                                    if (checkReadPermission(new String[]{Manifest.permission.CALL_PHONE},
                                            "需要拨打电话权限", 100)) {
                                        // Reached only when CALL_PHONE is already held. Otherwise
                                        // the call is placed from onPermissionsGranted.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseActivity.this.phoneNum));
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                            });
        }
        // The dialog is reused, so its message is refreshed with each new number.
        mAlterDialog.setMessage(phoneNum);
        mAlterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * 权限申请
     * @param tag
     * @param okName
     * @param requestId
     * @return 是否已经有了这些权限。
     */
    public boolean checkReadPermission(String[] tag, String okName, int requestId) {
        // True only when the permissions are already granted; otherwise a request starts and its
        // result arrives later through the permission callbacks.
        if (EasyPermissions.hasPermissions(this, tag)) {
            return true;
        } else {
            // okName is the rationale text shown with the request.
            EasyPermissions.requestPermissions(this, okName, requestId, tag);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant asked for by call places the call with the number kept when call was made.
        if (requestCode == 100) {
            // A null or empty number places no call.
            if (phoneNum != null && !"".equals(phoneNum)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Other request codes are left to the screens that made them.
        if (requestCode == 100) {
            ToastUtil.getInstance(this).showIcon("获取权限失败");
        }
    }

}
