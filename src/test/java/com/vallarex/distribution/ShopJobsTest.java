package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewActivity;
import com.vallarex.distribution.activity.AppContactServiceActivity;
import com.vallarex.distribution.activity.BusinessHoursActivity;
import com.vallarex.distribution.activity.LoginPhoneActivity;
import com.vallarex.distribution.activity.LoginPhoneCheckActivity;
import com.vallarex.distribution.activity.MainActivity;
import com.vallarex.distribution.activity.MerchantAddPersonActivity;
import com.vallarex.distribution.activity.MerchantInfoPersonActivity;
import com.vallarex.distribution.activity.MerchantLogoutActivity;
import com.vallarex.distribution.activity.MyMerchantInfoActivity;
import com.vallarex.distribution.activity.MyMerchantPersonActivity;
import com.vallarex.distribution.activity.MyYpSettingActivity;
import com.vallarex.distribution.activity.PermissionSettingAvitivty;
import com.vallarex.distribution.activity.UserInfoActivity;
import com.vallarex.distribution.activity.WebPageActivity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.model.OpenTimeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shop jobs through the app's screens against the stand-in backend: staff, shop state and hours,
 * customer service, the background-run guide, the merchant account cancellation and the user page.
 */
public class ShopJobsTest extends JobTestBase {

    /**
     * Covers the whole staff round trip. The list reloads from the server after each change, so
     * every step waits on the row count rather than asserting at once.
     */
    @Test
    public void staffAreListedAddedAndDeleted() throws Exception {
        // User 2 is a role-9 merchant with shop 10 and exactly one staff row, userId 3 with phone
        // 13800000003.
        login("13800000002");
        MyMerchantPersonActivity list = Robolectric.buildActivity(MyMerchantPersonActivity.class, from("MainActivity")).setup().get();
        ListView listView = list.findViewById(R.id.item_groups_list);
        // The list loads asynchronously, so asserting before this wait would count an empty
        // adapter.
        waitFor(() -> rows(listView) == 1);

        tap(list.findViewById(R.id.add_person_layout));
        // Building from the list's own started intent gives the add screen whatever extras the
        // list put there.
        MerchantAddPersonActivity add = Robolectric.buildActivity(MerchantAddPersonActivity.class, next(list)).setup().get();
        ((EditText) add.findViewById(R.id.name_edit)).setText("Wang Fei");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13800000009");
        // This feeds the picture picker's result straight in, as if a photo had been chosen.
        // Without it the save stops at the photo check.
        add.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, photo());
        add.findViewById(R.id.btn_add).performClick();
        // Two rows show that the list reloaded after the add screen saved.
        waitFor(() -> rows(listView) == 2);
        assertTrue(add.isFinishing());
        JSONObject staff = backend.store().find("staff", "phone", "13800000009");
        assertEquals("Wang Fei", staff.getString("realName"));
        // The photo is uploaded first, and the stored picture is the URL the local server
        // returned, not the temp file's path.
        assertTrue(staff.getString("realPic").startsWith("http://127.0.0.1:"));

