package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewActivity;
import com.vallarex.distribution.activity.AdInfoActivity;
import com.vallarex.distribution.activity.AdInfoListActivity;
import com.vallarex.distribution.activity.DataStatisticsActivity;
import com.vallarex.distribution.activity.GoodsAudtiListActivity;
import com.vallarex.distribution.activity.MerchantAdminListActivity;
import com.vallarex.distribution.activity.MerchantAuditFileActivity;
import com.vallarex.distribution.activity.MerchantInfoActivity;
import com.vallarex.distribution.activity.MerchantReductionActivity;
import com.vallarex.distribution.activity.MyAdminActivity;
import com.vallarex.distribution.activity.PartnerDataActivity;
import com.vallarex.distribution.activity.ReleaseGoodsEditActivity;
import com.vallarex.distribution.adapter.MyPagerAdapter;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/** The partner's admin jobs through their screens against the stand-in backend. */
public class AdminJobsTest extends JobTestBase {

    /** Logs the partner in and stores the first partner area as the main screen's area picker does. */
    private UserInfoBean partnerWithArea() {
        UserInfoBean partner = login("13800000001");
        // commit writes synchronously, so the area is stored before any screen under test is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("PartnersArea", Context.MODE_PRIVATE).edit()
                .putString("PartnersArea", JSON.toJSONString(partner.getLstPartnerAreaBean().get(0))).commit();
        return partner;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        // This throws if no toast has been shown yet; submitReduction checks for that first.
        return text(ShadowToast.getLatestToast().getView(), R.id.textToast);
    }

