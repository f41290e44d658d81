package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.distribution.activity.AppContactServiceActivity;
import com.vallarex.distribution.activity.HistoryOrderListActivity;
import com.vallarex.distribution.activity.OrderPickInfoActivity;
import com.vallarex.distribution.activity.PickBookOrderListActivity;
import com.vallarex.distribution.activity.PickMapActivity;
import com.vallarex.distribution.dialog.OrderCouponDialog;
import com.vallarex.distribution.fragment.HomeFragment;
import com.vallarex.distribution.fragment.OrderPickBookListFragment;
import com.vallarex.distribution.fragment.OrderPickListFragment;
import com.vallarex.distribution.map.TSupportMapFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.api.ApiManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** The delivery order jobs from their screens against the stand-in backend. */
@Config(qualifiers = "w411dp-h2000dp")
public class OrderJobsTest extends JobTestBase {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void allowLocationCallsAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any screen is created, because the call tests expect
        // ACTION_CALL to start without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /** Closes the screens, so that their bus observers leave with them. */
    @After
    public void closeScreens() {
        // Each controller must go through pause, stop and destroy in that order, since a
        // controller cannot skip lifecycle steps.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** A courier grabs a new order; it leaves the new orders and is his to deliver. */
    @Test
    public void aCourierGrabsANewOrder() {
        // The courier who logs in here is user 4 in the backend data, as the riderUserId checks
        // below show.
        login("13800000004");
        HomeFragment home = openHome();
        OrderPickListFragment fresh = tab(home, 0);
        click(row(fresh, "12 Garden Road").findViewById(R.id.snatch_order_layout));
        waitFor(() -> row(fresh, "12 Garden Road") == null);
        // The grab is checked in the backend store as well as on screen, so the row leaving the
        // list cannot pass on its own.
        assertEquals(4, order("PK20240001").getIntValue("riderUserId"));
        // Tab 1 is the courier's held list, and the grabbed order must show up there too.
        waitFor(() -> row(tab(home, 1), "12 Garden Road") != null);
    }

    /** The courier shows the pick-up code, picks the order up and delivers it. */
    @Test
    public void aCourierPicksUpAndDeliversHisOrder() {
        login("13800000004");
        HomeFragment home = openHome();
        click(text(home.getView(), "待配送"));
        OrderPickListFragment held = tab(home, 1);
        waitFor(() -> row(held, "3 River Road") != null);

        click(row(held, "3 River Road").findViewById(R.id.order_qr_layout));
        waitFor(() -> dialog(held, "viewOrderCoupon") != null);
        OrderCouponDialog coupon = (OrderCouponDialog) dialog(held, "viewOrderCoupon");
        // This code is the pick-up code the backend holds for PK20240005.
        assertEquals("215907", coupon.getCouponCode());
        assertEquals("Vallarex Noodles", ((TextView) coupon.getView().findViewById(R.id.merchant_name)).getText().toString());
        assertNotNull(((ImageView) coupon.getView().findViewById(R.id.img_qr)).getDrawable());
        coupon.dismiss();

        // The pick-up asks for confirmation first, so the row stays until the dialog tagged
        // "alertDialog" is confirmed.
        click(row(held, "3 River Road").findViewById(R.id.order_pick_layout));
        confirm(held, "alertDialog");
        waitFor(() -> row(held, "3 River Road") == null);
        assertEquals(6, order("PK20240005").getIntValue("orderStatus"));

        // A picked-up order moves from tab 1 to tab 2.
        OrderPickListFragment onTheWay = tab(home, 2);
        waitFor(() -> row(onTheWay, "3 River Road") != null);
        click(row(onTheWay, "3 River Road").findViewById(R.id.order_confim_layout));
        waitFor(() -> row(onTheWay, "3 River Road") == null);
        assertEquals(9, order("PK20240005").getIntValue("orderStatus"));
    }

    /** A courier gives a grabbed order back; it is a new order again. */
    @Test
    public void aCourierReturnsAnOrder() {
        login("13800000004");
        HomeFragment home = openHome();
        click(text(home.getView(), "待配送"));
        OrderPickListFragment held = tab(home, 1);
        waitFor(() -> row(held, "3 River Road") != null);
        click(row(held, "3 River Road").findViewById(R.id.order_return_layout));
        confirm(held, "alertDialog");
        waitFor(() -> row(held, "3 River Road") == null);
        // A returned order loses its rider entirely, not just gets a different one.
        assertNull(order("PK20240005").get("riderUserId"));
        waitFor(() -> row(tab(home, 0), "3 River Road") != null);
    }

    /** From his order the courier calls the merchant and the user, and opens the service. */
    @Test
    public void aCourierCallsFromHisOrder() {
        login("13800000004");
        HomeFragment home = openHome();
        click(text(home.getView(), "待配送"));
        OrderPickListFragment held = tab(home, 1);
        waitFor(() -> row(held, "3 River Road") != null);
        Activity host = home.getActivity();

        click(row(held, "3 River Road").findViewById(R.id.btn_merchant_layout));
        // The merchant call is confirmed through a dialog tagged "AlterDialog", which is a
        // different tag from the pick-up confirmation.
        confirm(held, "AlterDialog");
        assertEquals("tel:13800000002", shadowOf(host).getNextStartedActivity().getDataString());
        click(row(held, "3 River Road").findViewById(R.id.btn_user_layout));
        confirm(held, "AlterDialog");
        Intent call = shadowOf(host).getNextStartedActivity();
        // The user call starts ACTION_CALL, which depends on CALL_PHONE being granted in setup.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000015", call.getDataString());
        click(row(held, "3 River Road").findViewById(R.id.btn_service_layout));
        // The service button opens its screen directly, with no confirmation.
        assertEquals(AppContactServiceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The merchant sends an order out, assigns one to its staff, notifies the staff, cancels one and calls a courier. */
    @Test
    public void theMerchantWorksItsOrders() {
        login("13800000002");
        HomeFragment home = openHome();
        OrderPickListFragment fresh = tab(home, 0);
        // A booked order shows the time it is booked for, not the time it was made.
        waitFor(() -> row(fresh, "1 School Lane") != null);
        // The expected text is built from the order's bookShipDt in the default time zone and
        // locale, as the screen shows it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order("PK20240003").getLong("bookShipDt"))),
                ((TextView) row(fresh, "1 School Lane").findViewById(R.id.order_date)).getText().toString());

        click(row(fresh, "12 Garden Road").findViewById(R.id.order_sent_layout));
        waitFor(() -> row(fresh, "12 Garden Road") == null);
        assertEquals(6, order("PK20240001").getIntValue("orderStatus"));

        click(row(fresh, "5 East Street").findViewById(R.id.order_distribute_layout));
        waitFor(() -> dialog(fresh, "pickOrderSelectPersonDialog") != null
                && text(dialog(fresh, "pickOrderSelectPersonDialog").getView(), "Li Wei") != null);
        View people = dialog(fresh, "pickOrderSelectPersonDialog").getView();
        click(text(people, "Li Wei"));
        click(people.findViewById(R.id.tv_confirm));
        // The assignment is done only when its row leaves and the booked order is still listed, so
        // removing one row must not clear the others.
        waitFor(() -> row(fresh, "5 East Street") == null && row(fresh, "1 School Lane") != null);
        assertEquals(3, order("PK20240002").getIntValue("riderUserId"));

        click(row(fresh, "1 School Lane").findViewById(R.id.order_distribute_layout));
        waitFor(() -> dialog(fresh, "pickOrderSelectPersonDialog") != null);
        click(dialog(fresh, "pickOrderSelectPersonDialog").getView().findViewById(R.id.tv_notice));
        // The toast is read only once there is one, since lastToast fails without a toast.
        waitFor(() -> ShadowToast.getLatestToast() != null && "通知成功".equals(lastToast()));
        assertEquals("PK20240003", backend.store().find("notices", "userId", 3).getString("orderNo"));

        click(row(fresh, "1 School Lane").findViewById(R.id.btn_del_layout));
        // The cancel confirmation is tagged "OrderPickListFragment", unlike the other dialogs.
        confirm(fresh, "OrderPickListFragment");
        waitFor(() -> row(fresh, "1 School Lane") == null);
        assertEquals(14, order("PK20240003").getIntValue("orderStatus"));

        OrderPickListFragment held = tab(home, 1);
        waitFor(() -> row(held, "20 Health Road") != null);
        // The call is started by the tap on the courier's name in the row, not by a button.
        click(text(row(held, "20 Health Road"), "Zhao Gang"));
        confirm(held, "AlterDialog");
        assertEquals("tel:13800000004", shadowOf(home.getActivity()).getNextStartedActivity().getDataString());
    }

    /** An action the server refuses leaves the list as it was. */
    @Test
    public void refusedActionsLeaveTheListAsItWas() {
        login("13800000004");
        HomeFragment home = openHome();
        OrderPickListFragment fresh = tab(home, 0);
        assertNotNull(row(fresh, "12 Garden Road"));
        // The order is changed in the store behind the screen's back: the row still offers the
        // grab, but the server sees the order as taken by user 5.
        order("PK20240001").put("orderStatus", 5);
        order("PK20240001").put("riderUserId", 5);
        click(row(fresh, "12 Garden Road").findViewById(R.id.snatch_order_layout));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单已被抢", lastToast());
        assertNotNull(row(fresh, "12 Garden Road"));
        // The refused grab leaves the other rider on the order.
        assertEquals(5, order("PK20240001").getIntValue("riderUserId"));

        // the pick-up code only while the order is held: one given back meanwhile shows none
        click(text(home.getView(), "待配送"));
        OrderPickListFragment held = tab(home, 1);
        waitFor(() -> row(held, "3 River Road") != null);
        // The order is put back as given back while its row still shows as held.
        order("PK20240005").put("orderStatus", 2);
        order("PK20240005").remove("riderUserId");
        click(row(held, "3 River Road").findViewById(R.id.order_qr_layout));
        // The failure shows in a plain dialog, not a DialogFragment, so it is found through
        // ShadowDialog.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "获取失败") != null);
        assertNull(dialog(held, "viewOrderCoupon"));
        assertNotNull(row(held, "3 River Road"));
    }

    /** The booked orders by merchant, then that merchant's booked orders, one grabbed there. */
    @Test
    public void aCourierOpensAMerchantsBookedOrders() {
        login("13800000004");
        HomeFragment home = openHome();
        OrderPickBookListFragment books = bookTab(home);
        waitFor(() -> row(books, "Vallarex Noodles") != null);
        // The count is matched as a shown text that is exactly "3".
        assertNotNull(text(row(books, "Vallarex Noodles"), "3"));
        // performClick is called directly here, without click's double-click reset and without
        // climbing to a parent that listens for taps.
        row(books, "Vallarex Noodles").findViewById(R.id.item_merchant_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities but does not start them, so the intent is taken
        // here and started by hand.
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        // These extras are the ones bookedOrdersOf builds, so the two later tests open the same
        // screen.
        assertEquals(4, intent.getIntExtra("type", 0));
        assertEquals(10, intent.getIntExtra("orderMerchantId", 0));

        PickBookOrderListActivity list = start(PickBookOrderListActivity.class, intent);
        waitFor(() -> row(list, "1 School Lane") != null);
        assertNotNull(row(list, "20 Health Road"));
        assertNotNull(row(list, "7 East Street"));
        click(row(list, "1 School Lane").findViewById(R.id.snatch_order_layout));
        waitFor(() -> order("PK20240003").get("riderUserId") != null);
        assertEquals(4, order("PK20240003").getIntValue("riderUserId"));
    }

    /** A partner's chosen area holds for the merchants and for that merchant's orders alike. */
    @Test
    public void aPartnersAreaNarrowsTheBookedOrders() {
        login("13800000001");
        // The area is written and committed before the home screen opens, so it is there when the
        // lists first load.
        RuntimeEnvironment.getApplication().getSharedPreferences("PartnersArea", Context.MODE_PRIVATE).edit()
                .putString("PartnersArea", "{\"areaId\":230523101,\"areaName\":\"Vallarex Town East\"}").commit();
        HomeFragment home = openHome();
        OrderPickBookListFragment books = bookTab(home);
        waitFor(() -> row(books, "Vallarex Noodles") != null);
        // With the area chosen, this merchant shows 1 booked order instead of 3.
        assertNotNull(text(row(books, "Vallarex Noodles"), "1"));
        row(books, "Vallarex Noodles").findViewById(R.id.item_merchant_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PickBookOrderListActivity list = start(PickBookOrderListActivity.class, shadowOf(home.getActivity()).getNextStartedActivity());
        waitFor(() -> row(list, "7 East Street") != null);
        assertNull(row(list, "1 School Lane"));
        assertNull(row(list, "20 Health Road"));
    }

    /** In the booked orders of a merchant: the courier's pick-up code, pick-up and return there. */
    @Test
    public void aCourierWorksHisBookedOrders() {
        login("13800000004");
        HashMap<String, String> grab = new HashMap<>();
        grab.put("orderNo", "PK20240012");
        // The order is grabbed through the API before the screen opens, so the list shows it as
        // held from the start.
        assertEquals(200, post(ApiService.ORDER_URI, grab, ApiManager.pickOrderSnatch).getRespcode());
        PickBookOrderListActivity list = start(PickBookOrderListActivity.class, bookedOrdersOf(10));
        waitFor(() -> row(list, "20 Health Road") != null && row(list, "7 East Street") != null);

        click(row(list, "20 Health Road").findViewById(R.id.order_qr_layout));
        waitFor(() -> showing(list.getSupportFragmentManager(), "viewOrderCoupon") != null);
        OrderCouponDialog coupon = (OrderCouponDialog) showing(list.getSupportFragmentManager(), "viewOrderCoupon");
        assertEquals("730164", coupon.getCouponCode());
        coupon.dismiss();

        click(row(list, "20 Health Road").findViewById(R.id.order_pick_layout));
        confirm(list, "alertDialog");
        waitFor(() -> row(list, "20 Health Road") == null);
        assertEquals(6, order("PK20240004").getIntValue("orderStatus"));

        click(row(list, "7 East Street").findViewById(R.id.order_return_layout));
        confirm(list, "alertDialog");
        waitFor(() -> row(list, "7 East Street") == null);
        assertNull(order("PK20240012").get("riderUserId"));
    }

    /** In the booked orders of a merchant: the merchant assigns one order, then another. */
    @Test
    public void theMerchantAssignsBookedOrdersOneAfterAnother() {
        login("13800000002");
        PickBookOrderListActivity list = start(PickBookOrderListActivity.class, bookedOrdersOf(10));
        // The loop variable is effectively final, which lets the wait lambdas use it.
        for (String[] booked : new String[][]{{"1 School Lane", "PK20240003"}, {"7 East Street", "PK20240012"}}) {
            waitFor(() -> row(list, booked[0]) != null);
            click(row(list, booked[0]).findViewById(R.id.order_distribute_layout));
            waitFor(() -> showing(list.getSupportFragmentManager(), "pickOrderSelectPersonDialog") != null
                    && text(showing(list.getSupportFragmentManager(), "pickOrderSelectPersonDialog").getView(), "Li Wei") != null);
            View people = showing(list.getSupportFragmentManager(), "pickOrderSelectPersonDialog").getView();
            click(text(people, "Li Wei"));
            click(people.findViewById(R.id.tv_confirm));
            waitFor(() -> order(booked[1]).get("riderUserId") != null);
            assertEquals(3, order(booked[1]).getIntValue("riderUserId"));
            // The reply closes the dialog; the next order opens it again.
            waitFor(() -> showing(list.getSupportFragmentManager(), "pickOrderSelectPersonDialog") == null);
        }
    }

    /** A new order on the map, with its buttons, markers and camera; grabbed there. */
    @Test
    public void aCourierGrabsAnOrderOnTheMap() throws Exception {
        login("13800000004");
        HomeFragment home = openHome();
        click(row(tab(home, 0), "12 Garden Road").findViewById(R.id.user_layout));
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(PickMapActivity.class.getName(), intent.getComponent().getClassName());

        PickMapActivity map = start(PickMapActivity.class, intent);
        waitFor(() -> map.findViewById(R.id.snatch_order_layout).isShown());
        assertFalse(map.findViewById(R.id.order_pick_layout).isShown());
        assertTrue(map.findViewById(R.id.btn_merchant_layout).isShown());
        assertEquals("已支付", ((TextView) map.findViewById(R.id.text_order_type)).getText().toString());
        TencentMap tencentMap = ((TSupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.frag_map)).getMap();
        // getMarkers is not public, so it is reached by reflection.
        Method markers = TencentMap.class.getDeclaredMethod("getMarkers");
        markers.setAccessible(true);
        // The order's map shows exactly two markers.
        assertEquals(2, ((List<?>) markers.invoke(tencentMap)).size());
        click(map.findViewById(R.id.merchant_new_layout));
        CameraPosition camera = tencentMap.getCameraPosition();
        assertEquals(45.802 - 0.004, camera.target.latitude, 1e-9);
        assertEquals(126.531, camera.target.longitude, 1e-9);

        click(map.findViewById(R.id.snatch_order_layout));
        waitFor(() -> map.findViewById(R.id.order_pick_layout).isShown());
        assertFalse(map.findViewById(R.id.snatch_order_layout).isShown());
        assertEquals(4, order("PK20240001").getIntValue("riderUserId"));

        // the bottom sheet dragged half open: the headers cross-fade half way
        View sheet = map.findViewById(R.id.shopping_box_layout);
        // For a sheet 800 pixels high, half is 200 and y is 600. The touch goes down at 600, moves
        // to 550, then to 350.
        int half = sheet.getHeight() / 4;
        float y = sheet.getHeight() * 3 / 4f;
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y - 50, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y - 50 - half, 0));
        // After that drag, both headers are expected at an alpha of about 0.5, within 0.01.
        assertEquals(0.5, map.findViewById(R.id.default_head_layout).getAlpha(), 0.01);
        assertEquals(0.5, map.findViewById(R.id.new_head_layout).getAlpha(), 0.01);
    }

    /** The courier gives his order back from the map; it is a new order again. */
    @Test
    public void aCourierReturnsAnOrderOnTheMap() {
        login("13800000004");
        HomeFragment home = openHome();
        click(text(home.getView(), "待配送"));
        waitFor(() -> row(tab(home, 1), "3 River Road") != null);
        click(row(tab(home, 1), "3 River Road").findViewById(R.id.user_layout));
        PickMapActivity map = start(PickMapActivity.class, shadowOf(home.getActivity()).getNextStartedActivity());
        waitFor(() -> map.findViewById(R.id.order_return_layout).isShown());
        click(map.findViewById(R.id.order_return_layout));
        confirm(map, "alertDialog");
        waitFor(() -> !map.findViewById(R.id.order_return_layout).isShown());
        assertNull(order("PK20240005").get("riderUserId"));
        waitFor(() -> row(tab(home, 1), "3 River Road") == null && row(tab(home, 0), "3 River Road") != null);
    }

    /** The merchant assigns his open order to one of his staff from the map. */
    @Test
    public void theMerchantAssignsAnOrderOnTheMap() {
        login("13800000002");
        HomeFragment home = openHome();
        waitFor(() -> row(tab(home, 0), "12 Garden Road") != null);
        click(row(tab(home, 0), "12 Garden Road").findViewById(R.id.user_layout));
        PickMapActivity map = start(PickMapActivity.class, shadowOf(home.getActivity()).getNextStartedActivity());
        waitFor(() -> map.findViewById(R.id.order_distribute_layout).isShown());
        click(map.findViewById(R.id.order_distribute_layout));
        waitFor(() -> showing(map.getSupportFragmentManager(), "pickOrderSelectPersonDialog") != null
                && text(showing(map.getSupportFragmentManager(), "pickOrderSelectPersonDialog").getView(), "Li Wei") != null);
        View people = showing(map.getSupportFragmentManager(), "pickOrderSelectPersonDialog").getView();
        click(text(people, "Li Wei"));
        click(people.findViewById(R.id.tv_confirm));
        waitFor(() -> order("PK20240001").get("riderUserId") != null);
        assertEquals(3, order("PK20240001").getIntValue("riderUserId"));
    }

    /** An order of the history in detail: its payment, the order number copied, and deleted. */
    @Test
    public void aCourierDeletesAnOrderFromItsDetails() {
        login("13800000004");
        HistoryOrderListActivity history = start(HistoryOrderListActivity.class, null);
        waitFor(() -> row(history, "PK20240007") != null);
        click(row(history, "PK20240007").findViewById(R.id.item_layout));
        // The history opens the order details with type 3.
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("type", 0));

        OrderPickInfoActivity info = start(OrderPickInfoActivity.class, intent);
        waitFor(() -> info.findViewById(R.id.order_status).isShown());
        assertEquals("订单完成", ((TextView) info.findViewById(R.id.order_status)).getText().toString());
        assertEquals("5.00", ((TextView) info.findViewById(R.id.order_price)).getText().toString());
        assertEquals("微信支付", ((TextView) info.findViewById(R.id.order_channel)).getText().toString());
        click(info.findViewById(R.id.txt_copy_order_code));
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PK20240007", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(info.findViewById(R.id.btn_del));
        confirm(info, "OrderPickListFragment");
        waitFor(info::isFinishing);
        // Deleting from history hides the order for user 4 only. The order stays in the store, so
        // order() still finds it.
        assertTrue(order("PK20240007").getJSONArray("hiddenFor").contains(4));
        // PK20240009 must stay, so a list that was simply emptied does not pass.
        waitFor(() -> row(history, "PK20240007") == null && row(history, "PK20240009") != null);
    }

    /** The history found by order number. */
    @Test
    public void aCourierSearchesHisHistory() {
        login("13800000004");
        HistoryOrderListActivity history = start(HistoryOrderListActivity.class, null);
        waitFor(() -> row(history, "PK20240007") != null && row(history, "PK20240009") != null);
        search(history, "0009");
        waitFor(() -> row(history, "PK20240007") == null);
        assertNotNull(row(history, "PK20240009"));
    }

    /** A search needs four characters, is not repeated, and an empty one shows all again. */
    @Test
    public void historySearchChecksItsKeyword() {
        login("13800000004");
        HistoryOrderListActivity history = start(HistoryOrderListActivity.class, null);
        waitFor(() -> row(history, "PK20240007") != null);
        search(history, "0009");
        waitFor(() -> row(history, "PK20240007") == null);

        // A three-character keyword is refused. The toast can be read right away because click
        // idles the main looper.
        search(history, "007");
        assertEquals("请输入大于3位的订单号", lastToast());
        // Repeating the last keyword is refused, and the filtered list stays as it was.
        search(history, "0009");
        assertEquals("搜索关键词重复", lastToast());
        assertNull(row(history, "PK20240007"));

        // An empty keyword shows the full history again.
        search(history, "");
        waitFor(() -> row(history, "PK20240007") != null);
    }

    private HomeFragment openHome() {
        // HomeFragment is hosted in a plain AppCompatActivity. The controller is kept so that
        // closeScreens destroys it.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(host);
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, so its child tabs exist when the caller looks
        // them up.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Waiting for the tab 0 adapter keeps row lookups from running on a list that has not
        // loaded yet.
        waitFor(() -> list(tab(home, 0)).getAdapter() != null);
        return home;
    }

    /** The screen of a merchant's booked orders as OrderPickBookListFragment opens it. */
    private static Intent bookedOrdersOf(int merchantId) {
        return new Intent(RuntimeEnvironment.getApplication(), PickBookOrderListActivity.class)
                .putExtra("type", 4).putExtra("orderMerchantId", merchantId);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The list tab of HomeFragment showing that list type. */
    private static OrderPickListFragment tab(HomeFragment home, int type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // A tab is matched by its actionCode, which is actionUpdateCode followed by the type.
            // Types 0, 1 and 2 are used here.
            if (f instanceof OrderPickListFragment && ((OrderPickListFragment) f).actionCode.equals(OrderPickListFragment.actionUpdateCode + type)) {
                return (OrderPickListFragment) f;
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    private static OrderPickBookListFragment bookTab(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderPickBookListFragment) {
                return (OrderPickBookListFragment) f;
            }
        }
        throw new AssertionError("no booked orders tab");
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.groups_list);
    }

    private static View row(Fragment f, String text) {
        return row(list(f), text);
    }

    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.groups_list);
        // Screens that have no groups_list are searched through item_groups_list instead.
        return row(list != null ? list : a.findViewById(R.id.item_groups_list), text);
    }

    /** The row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // RecyclerView only has children for rows it has laid out. An exact 1080 by 8000 pixel
        // layout brings in every row that fits in 8000 pixels, and rows past that are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown text view under the view that shows exactly that text, or null. */
    private static TextView text(View view, String text) {
        // Only shown views match, and the text must match exactly. The search is depth first and
        // returns the first match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that listens for taps. */
    private static void click(View view) {
        // A view that is missing or hidden fails here, rather than being tapped without any
        // effect.
        assertNotNull("not there", view);
        assertTrue("not shown", view.isShown());
        // The climb stops at the root, and the root is tapped even if it does not listen for taps.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // NoDoubleClickUtil's last click time is reset before every tap, because the tests tap in
        // quick succession.
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
        // Idling the main looper runs the work that the tap posted, such as dialogs, requests and
        // started screens, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog of that tag, opened by the fragment in its own or its parent's manager. */
    private static DialogFragment dialog(Fragment f, String tag) {
        DialogFragment dialog = showing(f.getChildFragmentManager(), tag);
        // The fragment may show its dialog in its child manager or in its parent's manager, so
        // both are searched, the child manager first.
        return dialog != null ? dialog : showing(f.getParentFragmentManager(), tag);
    }

    private static DialogFragment showing(FragmentManager manager, String tag) {
        Fragment f = manager.findFragmentByTag(tag);
        // A fragment found by its tag may no longer have a dialog that is showing, and such a
        // fragment counts as absent.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing() ? (DialogFragment) f : null;
    }

    private static void confirm(Fragment f, String tag) {
        // Idling first lets a dialog that was just requested appear. Without it, the lookup
        // returns null and the click fails.
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(f, tag).getView().findViewById(R.id.tv_confirm));
    }

    private static void confirm(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        click(showing(a.getSupportFragmentManager(), tag).getView().findViewById(R.id.tv_confirm));
    }

    private static void search(Activity history, String keyword) {
        ((EditText) history.findViewById(R.id.et_search)).setText(keyword);
        click(history.findViewById(R.id.iv_search));
    }

    private JSONObject order(String code) {
        return backend.store().find("orders", "orderCode", code);
    }

    private static String lastToast() {
        // The toast text is read from its custom view, so this fails when there is no toast or it
        // has no textToast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }
}
