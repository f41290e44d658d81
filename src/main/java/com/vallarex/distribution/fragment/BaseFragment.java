/*
 * Base fragment that gives subclasses a parameter map to read during setup and a shared phone-call
 * flow. call shows one reused confirmation dialog. Confirming dials at once if CALL_PHONE is
 * granted; otherwise it asks for the permission with request code 100. Results are passed to
 * EasyPermissions, which calls onPermissionsGranted to dial the stored phoneNum or
 * onPermissionsDenied to show a toast.
 */
package com.vallarex.distribution.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础页面
 */
public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks{
    //定义参数
    public Map<String,Object> parames = new HashMap<>();

    public Map<String, Object> getParames() {
        return parames;
    }

    /**
     * Replaces the whole map; subclasses that read it while creating their view need it set before
     * then.
     */
    public void setParames(Map<String, Object> parames) {
        this.parames = parames;
    }

    /**
     * Created on the first call and reused afterwards, with only its message changed, so its
     * callback is the one built on that first call.
     */
    private AlterDialog mAlterDialog;
    // 用作全局调用电话号码
    public String phoneNum;

    public void call(String phoneNum) {
        this.phoneNum = phoneNum;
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
                                    if (checkReadPermission(new String[]{Manifest.permission.CALL_PHONE},
                                            "需要拨打电话权限", 100)){
                                        // Reads the field rather than the parameter, because the
                                        // reused callback must dial the number from the latest
                                        // call.
                                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+BaseFragment.this.phoneNum));
                                        startActivity(intent);
                                    }

                                }
                                @Override
                                public void onCancel() {

                                }

                            });
        }
        mAlterDialog.setMessage(phoneNum);
        mAlterDialog.show(getFragmentManager(), "AlterDialog");
    }
    /**
     * 权限申请
     * @param tag
     * @param okName
     * @param requestId
     * @return 是否已经有了这些权限。
     */
    public boolean checkReadPermission(String[] tag, String okName, int requestId) {
        // Returns true only when all requested permissions are already held; otherwise it starts
        // the request and returns false, and the outcome arrives through the permission callbacks.
        if (EasyPermissions.hasPermissions( this.requireContext(),tag)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, okName, requestId, tag);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can route it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 100 is the request code used by call, so only the phone permission request leads to
        // dialing here.
        if (requestCode == 100){
            if (phoneNum != null && !"".equals(phoneNum)){
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100){
            ToastUtil.getInstance(this.getContext()).showIcon("获取权限失败");
        }
    }

}
