package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.vallarex.distribution.activity.AppContactServiceActivity;
import com.vallarex.distribution.activity.HistoryOrderListActivity;
import com.vallarex.distribution.activity.LoginPhoneActivity;
import com.vallarex.distribution.activity.MainActivity;
import com.vallarex.distribution.activity.MyAdminActivity;
import com.vallarex.distribution.activity.MyMerchantInfoActivity;
import com.vallarex.distribution.activity.MyMerchantPersonActivity;
import com.vallarex.distribution.activity.PermissionSettingAvitivty;
import com.vallarex.distribution.activity.PersonWalletActivity;
import com.vallarex.distribution.activity.PickWalletActivity;
import com.vallarex.distribution.activity.UserInfoActivity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.fragment.HomeFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The main screen: its home page, the drawer, the duty switch, the areas and logging out. */
public class MainJobsTest extends JobTestBase {

    @Test
    public void aPartnerGoesToRestFromTheMainScreen() {
        login("13800000001");
        MainActivity main = openMain();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HomeFragment);
        assertEquals("Partner Liu", text(main, R.id.merchant_name));
        assertEquals("开工中", text(main, R.id.title));

        // tap() clears the double-click guard first, so taps in quick succession all count.
        tap(main.findViewById(R.id.status_layout));
        pickFromMenu(0);
        // Menu entry 0 is the one that sets ifOnline to 0, both on the server and, later, in the
        // app's user.
        waitFor(() -> Integer.valueOf(0).equals(backend.store().find("users", "userId", 1).getInteger("ifOnline")));
        assertEquals("休息中", text(main, R.id.title));
        waitFor(() -> Integer.valueOf(0).equals(VallarexApp.getUser_2().getIfOnline()));
    }

    @Test
    public void theDrawerShowsEachRolesEntriesAndOpensTheirScreens() {
        login("13800000004");
        MainActivity courier = openMain();
        assertShown(courier, true, R.id.nav_order_list, R.id.nav_wallet, R.id.nav_service, R.id.nav_setting);
        assertShown(courier, false, R.id.nav_my_area, R.id.nav_my_admin, R.id.menu_merchant_info, R.id.nav_employee);
        assertOpens(courier, R.id.nav_wallet, PersonWalletActivity.class);

        // A second login replaces the saved user, so each newly opened screen shows the new role.
        login("13800000002");
        MainActivity owner = openMain();
        assertShown(owner, true, R.id.menu_merchant_info, R.id.nav_employee, R.id.nav_wallet);
        assertShown(owner, false, R.id.nav_my_area, R.id.nav_my_admin);
        assertOpens(owner, R.id.menu_merchant_info, MyMerchantInfoActivity.class);
        assertOpens(owner, R.id.nav_employee, MyMerchantPersonActivity.class);

        login("13800000001");
        MainActivity partner = openMain();
        assertShown(partner, true, R.id.nav_my_area, R.id.nav_my_admin, R.id.nav_order_list, R.id.nav_wallet,
                R.id.nav_service, R.id.nav_setting);
        assertShown(partner, false, R.id.menu_merchant_info, R.id.nav_employee);
        assertOpens(partner, R.id.nav_my_admin, MyAdminActivity.class);
        assertOpens(partner, R.id.nav_wallet, PickWalletActivity.class);
        assertOpens(partner, R.id.nav_order_list, HistoryOrderListActivity.class);
        assertOpens(partner, R.id.nav_service, AppContactServiceActivity.class);
        assertOpens(partner, R.id.nav_authority, PermissionSettingAvitivty.class);
        assertOpens(partner, R.id.nav_setting, UserInfoActivity.class);
    }

    @Test
    public void thePartnerSwitchesAreaAndTheChoiceIsKept() {
        // An area without a short name stays out of the menu, and each menu row still picks its own area.
        JSONObject unnamed = new JSONObject();
        unnamed.put("areaId", 230523199);
        unnamed.put("areaName", "Old Town");
        backend.store().table("areas").add(unnamed);
        // The unnamed area sits between the two named ones, so row 1 lands on 230523101 only when
        // that area is left out of the rows.
        backend.store().find("users", "phoneNum", "13800000001").put("partnerAreaIds", Arrays.asList(230523100, 230523199, 230523101));
        login("13800000001");
        MainActivity main = openMain();
        assertEquals("Vallarex Town", text(main, R.id.text_area_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_area_tip).getVisibility());
        assertTrue(keptArea().contains("230523100"));

        List<AppLiveEvent> events = new ArrayList<>();
        Observer<AppLiveEvent> observer = events::add;
        // Registered before the pick and removed in finally, so the observer never outlives this
        // test.
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observeForever(observer);
        try {
            tap(main.findViewById(R.id.nav_my_area));
            pickFromMenu(1);
        } finally {
            LiveEventBus.get("user_select_area", AppLiveEvent.class).removeObserver(observer);
        }
        assertEquals("Town East", text(main, R.id.text_area_name));
        assertEquals(Integer.valueOf(230523101), ((AreaBean) events.get(0).getBusObject()).getAreaId());
        assertEquals("MainActivity", events.get(0).getFromAction());
        // A fresh main screen must read the kept choice.
        assertEquals("Town East", text(openMain(), R.id.text_area_name));
    }

    @Test
    public void loggingOutOnTheUserPageUnregistersAndOpensTheLogin() {
        login("13800000001");
        MainActivity main = openMain();
        // Registered directly, so there is exactly one device for the logout to remove.
        post(ApiService.USER_URI, new HashMap<>(), ApiManager.appRegister);
        waitFor(() -> backend.store().table("devices").size() == 1);
        tap(main.findViewById(R.id.merchant_img));
        // Built from the intent the main screen started, since Robolectric only records it.
        UserInfoActivity userPage = Robolectric.buildActivity(UserInfoActivity.class, nextStarted()).setup().get();
        assertEquals("Partner Liu", ((TextView) userPage.findViewById(R.id.user_name)).getText().toString());
        tap(userPage.findViewById(R.id.btn_login_out));
        // The confirm dialog is committed later on the looper; idle before looking it up.
        shadowOf(Looper.getMainLooper()).idle();
        AlterDialog confirm = (AlterDialog) userPage.getSupportFragmentManager().findFragmentByTag("alertDialog");
        tap(confirm.getDialog().findViewById(R.id.tv_confirm));

        assertNull(VallarexApp.getUser_2());
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        waitFor(() -> backend.store().table("devices").isEmpty());
        // The partner's area goes with him: the courier logging in next has none.
        login("13800000004");
        assertShown(openMain(), false, R.id.nav_my_area);
        assertEquals("", keptArea());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        login("13800000005");
        MainActivity main = openMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only shows the toast.
        assertEquals("再按一次退出  " + main.getString(R.string.app_name), lastToast());
        // The app times the presses by the wall clock.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Within two seconds of the previous press, this one finishes the screen.
        assertTrue(main.isFinishing());
    }

    private static void assertShown(MainActivity main, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(main.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    main.findViewById(id).getVisibility());
        }
    }

    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        tap(main.findViewById(id));
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("MainActivity", next.getStringExtra("fromAction"));
    }

    private static String keptArea() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PartnersArea", 0).getString("PartnersArea", "");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses its own view; null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToast)).getText().toString();
    }

    private static MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps an entry of the BottomMenu on screen. */
    private static void pickFromMenu(int index) {
        // Idled so the menu is shown and listed among the running dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomMenu menu = null;
        // The last BottomMenu listed wins; with none, menu stays null and the lookup below fails.
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof BottomMenu) {
                menu = (BottomMenu) dialog;
            }
        }
        ListView list = findList(menu.getDialogView());
        // The menu takes an item click only after a touch went down on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Position and id are both the index.
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Resets the double-click guard, so a tap soon after another is not dropped.
        NoDoubleClickUtil.initLastClickTime();
        assertTrue(view.performClick());
    }
}
