package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.distribution.activity.LoginPhoneCheckActivity;
import com.vallarex.distribution.activity.MerchantCashActivity;
import com.vallarex.distribution.activity.MerchantCashHistoryActivity;
import com.vallarex.distribution.activity.MyMerchantPickWalletListActivity;
import com.vallarex.distribution.activity.OrderPickInfoActivity;
import com.vallarex.distribution.activity.PersonWalletActivity;
import com.vallarex.distribution.activity.PersonWalletOrderListActivity;
import com.vallarex.distribution.activity.PickWalletActivity;
import com.vallarex.distribution.fragment.PickMerchantMonthFragment;
import com.vallarex.distribution.fragment.PickMerchantTotalFragment;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.pick.PickInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stub.backend.Reply;

/** The merchant wallet, the courier wallet, cash-out and its history. */
public class WalletJobsTest extends JobTestBase {

    /** The merchant sees balance and today's income, drills into today's bills and opens one. */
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

    /** The month tab opens this month's bills (by yearMonth); the total tab sums all and groups by month. */
    @Test
    public void merchantWalletMonthAndTotalTabs() {
        login("13800000002");
        PickWalletActivity wallet = open(PickWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        ((ViewPager) wallet.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> tab(wallet, PickMerchantTotalFragment.class) != null);
        View month = tab(wallet, PickMerchantMonthFragment.class);
        waitFor(() -> "12.00".equals(((TextView) month.findViewById(R.id.month_total)).getText().toString()));
        ViewGroup monthCouriers = month.findViewById(R.id.month_group_list);
        waitFor(() -> monthCouriers.getChildCount() == 3);
        View total = tab(wallet, PickMerchantTotalFragment.class);
        waitFor(() -> "21.00".equals(((TextView) total.findViewById(R.id.total_total)).getText().toString()));
        ViewGroup months = total.findViewById(R.id.month_group_list);
        waitFor(() -> months.getChildCount() == 3);
        assertEquals(DateUtils.getFormatDate(new Date(), "yyyy-MM"), ((TextView) months.getChildAt(1).findViewById(R.id.group_date)).getText().toString());

        NoDoubleClickUtil.initLastClickTime();
        month.findViewById(R.id.month_more_layout).performClick();
        Intent bills = shadowOf(wallet).getNextStartedActivity();
        assertEquals(2, bills.getIntExtra("type", 0));
        MyMerchantPickWalletListActivity list = open(MyMerchantPickWalletListActivity.class, bills);
        RecyclerView rows = list.findViewById(R.id.groups_list);
        waitFor(() -> rows.findViewById(R.id.order_code) != null);
        assertEquals(2 + 3, rows.getAdapter().getItemCount());
    }

    /** The courier sees today's, this month's and all income and opens today's bill list. */
    @Test
    public void courierWalletShowsOwnIncomeAndTodaysBills() {
        login("13800000004");
        PersonWalletActivity wallet = open(PersonWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        // Today, month and total come in three replies.
        waitFor(() -> "14.00".equals(text(wallet, R.id.total_total)) && "5.00".equals(text(wallet, R.id.today_total))
                && "5.00".equals(text(wallet, R.id.month_total)));
        assertEquals("1", text(wallet, R.id.today_count));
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

    /** The merchant withdraws the whole balance to the bound WeChat account and sees it in the history. */
    @Test
    public void merchantWithdrawsTheBalanceAndSeesItInTheHistory() {
        login("13800000002");
        PickWalletActivity wallet = open(PickWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        waitFor(() -> "312.50".equals(text(wallet, R.id.txt_blance)));
        click(wallet, R.id.cash_layout);
        MerchantCashActivity cash = open(MerchantCashActivity.class, shadowOf(wallet).getNextStartedActivity());
        waitFor(() -> "Vallarex Noodles".equals(text(cash, R.id.text_wx)) && "312.50".equals(text(cash, R.id.txt_total)));
        click(cash, R.id.txt_total_cash);
        assertEquals("312.50", text(cash, R.id.cash_price));
        click(cash, R.id.cash_layout);
        waitFor(cash::isFinishing);
        waitFor(() -> "0.00".equals(text(wallet, R.id.txt_blance)));
        JSONObject account = backend.store().find("accounts", "merchantId", 10);
        assertEquals(0, account.getIntValue("balance"));
        assertTrue(account.getLongValue("withdrawDt") > System.currentTimeMillis());

        // An older withdrawal went to a bank card.
        backend.store().find("withdrawals", "id", 2).put("payType", 3);
        click(wallet, R.id.cash_history_layout);
        MerchantCashHistoryActivity history = open(MerchantCashHistoryActivity.class, shadowOf(wallet).getNextStartedActivity());
        RecyclerView rows = history.findViewById(R.id.item_groups_list);
        waitFor(() -> rows.findViewById(R.id.txt_price) != null);
        assertEquals("312.50", ((TextView) rows.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("申请中", ((TextView) rows.findViewById(R.id.txt_status)).getText().toString());
        assertEquals(3 + 2, rows.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("余额提现到微信账号", "余额提现到微信账号", "余额提现到银行卡"), names);
    }

    /**
     * The WeChat bind: the SMS check passes, then WeChat sign-in cannot run here (no WeChat
     * app, no app id in the manifest) and the screen shows the failed bind; the binding stays.
     */
    @Test
    public void wechatBindPassesThePhoneCheckThenShowsTheFailedSignIn() {
        login("13800000002");
        MerchantCashActivity cash = open(MerchantCashActivity.class, new Intent());
        waitFor(() -> "Vallarex Noodles".equals(text(cash, R.id.text_wx)));
        click(cash, R.id.btn_wx);
        Intent check = shadowOf(cash).getNextStartedActivity();
        assertEquals(LoginPhoneCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("13800000002", check.getStringExtra("phoneNum"));
        LoginPhoneCheckActivity phone = open(LoginPhoneCheckActivity.class, check);
        click(phone, R.id.btn_send_check);
        waitFor(() -> backend.store().lastSmsCode("13800000002") != null);
        ((EditText) phone.findViewById(R.id.login_phone_check)).setText(backend.store().lastSmsCode("13800000002"));
        click(phone, R.id.btn_lgoin);
        waitFor(phone::isFinishing);

        waitFor(() -> dialogShows("绑定失败"));
        assertEquals("Vallarex Noodles", text(cash, R.id.text_wx));
        assertEquals("wx-open-noodles", backend.store().find("merchantExtend", "merchantId", 10).getString("openId"));
    }

    /** The withdraw button refuses a frozen account, a time before the next allowed date and an empty balance. */
    @Test
    public void withdrawIsRefusedWhenFrozenBeforeTheNextDateOrWithoutBalance() {
        login("13800000002");
        JSONObject account = backend.store().find("accounts", "merchantId", 10);
        account.put("status", 2);
        assertEquals("账户冻结,禁止提现", withdrawRefusal());
        account.put("status", 1);
        long next = System.currentTimeMillis() + 3600000L;
        account.put("withdrawDt", next);
        assertEquals("24小时内不可重复提现,请 " + DateUtils.getFormatDate(new Date(next), DateUtils.fullPattern) + " 再次提现", withdrawRefusal());
        account.remove("withdrawDt");
        account.put("balance", 0);
        assertEquals("没有可提现的金额", withdrawRefusal());
    }

    /**
     * The cash screen refuses an empty amount, less than 10 yuan and more than the balance without
     * asking the server; while typing, an amount over the balance shows the error line and the
     * amount is kept to two decimals; what the server refuses (no WeChat account bound) shows its
     * message.
     */
    @Test
    public void cashAmountChecksAndTheServersRefusal() {
        login("13800000002");
        backend.store().table("merchantExtend").clear();
        MerchantCashActivity cash = open(MerchantCashActivity.class, new Intent());
        waitFor(() -> "312.50".equals(text(cash, R.id.txt_total)));
        assertEquals("请输入提现金额", cashRefusal(cash, ""));
        assertEquals("请输入大于10元的金额", cashRefusal(cash, "9.99"));
        assertEquals("请输入小于312.50的金额", cashRefusal(cash, "312.51"));
        assertNull(ShadowDialog.getLatestDialog());

        EditText amount = cash.findViewById(R.id.cash_price);
        amount.setText("400");
        assertTrue(cash.findViewById(R.id.txt_price_error).isShown());
        assertFalse(cash.findViewById(R.id.txt_price_tip).isShown());
        amount.setText("20");
        assertFalse(cash.findViewById(R.id.txt_price_error).isShown());
        assertTrue(cash.findViewById(R.id.txt_price_tip).isShown());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());

        cashRefusal(cash, "20");
        waitFor(() -> dialogShows("提现失败"));
        assertEquals("请先绑定微信账号", lastToast());
        assertFalse(cash.isFinishing());
        assertEquals(31250, backend.store().find("accounts", "merchantId", 10).getIntValue("balance"));
        assertEquals(2, backend.store().table("withdrawals").size());

        // Without the balance the amount can still be typed and sent; the server decides.
        backend.on(ApiManager.merchantAccountInfo, call -> Reply.fail("网络繁忙"));
        MerchantCashActivity unknown = open(MerchantCashActivity.class, new Intent());
        ((EditText) unknown.findViewById(R.id.cash_price)).setText("20");
        click(unknown, R.id.cash_layout);
        waitFor(() -> dialogShows("提现失败"));
    }

    /**
     * The history asks for the rows before the last time shown, page by page, until a page comes
     * empty; and a server that answers the same page again ends the paging at the repeated time,
     * without showing that page twice.
     */
    @Test
    public void historyPagesByTheLastTimeShownAndStopsWhenTheCursorRepeats() {
        login("13800000002");
        long now = System.currentTimeMillis();
        List<JSONObject> newest = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            JSONObject withdrawal = new JSONObject();
            withdrawal.put("id", 100 + i);
            withdrawal.put("merchantId", 10);
            withdrawal.put("toal", 1000 + i);
            withdrawal.put("payType", 1);
            withdrawal.put("status", 2);
            withdrawal.put("createDt", now - i * 60000L);
            backend.store().table("withdrawals").add(withdrawal);
            if (i <= 10) {
                newest.add(withdrawal);
            }
        }
        MerchantCashHistoryActivity history = open(MerchantCashHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.item_groups_list);
        waitFor(() -> rowCount(rows) == 10);
        scrollToEnd(rows);
        waitFor(() -> rowCount(rows) == 14);
        scrollToEnd(rows);
        waitFor(() -> showsNoMore(rows));
        assertEquals(14, rowCount(rows));

        // A later page that fails can be asked for again.
        int[] asked = {0};
        backend.on(ApiManager.merchantWithdrawHistory, call -> ++asked[0] == 2 ? Reply.fail("网络繁忙") : Reply.ok(newest));
        MerchantCashHistoryActivity again = open(MerchantCashHistoryActivity.class, new Intent());
        RecyclerView sameRows = again.findViewById(R.id.item_groups_list);
        waitFor(() -> rowCount(sameRows) == 10);
        scrollToEnd(sameRows);
        waitFor(() -> {
            sameRows.scrollToPosition(0);
            scrollToEnd(sameRows);
            return asked[0] == 3;
        });
        waitFor(() -> showsNoMore(sameRows));
        assertEquals(10, rowCount(sameRows));
        scrollToEnd(sameRows);
        assertEquals(3, asked[0]);
    }

    /** The view of the wallet tab of that fragment class, once it is made. */
    private static View tab(PickWalletActivity wallet, Class<?> fragment) {
        for (Fragment shown : wallet.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(shown)) {
                return shown.getView();
            }
        }
        return null;
    }

    /** Opens the wallet, taps withdraw and returns the refusal; no cash screen opens. */
    private static String withdrawRefusal() {
        PickWalletActivity wallet = open(PickWalletActivity.class, new Intent().putExtra("fromAction", "MainActivity"));
        waitFor(() -> wallet.findViewById(R.id.account_total_layout).getVisibility() == View.VISIBLE);
        click(wallet, R.id.cash_layout);
        assertNull(shadowOf(wallet).getNextStartedActivity());
        return lastToast();
    }

    /** Types the amount and taps withdraw; returns the latest toast. */
    private static String cashRefusal(MerchantCashActivity cash, String amount) {
        ((EditText) cash.findViewById(R.id.cash_price)).setText(amount);
        click(cash, R.id.cash_layout);
        return lastToast();
    }

    /** The list's rows, without the refresh header and the load-more footer. */
    private static int rowCount(RecyclerView rows) {
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the end of the list as a finger would; the list then asks for its next page. */
    private static void scrollToEnd(RecyclerView rows) {
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** True when the end of the list, brought into view, says there is no more. */
    private static boolean showsNoMore(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return holds(rows, "没有更多了");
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

    /** True when the latest dialog holds a text view showing that text. */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }
}