    /** The view of the dialog fragment shown under that tag, by the activity or one of its fragments. */
    private static View dialog(FragmentActivity activity, String tag) {
        // The one-slot array carries the result out of the lambda, which can only capture
        // effectively final locals.
        DialogFragment[] found = new DialogFragment[1];
        // This waits until the dialog is added and its view exists, because the view is created
        // after the show call.
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), tag)) != null && found[0].getView() != null);
        return found[0].getView();
    }

    private static DialogFragment find(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // Only a DialogFragment that is added counts as a match.
        if (fragment instanceof DialogFragment && fragment.isAdded()) {
            return (DialogFragment) fragment;
        }
        // The search is depth-first through the child managers of added fragments, so dialogs
        // shown by a fragment are found too.
        for (Fragment child : manager.getFragments()) {
            DialogFragment inChild = child.isAdded() ? find(child.getChildFragmentManager(), tag) : null;
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    private JSONObject merchant(int id) {
        return backend.store().find("merchants", "merchantId", id);
    }

    private MerchantInfoActivity openMerchantInfo(int merchantId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MerchantInfoActivity.class)
                .putExtra("merchantId", Integer.valueOf(merchantId))
                .putExtra("position", 0)
                .putExtra("actionCode", "MerchantListFragment");
        MerchantInfoActivity info = Robolectric.buildActivity(MerchantInfoActivity.class, intent).setup().get();
        // A non-empty name means the merchant's details have loaded.
        waitFor(() -> !text(info, R.id.merchant_name).isEmpty());
        return info;
    }

    @Test
    public void partnerClosesAMerchantOfTheAreaFromTheMerchantList() {
        partnerWithArea();
        MyAdminActivity admin = Robolectric.buildActivity(MyAdminActivity.class).setup().get();
        // Robolectric only records the started activity, so each next screen is built from that
        // intent by hand.
        tap(admin.findViewById(R.id.admin_merchant));
        MerchantAdminListActivity list = Robolectric.buildActivity(MerchantAdminListActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        // the first category (Food) lists its merchants of the area and its child area
        RecyclerView merchants = merchantList(list);
        waitFor(() -> row(merchants, R.id.item_title, "Vallarex Tea House") != null);
        View noodles = row(merchants, R.id.item_title, "Vallarex Noodles");
        // Merchant 10 is shown open before the change.
        assertEquals("营业", text(noodles, R.id.item_state));

        tap(noodles.findViewById(R.id.layout_merchant));
        MerchantInfoActivity info = Robolectric.buildActivity(MerchantInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(info, R.id.merchant_name).equals("Vallarex Noodles"));
        tap(info.findViewById(R.id.open_layout));
        View open = dialog(info, "selectOpenDialog");
        // Choose the closed option, then submit it.
        tap(open.findViewById(R.id.unselect_layout));
        tap(open.findViewById(R.id.submit_layout));
        // The change must also reach the list row behind the info screen.
        waitFor(() -> text(row(merchants, R.id.item_title, "Vallarex Noodles"), R.id.item_state).equals("休息"));
        assertEquals("休息", text(info, R.id.open_text));
        assertEquals(0, merchant(10).getIntValue("ifOpened"));
    }

    @Test
    public void categoriesNarrowTheMerchantList() {
        partnerWithArea();
        MerchantAdminListActivity list = Robolectric.buildActivity(MerchantAdminListActivity.class).setup().get();
        RecyclerView merchants = merchantList(list);
        waitFor(() -> row(merchants, R.id.item_title, "Vallarex Tea House") != null);
        // the child categories of Food, after "全部"
        ViewGroup[] grid = new ViewGroup[1];
        // Three cells: "全部" and the two children of Food.
        waitFor(() -> (grid[0] = list.findViewById(R.id.categroyGridView)) != null && grid[0].getChildCount() == 3);
        tap(row(grid[0], R.id.item_content, "Drinks"));
        // Noodles dropping out of the list shows the Drinks filter has been applied.
        waitFor(() -> row(merchants, R.id.item_title, "Vallarex Noodles") == null);
        assertNotNull(row(merchants, R.id.item_title, "Vallarex Tea House"));

        RecyclerView categories = list.findViewById(R.id.parent_groups_list);
        // The click listener is on category_layout, not on the row itself.
        tap(row(categories, R.id.category_type_name, "Clothing").findViewById(R.id.category_layout));
        waitFor(() -> row(merchants, R.id.item_title, "Vallarex Fashion") != null);
        assertNull(row(merchants, R.id.item_title, "Vallarex Tea House"));
    }

    @Test
    public void reductionsKeepTheirLimitsAndReachTheMerchantInfo() {
        partnerWithArea();
        MerchantInfoActivity info = openMerchantInfo(10);
        assertEquals("满30减5", text(info, R.id.reduction_text));
        tap(info.findViewById(R.id.reduction_layout));
        Intent opened = shadowOf(info).getNextStartedActivity();
        // areaId is passed as a string.
        assertEquals("230523100", opened.getStringExtra("areaId"));
        MerchantReductionActivity reductions = Robolectric.buildActivity(MerchantReductionActivity.class, opened).setup().get();
        // Save stays hidden until the rules change.
        assertEquals(View.GONE, reductions.findViewById(R.id.save_layout).getVisibility());

        // the threshold must exceed the discount; the same threshold twice is refused
        tap(reductions.findViewById(R.id.add_layout));
        View dialog = dialog(reductions, "reducitonDialog");
        // A threshold equal to the discount is refused.
        assertEquals("满金额需要大于减金额", submitReduction(dialog, "10", "10"));
        // A threshold of 30 is refused because the seeded rule already uses it.
        assertEquals("该满减金额已经存在", submitReduction(dialog, "30", "3"));
        // The totals 40, 50, 60 and 70 plus the seeded 30 make five rules.
        for (int total = 40; total <= 70; total += 10) {
            tap(reductions.findViewById(R.id.add_layout));
            submitReduction(dialog(reductions, "reducitonDialog"), "" + total, "8");
        }
        assertEquals(View.VISIBLE, reductions.findViewById(R.id.save_layout).getVisibility());
        // five rules is the most
        tap(reductions.findViewById(R.id.add_layout));
        // A sixth add is refused with a toast and opens no dialog.
        assertEquals("最多增加5条优惠", lastToast());

        tap(reductions.findViewById(R.id.save_layout));
        waitFor(() -> merchant(10).getJSONArray("lstReduction").size() == 5);
        // Amounts are stored in cents: 70 entered is 7000, 8 entered is 800. Index 4 is the 70
        // rule.
        assertEquals(7000, merchant(10).getJSONArray("lstReduction").getJSONObject(4).getIntValue("achieve"));
        assertEquals(800, merchant(10).getJSONArray("lstReduction").getJSONObject(4).getIntValue("reduction"));
        waitFor(() -> text(info, R.id.reduction_text).startsWith("满30减5，满40减8"));
    }

    /** The merchant list, once the first category's list fragment has its view. */
    private static RecyclerView merchantList(MerchantAdminListActivity list) {
        // The list belongs to a fragment whose view only exists after setup has finished.
        waitFor(() -> list.findViewById(R.id.groups_list) != null);
        return list.findViewById(R.id.groups_list);
    }

    /** Submits one rule in the reduction dialog and returns the last toast. */
    private static String submitReduction(View dialog, String total, String reduction) {
        ((EditText) dialog.findViewById(R.id.total_edit)).setText(total);
        ((EditText) dialog.findViewById(R.id.del_edit)).setText(reduction);
        tap(dialog.findViewById(R.id.submit_btn));
        // Null only when no toast has ever been shown; otherwise the latest toast, which may be
        // left over from an earlier call.
        return ShadowToast.getLatestToast() == null ? null : lastToast();
    }

    @Test
    public void auditFilesUploadANewLicenceUnlessTheMerchantIsUnderAudit() throws Exception {
        partnerWithArea();
        MerchantInfoActivity info = openMerchantInfo(10);
        assertEquals("2张照片，已上传营业执照", text(info, R.id.audit_text));
        tap(info.findViewById(R.id.audit_layout));
        Intent opened = shadowOf(info).getNextStartedActivity();
        // The info screen opens the audit files in edit mode.
        assertTrue(opened.getBooleanExtra("isEdit", false));
        MerchantAuditFileActivity files = Robolectric.buildActivity(MerchantAuditFileActivity.class, opened).setup().get();

        tap(files.findViewById(R.id.merchant_busi_layout));
        File licence = File.createTempFile("licence", ".png");
        // A three-byte file is enough to act as the picked image.
        Files.write(licence.toPath(), new byte[]{7, 7, 7});
        LocalMedia media = new LocalMedia();
        media.setRealPath(licence.getPath());
        media.setPath(licence.getPath());
        // This feeds the picker's result straight in, as the picker activity would return it.
        files.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Submit only shows once a new picture has been picked.
        assertEquals(View.VISIBLE, files.findViewById(R.id.submit_layout).getVisibility());
        tap(files.findViewById(R.id.submit_layout));
        // The screen finishes after the upload is saved.
        waitFor(files::isFinishing);
        assertTrue(merchant(10).getJSONArray("auditImage").getJSONObject(0).getString("value").contains(licence.getName()));
        // the gallery keeps its two pictures by their codes
        assertEquals("m10a", merchant(10).getJSONArray("lstInfoPic").getJSONObject(0).getString("picCode"));
        assertEquals(2, merchant(10).getJSONArray("lstInfoPic").size());
        // the saved pictures come back to the audit screen when it opens again
        tap(info.findViewById(R.id.audit_layout));
        // Reopening the screen passes the saved licence path back in.
        assertTrue(shadowOf(info).getNextStartedActivity().getStringExtra("lstBussnisSelectPic").contains(licence.getName()));

        // a merchant under audit shows its files read-only
        MerchantInfoActivity underAudit = openMerchantInfo(12);
        assertEquals("审核中", text(underAudit, R.id.status));
        tap(underAudit.findViewById(R.id.audit_layout));
        MerchantAuditFileActivity readOnly = Robolectric.buildActivity(MerchantAuditFileActivity.class,
                shadowOf(underAudit).getNextStartedActivity()).setup().get();
        // For merchant 12, tapping the licence shows a toast instead of opening the picker.
        tap(readOnly.findViewById(R.id.merchant_busi_layout));
        assertEquals("审核中不能编辑信息", lastToast());
    }

    @Test
    public void deliveryTypesNeedAPriceWhenTheMerchantSetsIt() {
        partnerWithArea();
        MerchantInfoActivity info = openMerchantInfo(10);
        assertEquals("Delivery", text(info, R.id.pick_type_text));
        tap(info.findViewById(R.id.pick_type_layout));
        View dialog = dialog(info, "merchantPickTypeDialog");
        ListView types = dialog.findViewById(R.id.pick_type_list);
        // The dialog lists three delivery types.
        waitFor(() -> types.getChildCount() == 3);
        assertEquals("Town courier(本地区)", text(types.getChildAt(2), R.id.pickTypeName));
        tap(types.getChildAt(2).findViewById(R.id.pickSelectImage));
        tap(dialog.findViewById(R.id.tv_confirm));
        // A type that needs a price is refused while its price is empty.
        assertEquals("您选择的Town courier类型，金额不能为空", lastToast());

        ((EditText) types.getChildAt(2).findViewById(R.id.price_edit)).setText("4");
        // Once the courier has a price, the second type is selected as well.
        tap(types.getChildAt(1).findViewById(R.id.pickSelectImage));
        tap(dialog.findViewById(R.id.tv_confirm));
        waitFor(() -> merchant(10).getJSONArray("lstPickType").size() == 3);
        JSONObject courier = null;
        for (Object t : merchant(10).getJSONArray("lstPickType")) {
            if (((JSONObject) t).getIntValue("pickTypeId") == 3) {
                courier = (JSONObject) t;
            }
        }
        // The price is stored in cents: 4 entered is 400.
        assertEquals(400, courier.getIntValue("pickPrice"));
        waitFor(() -> text(info, R.id.pick_type_text).contains("Self pick-up"));
    }

    @Test
    public void partnerTakesAnAdOfflineAndReadsAnother() {
        partnerWithArea();
        AdInfoListActivity ads = Robolectric.buildActivity(AdInfoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdInfoListActivity.class).putExtra("areaId", "230523100")).setup().get();
        // Tab 0 holds the job ads.
        ListView jobs = adList(ads, 0);
        waitFor(() -> rows(jobs) == 2);
        assertEquals("Couriers wanted", text(row(jobs, 0), R.id.info_title));

        tap(row(jobs, 0).findViewById(R.id.delete_layout));
        View confirm = dialog(ads, "alertDialog");
        // Deleting asks for confirmation first. The ad is then set to state 0 and its row leaves
        // the list.
        tap(confirm.findViewById(R.id.tv_confirm));
        waitFor(() -> rows(jobs) == 1);
        assertEquals(0, backend.store().find("ads", "infoId", 2).getIntValue("state"));
        assertEquals("Cook wanted", text(row(jobs, 0), R.id.info_title));

        tap(row(jobs, 0).findViewById(R.id.info_title));
        Intent detail = shadowOf(ads).getNextStartedActivity();
        AdInfoActivity ad = Robolectric.buildActivity(AdInfoActivity.class, detail).setup().get();
        waitFor(() -> text(ad, R.id.title).equals("Cook wanted"));
        assertEquals("Vallarex Town", text(ad, R.id.area_name));
    }

    @Test
    public void adRowsCallTheAdvertiserAndPreviewThePictures() {
        partnerWithArea();
        // With CALL_PHONE granted, the call intent starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AdInfoListActivity ads = Robolectric.buildActivity(AdInfoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdInfoListActivity.class).putExtra("areaId", "230523100")).setup().get();
        ListView secondHand = adList(ads, 1);
        waitFor(() -> rows(secondHand) == 1);

        tap(row(secondHand, 0).findViewById(R.id.phone_layout));
        // The call only starts after this dialog is confirmed.
        tap(dialog(ads, "AlterDialog").findViewById(R.id.tv_confirm));
        Intent call = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        tap(row(secondHand, 0).findViewById(R.id.item_pic_one));
        Intent preview = shadowOf(ads).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringArrayListExtra("com.previewlibrary.urls").get(0).endsWith("seed_ad3a.png"));
    }

    /** The list of the ad fragment on that tab. */
    private static ListView adList(AdInfoListActivity ads, int tab) {
        ViewPager pager = ads.findViewById(R.id.pager);
        // This waits for the adapter, for the tab to exist, and for that tab fragment's view.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab
                && ((MyPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        assertEquals(2, pager.getAdapter().getCount());
        return ((MyPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.item_groups_list);
    }

    @Test
    public void partnerAuditsTheAreasGoodsUntilNoneAreLeft() {
        partnerWithArea();
        MyAdminActivity admin = Robolectric.buildActivity(MyAdminActivity.class).setup().get();
        tap(admin.findViewById(R.id.admin_goods));
        GoodsAudtiListActivity audit = Robolectric.buildActivity(GoodsAudtiListActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        RecyclerView goods = audit.findViewById(R.id.item_groups_list);
        waitFor(() -> row(goods, R.id.item_title, "Cotton T-shirt") != null);
        View noodles = row(goods, R.id.item_title, "Scallion Oil Noodles");
        assertEquals("Vallarex Noodles", text(noodles, R.id.item_name));

        // a row opens the goods editor
        tap(noodles.findViewById(R.id.item_list_layout_content));
        Intent edit = shadowOf(audit).getNextStartedActivity();
        assertEquals(ReleaseGoodsEditActivity.class.getName(), edit.getComponent().getClassName());
        // A row passes its goodsId to the editor; the noodles are goods 2.
        assertEquals(2, edit.getIntExtra("goodsId", 0));

        // Approving sets ifAudit to 1 and removes the row.
        tap(noodles.findViewById(R.id.ok_layout));
        waitFor(() -> row(goods, R.id.item_title, "Scallion Oil Noodles") == null);
        assertEquals(1, backend.store().find("goods", "goodsId", 2).getIntValue("ifAudit"));

        // a rejection carries the reason picked from the descriptions
        tap(row(goods, R.id.item_title, "Cotton T-shirt").findViewById(R.id.return_layout));
        ListView[] reasons = new ListView[1];
        // The reasons list is found as the first ListView under the window, and waited for until
        // its three reasons are laid out.
        waitFor(() -> (reasons[0] = firstOf(audit.getWindow().getDecorView(), ListView.class)) != null && reasons[0].getChildCount() == 3);
        // The reason is picked with real touch events, which is how the list's item click is
        // reached.
        touch(reasons[0], reasons[0].getChildAt(1));
        // A rejection sets ifAudit to -1 and stores the picked reason as auditLog.
        waitFor(() -> backend.store().find("goods", "goodsId", 5).getIntValue("ifAudit") == -1);
        assertEquals("商品信息不完整", backend.store().find("goods", "goodsId", 5).getString("auditLog"));
        // the emptied queue shows the state view
        waitFor(() -> shows(audit.findViewById(R.id.loading_layout), "加载失败，点击重试"));
    }

    @Test
    public void areaStatisticsCountTheAreasMerchantsAndUsers() {
        partnerWithArea();
        MyAdminActivity admin = Robolectric.buildActivity(MyAdminActivity.class).setup().get();
        tap(admin.findViewById(R.id.admin_area));
        Intent opened = shadowOf(admin).getNextStartedActivity();
        assertEquals(DataStatisticsActivity.class.getName(), opened.getComponent().getClassName());
        DataStatisticsActivity area = Robolectric.buildActivity(DataStatisticsActivity.class, opened).setup().get();
        // The area has 3 merchants and 5 users.
        waitFor(() -> text(area, R.id.merchant_count).equals("3"));
        assertEquals("5", text(area, R.id.user_count));
        assertEquals("Vallarex Town", text(area, R.id.head_title));
        // The chart holds the two totals, labelled, inside its viewport; not the library's demo line.
        LineChartData chart = ((LineChartView) area.findViewById(R.id.lvc_main)).getLineChartData();
        List<PointValue> points = chart.getLines().get(0).getValues();
        assertEquals(2, points.size());
        assertEquals(3f, points.get(0).getY(), 0f);
        assertEquals(5f, points.get(1).getY(), 0f);
        assertEquals("Users", new String(chart.getAxisXBottom().getValues().get(1).getLabelAsChars()));
        Viewport viewport = ((LineChartView) area.findViewById(R.id.lvc_main)).getCurrentViewport();
        // Both points must lie inside the viewport, not only inside the data.
        assertTrue(viewport.contains(0, 3) && viewport.contains(1, 5));
        // The balance entry opens the partner's own statistics with the same counts.
        tap(admin.findViewById(R.id.admin_blance));
        opened = shadowOf(admin).getNextStartedActivity();
        assertEquals(PartnerDataActivity.class.getName(), opened.getComponent().getClassName());
        PartnerDataActivity partner = Robolectric.buildActivity(PartnerDataActivity.class, opened).setup().get();
        waitFor(() -> text(partner, R.id.merchant_count).equals("3"));
        assertEquals("5", text(partner, R.id.user_count));
    }

    @Test
    public void withoutAnAreaTheAdminScreensRefuse() {
        // No area is stored, so the admin screens have nothing to work with.
        login("13800000001");
        MyAdminActivity admin = Robolectric.buildActivity(MyAdminActivity.class).setup().get();
        tap(admin.findViewById(R.id.admin_ad));
        assertEquals("账号异常,请联系客服", lastToast());
        // The refusal toast shows and no screen is started.
        assertNull(shadowOf(admin).getNextStartedActivity());
        DataStatisticsActivity area = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        assertEquals("地区数据", text(area, R.id.head_title));
        assertTrue(shows(area.findViewById(R.id.loading_layout), "暂无数据"));
    }

    // ---- helpers ----

    private static void tap(View view) {
        // This resets the double-click guard so that back-to-back taps are not dropped.
        NoDoubleClickUtil.initLastClickTime();
        // performClick returns false when the view has no click listener, so a tap on the wrong
        // view fails here.
        assertTrue(view.performClick());
        // Running the main looper lets the work posted by the click finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of a list whose adapter may be wrapped for its header and footer. */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The wrapped adapter is unwrapped so that header and footer views are not counted.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The laid-out view of a list row. */
    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Children exist only for laid-out rows, after any headers. With one header, position 0
        // and first visible 0, this is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** The shown row of a list whose view of that id reads so, or null. */
    private static View row(ViewGroup list, int id, String text) {
        // Running the looper first lets the list lay out its latest data.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(id);
            // The first child whose view of that id is a TextView with this exact text wins.
            if (title instanceof TextView && text.equals(((TextView) title).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's tap on a child of the view. */
    private static void touch(View parent, View child) {
        // The centre of the child, in the parent's coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share the same down time, so they form a single gesture.
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list reports the click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }


    /** Whether a visible text under the view reads so. */
    private static boolean shows(View view, String text) {
        // A subtree that is not VISIBLE never matches, whatever its text.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