        // Row 0 is the preloaded member, and row 1 is the one just added.
        tap(row(listView, 1));
        MerchantInfoPersonActivity info = Robolectric.buildActivity(MerchantInfoPersonActivity.class, next(list)).setup().get();
        assertEquals("Wang Fei", text(info, R.id.person_name));
        info.findViewById(R.id.btn_del).performClick();
        confirm(info, "alertDialog");
        waitFor(() -> rows(listView) == 1);
        assertNull(backend.store().find("staff", "phone", "13800000009"));
        // The success toast comes only after the server removed the row.
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void addStaffChecksNamePhoneAndPhotoAndTheServerRefusesKnownStaff() throws Exception {
        login("13800000002");
        Intent intent = new Intent();
        intent.putExtra("actionCode", "MyMerchantPersonActivity");
        MerchantAddPersonActivity add = Robolectric.buildActivity(MerchantAddPersonActivity.class, intent).setup().get();
        // The courier merchant (role 9) adds couriers, without the administrator switch.
        assertEquals("新增配送员", text(add, R.id.head_title));
        // The memo layout stays hidden for this merchant.
        assertEquals(View.GONE, add.findViewById(R.id.memo_layout).getVisibility());
        EditText name = add.findViewById(R.id.name_edit);
        EditText phone = add.findViewById(R.id.phone_edit);
        View save = add.findViewById(R.id.btn_add);
        // A one-letter name is refused. The name is checked before the phone, so this is the only
        // toast.
        name.setText("W");
        save.performClick();
        assertEquals("请输入员工姓名", lastToast());
        name.setText("Wang Fei");
        // Seven digits do not pass as a phone number.
        phone.setText("1380000");
        save.performClick();
        assertEquals("请输入手机号", lastToast());
        // This number belongs to the existing member. Every check on the screen passes, so only
        // the server can refuse it.
        phone.setText("13800000003");
        save.performClick();
        // The photo is checked last, after the name and the phone.
        assertEquals("请添加图片", lastToast());

        add.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, photo());
        save.performClick();
        waitFor(() -> "该员工已存在".equals(lastToast()));
        // The refusal keeps the screen open and leaves the table at its one row.
        assertFalse(add.isFinishing());
        assertEquals(1, backend.store().table("staff").size());
    }

    @Test
    public void aStaffMemberGoneMeanwhileIsReportedAndTheScreenStays() {
        login("13800000002");
        Intent intent = new Intent();
        // The screen takes the staff row as JSON from the intent, here the stored userId 3.
        intent.putExtra("json", backend.store().find("staff", "userId", 3).toJSONString());
        intent.putExtra("actionCode", "MyMerchantPersonActivity");
        intent.putExtra("position", 0);
        MerchantInfoPersonActivity info = Robolectric.buildActivity(MerchantInfoPersonActivity.class, intent).setup().get();
        // Clearing the table after the screen opened makes the delete reach a member the server no
        // longer has.
        backend.store().table("staff").clear();
        info.findViewById(R.id.btn_del).performClick();
        confirm(info, "alertDialog");
        waitFor(() -> "该员工不存在".equals(lastToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void aStaffPhoneIsCalledAfterTheConfirmation() {
        login("13800000002");
        // Granting beforehand lets the dial start right after the confirmation, with no permission
        // round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MyMerchantPersonActivity list = Robolectric.buildActivity(MyMerchantPersonActivity.class, from("MainActivity")).setup().get();
        ListView listView = list.findViewById(R.id.item_groups_list);
        waitFor(() -> rows(listView) == 1);
        tap(row(listView, 0).findViewById(R.id.phone_layout));
        // This screen's call dialog is tagged "AlterDialog", not "alertDialog".
        confirm(list, "AlterDialog");
        Intent call = next(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void theShopIsClosedAfterTheWarningAndItsHoursAreSaved() {
        login("13800000002");
        MyMerchantInfoActivity shop = Robolectric.buildActivity(MyMerchantInfoActivity.class, from("MainActivity")).setup().get();
        // The shop loads asynchronously, and the name shows only once the server answered.
        waitFor(() -> "Vallarex Noodles".equals(text(shop, R.id.merchant_name)));
        assertEquals("完成认证", text(shop, R.id.status));
        assertEquals("周一至周日", text(shop, R.id.day_text));
        assertEquals("08:30", text(shop, R.id.start_text));
        // This is the live stored object, so the server's later writes show up in it.
        JSONObject merchant = backend.store().find("merchants", "merchantId", 10);

        // The tap only asks for confirmation; ifOpened changes once it is confirmed.
        tap(shop.findViewById(R.id.img_open));
        confirm(shop, "alertDialog");
        waitFor(() -> "更新成功".equals(lastToast()));
        assertEquals(0, merchant.getIntValue("ifOpened"));
        assertEquals(R.mipmap.icon_close, icon(shop, R.id.img_open));

        shop.findViewById(R.id.day_layout).performClick();
        // Stored hours cover all seven days. Toggling 6 and 7 off leaves Monday to Friday.
        pickDays(shop, 6, 7);
        assertEquals("周一至周五", text(shop, R.id.day_text));
        shop.findViewById(R.id.end_layout).performClick();
        // The picker opens at the stored 20:30, and confirming it unchanged keeps that time.
        confirmTimePicker();
        shop.findViewById(R.id.save_layout).performClick();
        // The screen finishes only after the server accepted the hours.
        waitFor(shop::isFinishing);
        JSONObject hours = merchant.getJSONObject("openTimeBean");
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), hours.getJSONArray("lstDays").toJavaList(String.class));
        // Times are minutes after midnight: 08:30 = 8*60+30 = 510, and 20:30 = 20*60+30 = 1230.
        assertEquals(510, hours.getIntValue("startTime"));
        assertEquals(1230, hours.getIntValue("endTime"));
    }

    @Test
    public void theOpenStateFlipsBackWhenTheServerRefusesIt() {
        login("13800000002");
        MyMerchantInfoActivity shop = Robolectric.buildActivity(MyMerchantInfoActivity.class, from("MainActivity")).setup().get();
        waitFor(() -> "Vallarex Noodles".equals(text(shop, R.id.merchant_name)));
        // A shop marked deleted makes the server refuse the open-state update.
        backend.store().find("merchants", "merchantId", 10).put("ifDeleted", 1);
        tap(shop.findViewById(R.id.img_open));
        confirm(shop, "alertDialog");
        waitFor(() -> "更新失败,请稍后重试".equals(lastToast()));
        // The switch goes back to open, matching the server, instead of keeping the tapped state.
        assertEquals(R.mipmap.icon_open, icon(shop, R.id.img_open));
    }

    @Test
    public void shopSettingsFromTheUserPageSaveTheOpenStateAndTheBusinessHours() {
        login("13800000002");
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, from("MainActivity")).setup().get();
        assertEquals(View.VISIBLE, user.findViewById(R.id.merchant_layout).getVisibility());
        // Drops the storage permission request the page made when it opened (the picture cache).
        shadowOf(user).clearNextStartedActivities();
        tap(user.findViewById(R.id.merchant_setting_layout));
        // The setting screen is started asynchronously after the tap.
        waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);
        MyYpSettingActivity setting = Robolectric.buildActivity(MyYpSettingActivity.class, next(user)).setup().get();
        JSONObject merchant = backend.store().find("merchants", "merchantId", 10);
        assertEquals("周一,周二,周三,周四,周五,周六,周日 08:30-20:30", text(setting, R.id.merhcant_time));

        // Unlike the shop info screen, this toggle takes no confirmation.
        setting.findViewById(R.id.open_status).performClick();
        // The app's cached merchant info follows the server's answer, hence the wait.
        waitFor(() -> VallarexApp.getMerchantInfo().getIfOpened() == 0);
        assertEquals(0, merchant.getIntValue("ifOpened"));

        setting.findViewById(R.id.merchant_time_layout).performClick();
        BusinessHoursActivity hours = Robolectric.buildActivity(BusinessHoursActivity.class, next(setting)).setup().get();
        assertEquals("周一至周日", text(hours, R.id.day_text));
        hours.findViewById(R.id.day_layout).performClick();
        pickDays(hours, 6, 7);
        hours.findViewById(R.id.save_layout).performClick();
        // The hours screen only posts its choice and finishes at once. The setting page then shows
        // it and saves it to the server, which is why the server side is awaited.
        assertTrue(hours.isFinishing());
        assertEquals("周一至周五 08:30 20:30", text(setting, R.id.merhcant_time));
        waitFor(() -> VallarexApp.getMerchantInfo().getOpenTimeBean().getLstDays().size() == 5);
        assertEquals(5, merchant.getJSONObject("openTimeBean").getJSONArray("lstDays").size());
    }

    @Test
    public void businessHoursNeedDaysStartAndEnd() {
        // Nothing is preset here, so the first save already fails on the days.
        Intent intent = from("MyYpSettingActivity");
        BusinessHoursActivity hours = Robolectric.buildActivity(BusinessHoursActivity.class, intent).setup().get();
        AppLiveEvent[] saved = new AppLiveEvent[1];
        // Observing with the screen as owner ends the observation together with it.
        LiveEventBus.get("MERCHANT_OPEN_TIME", AppLiveEvent.class).observe(hours, event -> saved[0] = event);
        View save = hours.findViewById(R.id.save_layout);
        save.performClick();
        assertEquals("请选择营业日", lastToast());
        hours.findViewById(R.id.day_layout).performClick();
        // Day 1 alone is stored as ["1"].
        pickDays(hours, 1);
        save.performClick();
        assertEquals("请选择上班时间", lastToast());
        hours.findViewById(R.id.start_layout).performClick();
        // The start picker opens at 08:30, which becomes 510.
        confirmTimePicker();
        save.performClick();
        assertEquals("请选择下班时间", lastToast());
        // No event is posted until all three checks pass.
        assertNull(saved[0]);
        hours.findViewById(R.id.end_layout).performClick();
        confirmTimePicker();
        save.performClick();
        OpenTimeBean bean = (OpenTimeBean) saved[0].getBusObject();
        assertEquals(Collections.singletonList("1"), bean.getLstDays());
        assertEquals(Integer.valueOf(510), bean.getStartTime());
        assertEquals(Integer.valueOf(1230), bean.getEndTime());
    }

    @Test
    public void customServiceShowsThePhoneCallsItAndSavesTheQrWithTheStoragePermission() {
        login("13800000004");
        AppContactServiceActivity service = Robolectric.buildActivity(AppContactServiceActivity.class, from("MainActivity")).setup().get();
        // The phone number comes from the server, so the wait also covers the load.
        waitFor(() -> "0469-5550101".equals(text(service, R.id.custom_phone)));
        tap(service.findViewById(R.id.call_phone_layout));
        // Unlike the staff list, no permission is granted in advance, so the dial waits for the
        // request's result.
        confirm(service, "AlterDialog");
        // The phone permission is asked for first; its grant dials, it saves nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 100 is the call permission and 200 the storage permission. The results are
        // delivered directly, since no system dialog answers.
        service.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:0469-5550101", next(service).getDataString());
        // No toast shows, because the call grant must not set off the QR save.
        assertNull(lastToast());

        ImageView qr = service.findViewById(R.id.qd_code_image);
        // The QR picture loads asynchronously, and a long press before it arrives has nothing to
        // save.
        waitFor(() -> qr.getDrawable() != null);
        qr.performLongClick();
        // Without storage permission the long press only asks and saves nothing.
        assertNull(lastToast());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        service.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("保存成功", lastToast());
        // The save is a single insert through the content resolver.
        assertEquals(1, shadowOf(service.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void theBackgroundRunGuideFollowsThePhoneMaker() {
        // The guide's steps, pictures and help page are chosen from Build.BRAND.
        ShadowBuild.setBrand("Xiaomi");
        PermissionSettingAvitivty guide = Robolectric.buildActivity(PermissionSettingAvitivty.class, from("MainActivity")).setup().get();
        assertEquals("操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动", text(guide, R.id.operate_txt));
        LinearLayout pictures = guide.findViewById(R.id.img_layout);
        assertEquals(3, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        // Tapping a step picture opens it in the preview screen.
        Intent preview = next(guide);
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());

        guide.findViewById(R.id.btn_optimizations).performClick();
        // While the package is not ignoring battery optimisations, the button opens the system
        // request for it.
        Intent battery = next(guide);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + guide.getPackageName(), battery.getDataString());
        PowerManager power = (PowerManager) guide.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(guide.getPackageName(), true);
        guide.findViewById(R.id.btn_optimizations).performClick();
        // Once it is ignored, the button only toasts.
        assertEquals("已经设置", lastToast());

        guide.findViewById(R.id.btn_bg_run).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(guide).getAction());

        guide.findViewById(R.id.head_function).performClick();
        WebPageActivity help = Robolectric.buildActivity(WebPageActivity.class, next(guide)).setup().get();
        assertEquals("消息提醒设置", text(help, R.id.web_title));
        assertEquals("https://app-host.example/app/128/setting/mi_cn.html",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anUnknownPhoneMakerGetsOnlyTheBatterySetting() {
        // With an unknown brand and manufacturer, only the battery section is left.
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setManufacturer("Acme");
        PermissionSettingAvitivty guide = Robolectric.buildActivity(PermissionSettingAvitivty.class, from("MainActivity")).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.background_layout).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_bg_run).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.head_function).getVisibility());
    }

    @Test
    public void theMerchantAccountIsCancelledAfterThePhoneCheck() {
        login("13800000002");
        // The stored merchant goes into the app's merchant service, so the final null check shows
        // that the cancellation cleared it.
        VallarexApp.getMerchantService().saveMerchant(JSONObject.parseObject(
                backend.store().find("merchants", "merchantId", 10).toJSONString(), MerchantInfoBean.class));
        MerchantLogoutActivity logout = Robolectric.buildActivity(MerchantLogoutActivity.class, from("UserInfoActivity")).setup().get();
        // The WebView sits inside the web_view container, so the first one below it is looked up.
        WebView terms = firstOf(logout.findViewById(R.id.web_view), WebView.class);
        assertEquals("http://www.merchant-portal.example/app/static/useroff.html", shadowOf(terms).getLastLoadedUrl());

        tap(logout.findViewById(R.id.btn_logout));
        confirm(logout, "alertDialog");
        // Confirming only opens the phone check with the user's own number. The merchant is still
        // not deleted afterwards.
        Intent check = next(logout);
        assertEquals("13800000002", check.getStringExtra("phoneNum"));
        JSONObject merchant = backend.store().find("merchants", "merchantId", 10);
        assertEquals(0, merchant.getIntValue("ifDeleted"));

        LoginPhoneCheckActivity phoneCheck = Robolectric.buildActivity(LoginPhoneCheckActivity.class, check).setup().get();
        sendCode(phoneCheck, "13800000002");
        ((EditText) phoneCheck.findViewById(R.id.login_phone_check)).setText(backend.store().lastSmsCode("13800000002"));
        tap(phoneCheck.findViewById(R.id.btn_lgoin));
        // A passed check posts user_check_phone for this screen, which then cancels and finishes.
        waitFor(logout::isFinishing);
        assertEquals(1, merchant.getIntValue("ifDeleted"));
        // After the cancellation the user is role 1 on the server and in the app, and no merchant
        // info is kept.
        assertEquals(1, backend.store().find("users", "userId", 2).getIntValue("userRole"));
        assertEquals(Integer.valueOf(1), VallarexApp.getUser_2().getUserRole());
        assertNull(VallarexApp.getMerchantInfo());
    }

    @Test
    public void noCancellationWithoutThisScreensCheckOfTheUsersOwnPhone() {
        login("13800000002");
        MerchantLogoutActivity logout = Robolectric.buildActivity(MerchantLogoutActivity.class, from("UserInfoActivity")).setup().get();
        JSONObject merchant = backend.store().find("merchants", "merchantId", 10);
        // A wrong code ends the check without an event.
        tap(logout.findViewById(R.id.btn_logout));
        confirm(logout, "alertDialog");
        LoginPhoneCheckActivity phoneCheck = Robolectric.buildActivity(LoginPhoneCheckActivity.class, next(logout)).setup().get();
        sendCode(phoneCheck, "13800000002");
        // This picks a code other than the one sent: 000000, unless that happens to be the sent
        // code.
        String wrong = "000000".equals(backend.store().lastSmsCode("13800000002")) ? "111111" : "000000";
        ((EditText) phoneCheck.findViewById(R.id.login_phone_check)).setText(wrong);
        tap(phoneCheck.findViewById(R.id.btn_lgoin));
        waitFor(() -> phoneCheck.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        // Checks made for another screen, or of another phone, are not this one's.
        AppBusAction.checkPhone("13800000002", 1, "MainActivity");
        AppBusAction.checkPhone("13800000003", 1, "MerchantLogoutActivity");
        // Bus events are delivered on the main looper. Idling lets any observer run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Either would show had the screen taken a check: the cancel in progress, or the screen
        // closing once it is done.
        assertFalse(dialogShows("注销中.."));
        assertFalse(logout.isFinishing());
        assertEquals(0, merchant.getIntValue("ifDeleted"));
        assertEquals(9, backend.store().find("users", "userId", 2).getIntValue("userRole"));
    }

    @Test
    public void theUserPageChangesTheNameAndPhotoAndTellsTheMainScreen() throws Exception {
        login("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.merchant_img));
        Intent opened = next(main);
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get();
        assertEquals("Noodles Owner", text(user, R.id.user_name));
        assertEquals("13800000002", text(user, R.id.user_phone));

        user.findViewById(R.id.name_layout).performClick();
        // The name sheet is a DialogFragment tagged userEdit and exists only once its transaction
        // has run.
        waitFor(() -> user.getSupportFragmentManager().findFragmentByTag("userEdit") != null);
        View sheet = ((DialogFragment) user.getSupportFragmentManager().findFragmentByTag("userEdit")).getView();
        EditText edit = sheet.findViewById(R.id.edit_content);
        assertEquals("Noodles Owner", edit.getText().toString());
        edit.setText("Chen's Noodles");
        sheet.findViewById(R.id.btn_confirm).performClick();
        // The main screen's name follows the edit, which shows it was told.
        waitFor(() -> "Chen's Noodles".equals(text(main, R.id.merchant_name)));
        assertEquals("Chen's Noodles", text(user, R.id.user_name));
        assertEquals("Chen's Noodles", backend.store().find("users", "userId", 2).getString("userName"));
        assertEquals("Chen's Noodles", VallarexApp.getUser_2().getUserName());

        AppLiveEvent[] head = new AppLiveEvent[1];
        // The observer is registered before the upload, since the event carries the new picture
        // URL.
        LiveEventBus.get("user_head_edit", AppLiveEvent.class).observe(main, event -> head[0] = event);
        user.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, photo());
        waitFor(() -> head[0] != null);
        String pic = backend.store().find("users", "userId", 2).getString("userPic");
        assertTrue(pic.startsWith("http://127.0.0.1:"));
        assertEquals(pic, head[0].getBusObject());
        assertEquals(pic, VallarexApp.getUser_2().getUserPic());
    }

    @Test
    public void loggingOutForgetsTheUserAndTheMainScreenOpensTheLogin() {
        login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.nav_setting));
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, next(main)).setup().get();
        // A courier has no shop rows.
        assertEquals(View.GONE, user.findViewById(R.id.merchant_layout).getVisibility());
        tap(user.findViewById(R.id.btn_login_out));
        confirm(user, "alertDialog");
        // Logging out clears the user synchronously, within the confirmation.
        assertNull(VallarexApp.getUser_2());
        assertTrue(user.isFinishing());
        // The main screen, still open, reacts by opening the login and finishing.
        assertEquals(LoginPhoneActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static Intent from(String fromAction) {
        Intent intent = new Intent();
        intent.putExtra("fromAction", fromAction);
        return intent;
    }

    /** The intent the activity started last (it must have started one). */
    private static Intent next(Activity activity) {
        // Reading the next started intent consumes it, so each call returns a later start, and
        // none left fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static int rows(ListView listView) {
        // The list has header or footer views, so the count is the wrapped adapter's, with headers
        // excluded. Before data arrives the wrapped adapter may be null, which counts as 0.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        return adapter == null || adapter.getWrappedAdapter() == null ? 0 : adapter.getWrappedAdapter().getCount();
    }

    private static View row(ListView listView, int position) {
        // This builds a fresh, unattached row view from the wrapped adapter, by wrapped position.
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getView(position, null, listView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sends the SMS code from the phone check screen and waits for it (the login's code forgotten). */
    private void sendCode(Activity phoneCheck, String phone) {
        // Blanking the stored code makes the wait end only when this screen's request stores a new
        // one. Otherwise the code kept from the login would end it at once.
        backend.store().sendSms(phone, "");
        tap(phoneCheck.findViewById(R.id.btn_send_check));
        waitFor(() -> !"".equals(backend.store().lastSmsCode(phone)));
    }

    /** Taps a view whose handler drops taps that follow another within half a second. */
    private static void tap(View view) {
        // Resetting the shared click time keeps quick successive taps in a test from being
        // dropped.
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
    }

    /** The resource an ImageView's picture was made from. */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Toggles the days (1 = Monday) in the open SelectWeekDialog and confirms it. */
    private static void pickDays(FragmentActivity activity, int... days) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("selectWeekDialog") != null);
        ViewGroup root = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectWeekDialog")).getView();
        // This depends on the dialog's layout: the week list is the root's second child and the
        // button row its third, with confirm as that row's second button.
        ListView week = (ListView) root.getChildAt(1);
        for (int day : days) {
            // Days are 1-based and rows 0-based. Each click toggles one day.
            week.getAdapter().getView(day - 1, null, week).performClick();
        }
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        // This runs the posted dismissal and result callbacks before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the time picker that is showing, at the time it opened with. */
    private static void confirmTimePicker() {
        // The time picker is a plain Dialog, not a fragment, so it is found as the latest dialog
        // shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    /** Whether a dialog on screen shows the text. */
    private static boolean dialogShows(String text) {
        // Dismissed dialogs stay in the shown list, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }


    /** The text of the last ToastUtil toast. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // ToastUtil toasts use a custom view, and the text sits in textToast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToast)).getText().toString();
    }

    /** Taps the confirm button of the AlterDialog shown under the tag. */
    private static void confirm(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment's view exists only after it has been created, so both are awaited.
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    /** A picture file in the result the picture picker hands back. */
    private static Intent photo() throws Exception {
        // The screens upload from this path, so a real non-empty file has to exist.
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        List<LocalMedia> list = new ArrayList<>(Collections.singletonList(media));
        return PictureSelector.putIntentResult(list);
    }
}
