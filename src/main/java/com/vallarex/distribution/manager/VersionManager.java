package com.vallarex.distribution.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.FileHelper;
import com.vallarex.framework.model.VersionBean;
import com.vallarex.framework.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 版本管理
 * 1.取本地版本
 * 2.与本次比较
 * 3.更新文件
 * 4.文件下载完成后根据文件判断是否有新版本，再替换版本
 */
public class VersionManager {
    private VersionBean version;//版本信息
    private FileDownloadThread thread;
    private String fileName = "version";
    private List<VersionListener> versionListener=new ArrayList<>();//版本监听
    /**
     * 操作所需要的系统权限
     */
    private String[] mPermissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public VersionManager(Context context) {
        this.version = getVersion(context);
        //文件下载完成后通知界面安装
        addVersionListener(new VersionListener() {
            @Override
            public void isFinish() {
                AppBusAction.updateAppVersion();
            }
        });
    }

    private static VersionManager instance;

    public static synchronized VersionManager getInstance(Context context) {
        if (instance == null) {
            instance = new VersionManager(context);
        }
        return instance;
    }

    /**
     * 取本地版本
     */
    public VersionBean getVersion(Context context) {
        VersionBean version = null;
        if (EasyPermissions.hasPermissions(context, mPermissionList)) {
            if (new File(FileHelper.getVersionDir()).exists()) {
                try {
                    File file = new File(FileHelper.getVersionDir() + fileName);
                    if (!(file.exists() && file.isFile())) {
                        return version;
                    }
                    InputStream inputStream = new FileInputStream(file);
                    String versionInfo = FileHelper.convertStreamToString(inputStream);
                    version = JSON.parseObject(versionInfo, VersionBean.class);
                } catch (Exception e) {
                    Log.e("getVersion is errors:",e.getLocalizedMessage());
                }
            }
        }
        return version;
    }

    /**
     * 判断是否是新版本，是新版本就更新
     */
    public boolean isNewVersion(VersionBean serviceVersion, Context context) {
        boolean isNewVersion = true;
        try {
            if (!EasyPermissions.hasPermissions(context, mPermissionList)) {
                return false;
            }
            if (serviceVersion == null || serviceVersion.getType() == 2
                    || serviceVersion.getVersionCode() <= Integer.parseInt(SystemUtil.getVersion(context))) {
                isNewVersion = false;
            }
            if (version != null && version.getState() == 2 && version.getType() != 2) {//如果文件下载完成，并且不是MESSAGE就判断文件是否是最新的
                isNewVersion = false;
                if (serviceVersion != null) {
                    if (serviceVersion.getType() == 2) {
                        FileHelper.StringToFile(FileHelper.getVersionDir() + "message", JSON.toJSONString(serviceVersion));
                    } else if (serviceVersion.getVersionCode() > Integer.parseInt(SystemUtil.getVersion(context))
                            && serviceVersion.getVersionCode() > version.getVersionCode()) {
                        isNewVersion = true;
                        try{
                            FileHelper.deleteFile(FileHelper.getVersionDir()+"app.apk");
                        }catch (Exception e){
                            Log.e("isNewVersion",e.getLocalizedMessage());
                            return isNewVersion;
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("isNewVersion",e.getLocalizedMessage());
            return false;
        }
        try {
            //下载文件  1.判断是否有更新文件，如果更新文件为空或者状态是停止下载
            //版本不同就更新
            if (isNewVersion && (thread == null || thread.isStop())) {
                serviceVersion.setState(0);
                thread = new FileDownloadThread(this, serviceVersion);
                thread.start();
            }
        }catch (Exception e){
            Log.e("isNewVersion",e.getLocalizedMessage());
        }
        return isNewVersion;
    }
    /**
     * 跳转升级页面
     */
    public VersionBean getInstallPage(Context context) {
        VersionBean versionBean = null;
        if (!EasyPermissions.hasPermissions(context, mPermissionList)) {
            return null;
        }
        if (version != null && version.getState() == 2 && version.getVersionCode()!=null) {
            String filePath=FileHelper.getVersionDir()+ "app.apk";
            File file = new File(filePath);
            //版本不同才能更新
            if (file.exists() && version.getVersionCode()>Integer.parseInt(SystemUtil.getVersion(context))) {
                versionBean = version;
            }
        }
        return versionBean;
    }

    /**
     * 安装新版本
     */
    public boolean install(Context context) {
        boolean isInstall = true;
        if (!EasyPermissions.hasPermissions(context, mPermissionList)) {
            return false;
        }
        String downloadPath= FileHelper.getVersionDir() + "app.apk";
        File file = new File(downloadPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标文件临时授权
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = null;
                try {

                    contentUri = FileProvider.getUriForFile(context.getApplicationContext(),
                            "com.vallarex.distribution.fileprovider", file);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * 设置文件下载完成监听
     */
    public void addVersionListener(VersionListener versionListener){
        this.versionListener.add(versionListener);
    }

    public void downloadFinish(){
        if (this.versionListener!=null && this.versionListener.size()>0){
            for(VersionListener versionListener:versionListener){
                versionListener.isFinish();
            }
        }
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public interface VersionListener{
        void isFinish();
    }
}
