/*
 * Offers a bottom menu of picture sources and launches the PictureSelector gallery or camera, with
 * settings that differ per show method: plain, card, header, market info, user and goods. Callers
 * build an instance with one of the newInstance factories, which store the host and the maximum
 * count; all but newInstanceNoClear first try to clear the library's cache. They then call a show
 * method, which installs the matching click listener. Each listener reads the shared activity or
 * fragment, maxPicCount and lstAdSelectPic at tap time, and results return to the launching host
 * under PictureConfig.CHOOSE_REQUEST. The goods menu adds a search entry that opens
 * SelectNetImageActivity instead.
 */
package com.vallarex.distribution.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.SelectNetImageActivity;
import com.vallarex.distribution.util.FileHelper;
import com.vallarex.distribution.util.GlideEngine;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

public class PicSelectDialog {
    /**
     * Each factory sets only one of activity and fragment, and setActivity can set activity later.
     * cardOnClick prefers fragment and userFragmentOnClick uses it; the other listeners launch
     * from activity.
     */
    private AppCompatActivity activity;
    private Fragment fragment;
    /**
     * Any value above 1 switches selectionMode to MULTIPLE in every listener.
     */
    private int maxPicCount = 1; //最大上传数量，默认为1
    /**
     * Sent under the key extra to SelectNetImageActivity by the goods menu's search entry.
     */
    private String sName;
    /**
     * Set by showGoodsSelectPic and forwarded as the actionCode extra.
     */
    private String actionCode;

    /**
     * 构造函数
     *
     * @param mContext
     * @param mActivity
     * @return
     */
    public static PicSelectDialog newInstance(Context mContext, AppCompatActivity mActivity, int maxPicCount) {
        // Clearing happens at construction, so when storage permission is already granted, files
        // the library cached from an earlier pick are deleted before this picker is used.
        PicSelectDialog contactDialog = new PicSelectDialog();
        contactDialog.activity = mActivity;
        contactDialog.maxPicCount = maxPicCount;
        contactDialog.clearCache(mContext, mActivity);
        return contactDialog;
    }

    /**
     * 构造函数
     *
     * @param mContext
     * @param fragment
     * @return
     */
    public static PicSelectDialog newInstance(Context mContext, Fragment fragment, int maxPicCount) {
        PicSelectDialog contactDialog = new PicSelectDialog();
        contactDialog.fragment = fragment;
        contactDialog.maxPicCount = maxPicCount;
        // When permission must be requested, the request goes through the fragment's host activity
        // rather than the fragment itself.
        contactDialog.clearCache(mContext, contactDialog.fragment.getActivity());
        return contactDialog;
    }

    /**
     * 构造函数
     *
     * @param mContext
     * @param mActivity
     * @return
     */
    public static PicSelectDialog newInstanceNoClear(Context mContext, AppCompatActivity mActivity, int maxPicCount) {
        // Same as the activity factory but leaves the library's cache in place, so files cached by
        // an earlier pick are kept.
        PicSelectDialog contactDialog = new PicSelectDialog();
        contactDialog.activity = mActivity;
        contactDialog.maxPicCount = maxPicCount;
        return contactDialog;
    }

