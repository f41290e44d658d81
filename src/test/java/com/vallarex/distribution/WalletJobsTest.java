package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.activity.MyMerchantPickWalletListActivity;
import com.vallarex.distribution.activity.OrderPickInfoActivity;
import com.vallarex.distribution.activity.PersonWalletActivity;
import com.vallarex.distribution.activity.PersonWalletOrderListActivity;
import com.vallarex.distribution.activity.PickWalletActivity;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.pick.PickInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Issue 8: the merchant wallet, the courier wallet, cash-out and its history. */
public class WalletJobsTest extends JobTestBase {

    @Before
    public void clearClickThrottle() {
        NoDoubleClickUtil.initLastClickTime();
    }

    /** J13: the merchant sees balance and today's income, drills into today's bills and opens one. */
    @Test
    public void merchantWalletShowsIncomeAndOpensTodaysOrders() {
        login("13800000002");
        PickWalletActivity wallet = open(PickWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        waitFor(() -> "312.50".equals(text(wallet, R.id.txt_blance)) && "12.00".equals(text(wallet, R.id.today_total)));
        assertEquals("2", text(wallet, R.id.today_count));
        ViewGroup couriers = wallet.findViewById(R.id.month_group_list);
        waitFor(() -> couriers.getChildCount() == 3);
        assertEquals("Li Wei", ((TextView) couriers.getChildAt(1).findViewById(R.id.name)).getText().toString());

        click(wallet, R.id.today_more_layout);
        Intent bills = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyMerchantPickWalletListActivity.class.getName(), bills.getComponent().getClassName());
        MyMerchantPickWalletListActivity list = open(MyMerchantPickWalletListActivity.class, bills);
        RecyclerView rows = list.findViewById(R.id.groups_list);
        waitFor(() -> rows.findViewById(R.id.order_code) != null);
        // today's two completed orders, below the refresh header and the total header, above the footer
        assertEquals(2 + 3, rows.getAdapter().getItemCount());
        rows.findViewById(R.id.item_layout).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPickInfoActivity.class.getName(), order.getComponent().getClassName());
        assertNotNull(JSON.parseObject(order.getStringExtra("pickInfoBean"), PickInfoBean.class).getOrderCode());
    }

    /** J14: the courier sees today's, this month's and all income and opens today's bill list. */
    @Test
    public void courierWalletShowsOwnIncomeAndTodaysBills() {
        login("13800000004");
        PersonWalletActivity wallet = open(PersonWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        waitFor(() -> "14.00".equals(text(wallet, R.id.total_total)) && "5.00".equals(text(wallet, R.id.today_total)));
        assertEquals("1", text(wallet, R.id.today_count));
        assertEquals("5.00", text(wallet, R.id.month_total));
        assertEquals("2", text(wallet, R.id.total_count));

        click(wallet, R.id.today_more_layout);
        Intent bills = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PersonWalletOrderListActivity.class.getName(), bills.getComponent().getClassName());
        PersonWalletOrderListActivity list = open(PersonWalletOrderListActivity.class, bills);
        assertEquals(DateUtils.getFormatDate(new Date()), text(list, R.id.head_title));
        RecyclerView rows = list.findViewById(R.id.groups_list);
        waitFor(() -> rows.findViewById(R.id.order_code) != null);
        assertEquals("PK20240007", ((TextView) rows.findViewById(R.id.order_code)).getText().toString());
        assertEquals(1 + 3, rows.getAdapter().getItemCount());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras).setup().get();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void click(Activity activity, int id) {
        NoDoubleClickUtil.initLastClickTime();
        activity.findViewById(id).performClick();
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }
}