    /**
     * 清除缓存
     */
    private void clearCache(Context mContext, Activity activity) {
        // With write access granted, the library's cache directory files are deleted. Without it,
        // permission is requested with request code 1 and nothing is deleted during this call, so
        // the cache stays until a later factory call finds the permission granted.
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(mContext);
        } else {
            PermissionChecker.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Holds the menu from the most recent show call; each show method replaces it.
     */
    private BottomMenu mBottomMenu;

    /**
     * 显示
     */
    public void showSelectPic() {
        // Index 0 is the album and index 1 the camera, matching the cases in itemsOnClick; the
        // other two-entry menus use the same order.
        mBottomMenu = BottomMenu.show(new String[]{"相册", "拍照"})
                .setOnMenuItemClickListener(itemsOnClick);
    }

    /**
     * 显示
     */
    public void showCardSelectPic() {
        mBottomMenu = BottomMenu.show(new String[]{"相册", "拍照"})
                .setOnMenuItemClickListener(cardOnClick);
    }

    /**
     * 显示
     */
    public void showHeadSelectPic() {
        mBottomMenu = BottomMenu.show(new String[]{"相册", "拍照"})
                .setOnMenuItemClickListener(headOnClick);
    }


    /**
     * 显示
     */
    public void showMarketInfoSelectPic() {
        mBottomMenu = BottomMenu.show(new String[]{"相册", "拍照"})
                .setOnMenuItemClickListener(marketInfoOnClick);
    }

    /**
     * 显示
     */
    public void showUserSelectPic() {
        mBottomMenu = BottomMenu.show(new String[]{"相册", "拍照"})
                .setOnMenuItemClickListener(userOnClick);
    }


    /**
     * 显示
     */
    public void showGoodsSelectPic(String actionCode) {
        // actionCode must be stored before the menu shows, since the search entry reads it when
        // tapped.
        this.actionCode = actionCode;
        // This menu has three entries, so its listener's indexes shift: 0 is search, 1 the album
        // and 2 the camera.
        mBottomMenu = BottomMenu.show(new String[]{"搜索", "相册", "拍照"})
                .setOnMenuItemClickListener(itemsGoodsOnClick);
    }


    //选择照片
    private OnMenuItemClickListener itemsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 0:
                    // The gallery opens from the activity: at least one and up to maxPicCount
                    // images, three per row, compressed and not cropped. minimumCompressSize(100)
                    // sets the library's size floor below which files are left uncompressed.
                    // selectionData preselects the images already in lstAdSelectPic.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isMaxSelectEnabledMask(true)
                            .isPreviewImage(false)
                            .isCamera(false)
                            .isEnableCrop(false)
                            .isCompress(true)
                            .synOrAsy(true)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // Camera shots are written to FileHelper.getImagesDir(activity), and
                    // compressed copies go to the same directory.
                    PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(false)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            // Returning false lets the DialogX menu close after the choice; every listener here
            // does the same.
            return false;
        }
    };

    /**
     * 商家选择图片
     */
    private OnMenuItemClickListener itemsGoodsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 1:
                    // Same gallery settings as itemsOnClick, now at index 1 because search takes
                    // index 0.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isMaxSelectEnabledMask(true)
                            .isPreviewImage(false)
                            .isCamera(false)
                            .isEnableCrop(false)
                            .isCompress(true)
                            .synOrAsy(true)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 2:
                    // Same camera settings as itemsOnClick, at index 2.
                    PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(false)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 0:
                    // Search opens SelectNetImageActivity with a plain startActivity, so no result
                    // code is requested here. sName is sent under key and actionCode under
                    // actionCode.
                    Intent selectNetImageIntent = new Intent(activity, SelectNetImageActivity.class);
                    selectNetImageIntent.putExtra("key", getsName());
                    selectNetImageIntent.putExtra("actionCode", actionCode);
                    //当前已选择的数据
                    if (lstAdSelectPic != null) {
                        selectNetImageIntent.putExtra("selectData", JSON.toJSONString(lstAdSelectPic));
                    }
                    activity.startActivity(selectNetImageIntent);
                    // 界面切换效果
                    activity.overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                    break;
            }
            return false;
        }
    };

    //选择照片
    private OnMenuItemClickListener userFragmentOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 0:
                    // Launching from the fragment returns the selector's result to that fragment.
                    // Crop is on with a 1:1 ratio, and cropImageWideHigh(300, 300) sets the
                    // cropped output size; video preview is turned off here.
                    PictureSelector.create(fragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isPreviewVideo(false)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .isEnableCrop(true)
                            .isCompress(true)
                            .withAspectRatio(1, 1)
                            .synOrAsy(true)
                            .cropImageWideHigh(300, 300)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // The camera branch also crops 1:1, matching the gallery branch.
                    PictureSelector.create(fragment).openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(1, 1)
                            .synOrAsy(true)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    //选择照片
    private OnMenuItemClickListener userOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 0:
                    // The gallery uses the same square 300 by 300 crop settings as
                    // userFragmentOnClick, but launches from the activity.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .isEnableCrop(true)
                            .isCompress(true)
                            .withAspectRatio(1, 1)
                            .synOrAsy(true)
                            .cropImageWideHigh(300, 300)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // Camera capture is cropped 1:1 as well, with no theme set for this screen.
                    PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(1, 1)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    //选择照片
    private OnMenuItemClickListener cardOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            // The selector is built from the fragment when one was given, otherwise from the
            // activity. With neither set, the tap does nothing but close the menu.
            PictureSelector selector = null;
            if (fragment != null) {
                selector = PictureSelector.create(fragment);
            } else if (activity != null) {
                selector = PictureSelector.create(activity);
            }
            if (selector != null) {
                switch (index) {
                    case 0:
                        // The gallery limit is maxPicCount only when that is above 2; otherwise it
                        // is fixed at 2. With maxPicCount 3, up to three images can be picked in
                        // multiple mode; with 2, the cap is 2 in multiple mode. With 1, the cap is
                        // still 2, but selectionMode is SINGLE because it tests maxPicCount > 1.
                        if (getMaxPicCount() > 2)
                            selector
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_style)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(getMaxPicCount())
                                    .minSelectNum(1)
                                    .imageSpanCount(3)
                                    .isPreviewImage(false)
                                    .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                                    .isPreviewImage(false)
                                    .isCamera(false)
                                    .isZoomAnim(true)
                                    .isEnableCrop(false)
                                    .isCompress(true)
                                    .synOrAsy(true)
                                    .isGif(false)
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(false)
                                    .showCropFrame(true)
                                    .showCropGrid(false)
                                    .isOpenClickSound(true)
                                    .minimumCompressSize(100)
                                    .selectionData(lstAdSelectPic)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        else
                            selector.openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_style)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(2)
                                    .minSelectNum(1)
                                    .imageSpanCount(3)
                                    .isPreviewImage(false)
                                    .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                                    .isPreviewImage(true)
                                    .isCamera(false)
                                    .isZoomAnim(true)
                                    .isEnableCrop(false)
                                    .isCompress(true)
                                    .synOrAsy(true)
                                    .isGif(false)
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(false)
                                    .showCropFrame(true)
                                    .showCropGrid(false)
                                    .isOpenClickSound(true)
                                    .minimumCompressSize(100)
                                    .selectionData(lstAdSelectPic)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 1:
                        // The camera's storage directory needs a Context: the activity is used
                        // when set, otherwise the fragment's host activity.
                        Context host = activity != null ? activity : fragment.getActivity();
                        selector.openCamera(PictureMimeType.ofImage())
                                .setOutputCameraPath(FileHelper.getImagesDir(host))
                                .isEnableCrop(false)
                                .isCompress(true)
                                .isPreviewImage(false)
                                .minimumCompressSize(100)
                                .compressSavePath(FileHelper.getImagesDir(host))
                                .selectionData(lstAdSelectPic)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                }
            }
            return false;
        }
    };

    //选择照片
    private OnMenuItemClickListener headOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 0:
                    // No maxSelectNum is set here, so the library's default applies. Crop is fixed
                    // at a 2:1 width-to-height ratio, with the crop frame shown and the grid
                    // hidden.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(false)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .isCompress(true)
                            .synOrAsy(true)
                            .isEnableCrop(true)
                            .isPreviewImage(false)
                            .withAspectRatio(2, 1)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // The camera branch crops 2:1 too and repeats the gallery's crop-frame
                    // settings.
                    PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isCompress(true)
                            .isEnableCrop(true)
                            .withAspectRatio(2, 1)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .isPreviewImage(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .minimumCompressSize(100)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };


    //选择照片
    private OnMenuItemClickListener marketInfoOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            switch (index) {
                case 0:
                    // maxSelectNum and minSelectNum are both 1, so one image is picked, while
                    // selectionMode still follows maxPicCount. Crop uses a 3:4 ratio with
                    // cropImageWideHigh(300, 300).
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .isEnableCrop(true)
                            .isCompress(true)
                            .withAspectRatio(3, 4)
                            .synOrAsy(true)
                            .cropImageWideHigh(300, 300)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // Camera capture uses the same 3:4 crop.
                    PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(3, 4)
                            .isCompress(true)
                            .minimumCompressSize(100)
                            .isPreviewImage(false)
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    // 初始化图片数据
    private List<LocalMedia> lstAdSelectPic = new ArrayList<>();

    /**
     * Returns the list itself, so a caller that changes it also changes what the next picker
     * preselects.
     */
    public List<LocalMedia> getLstAdSelectPic() {
        return lstAdSelectPic;
    }

    /**
     * Replacing the list changes what every listener passes to selectionData from the next tap on.
     * If null is passed, the search entry omits selectData.
     */
    public void setLstAdSelectPic(List<LocalMedia> lstAdSelectPic) {
        this.lstAdSelectPic = lstAdSelectPic;
    }

    /**
     * Sets the host used by the activity-based listeners. It leaves fragment unchanged, so
     * cardOnClick still prefers a fragment if one was given.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    /**
     * Read at tap time, so a change made after a show call still applies to the next choice.
     */
    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public String getsName() {
        return sName;
    }

    /**
     * Must be set before the goods menu's search entry is tapped to reach SelectNetImageActivity.
     */
    public void setsName(String sName) {
        this.sName = sName;
    }
}
