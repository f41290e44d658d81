package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.distribution.activity.EditGoodsTypeActivity;
import com.vallarex.distribution.activity.MerchantGoodsActivity;
import com.vallarex.distribution.util.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Merchant goods: goods by type and the types (J20), publishing goods (J21), editing goods (J22). */
public class GoodsJobsTest extends JobTestBase {

    @Before
    public void freshToasts() throws Exception {
        // ToastUtil keeps the last text for two seconds across tests; a fresh one per test.
        Field instance = ToastUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void merchantGoodsByTypeAndEditedTypes() {
        login("13800000002");
        MerchantGoodsActivity goods = Robolectric.buildActivity(MerchantGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        ListView types = goods.findViewById(R.id.parent_groups_list);
        waitFor(() -> !shownGoods(goods).isEmpty());
        assertEquals(Arrays.asList("Noodles", "Drinks", "Chef's picks"), texts(types, R.id.category_type_name));
        assertEquals(Arrays.asList("Scallion Oil Noodles", "Beef Noodles"), shownGoods(goods));
        rows(types).get(1).findViewById(R.id.category_layout).performClick();
        waitFor(() -> shownGoods(goods).equals(Arrays.asList("Lemon Tea")));

        goods.findViewById(R.id.edit_type_layout).performClick();
        EditGoodsTypeActivity edit = Robolectric.buildActivity(EditGoodsTypeActivity.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(edit.findViewById(R.id.customGridView), R.id.item_content).equals(Arrays.asList("Chef's picks")));
        edit.findViewById(R.id.add_address_layout).performClick();
        View dialog = dialog(edit, "addGoodsTypeDialog");
        assertEquals("2", ((EditText) dialog.findViewById(R.id.edit_seq)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Soups");
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> texts(edit.findViewById(R.id.customGridView), R.id.item_content).size() == 2);
        JSONObject soups = backend.store().find("goodsTypes", "typeName", "Soups");
        assertEquals(10, soups.getIntValue("merchantId"));
        assertEquals(2, soups.getIntValue("seq"));

        edit.findViewById(R.id.backImage).performClick();
        waitFor(() -> texts(types, R.id.category_type_name).contains("Soups"));
        assertEquals(Arrays.asList("Noodles", "Drinks", "Chef's picks", "Soups"), texts(types, R.id.category_type_name));
    }

    @Test
    public void goodsTypeNamesMustBeNewAndOnlyEmptyTypesGo() throws Exception {
        login("13800000002");
        EditGoodsTypeActivity edit = Robolectric.buildActivity(EditGoodsTypeActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        AbsListView custom = edit.findViewById(R.id.customGridView);
        waitFor(() -> rows(custom).size() == 1);

        // An edit may keep the name and change the order, but not take another type's name.
        rows(custom).get(0).performClick();
        View editDialog = dialog(edit, "editGoodsTypeDialog");
        assertEquals("Chef's picks", ((EditText) editDialog.findViewById(R.id.edit_text)).getText().toString());
        ((EditText) editDialog.findViewById(R.id.edit_seq)).setText("3");
        editDialog.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> backend.store().find("goodsTypes", "typeId", 4).getIntValue("seq") == 3);
        rows(custom).get(0).performClick();
        editDialog = dialog(edit, "editGoodsTypeDialog");
        ((EditText) editDialog.findViewById(R.id.edit_text)).setText("Noodles");
        editDialog.findViewById(R.id.submit_btn).performClick();
        idle();
        assertEquals("该名称已经存在", toast());
        assertEquals("Chef's picks", backend.store().find("goodsTypes", "typeId", 4).getString("typeName"));

        // A new type may not take a system type's name.
        freshToasts();
        edit.findViewById(R.id.add_address_layout).performClick();
        View add = dialog(edit, "addGoodsTypeDialog");
        ((EditText) add.findViewById(R.id.edit_text)).setText("Drinks");
        add.findViewById(R.id.submit_btn).performClick();
        idle();
        assertEquals("该名称已经存在", toast());
        assertEquals(4, backend.store().table("goodsTypes").size());

        // A type that holds goods stays; an empty one goes.
        rows(custom).get(0).performClick();
        dialog(edit, "editGoodsTypeDialog").findViewById(R.id.delete_btn).performClick();
        idle();
        assertEquals("请删除该类型下的商品", toast());
        assertNotNull(backend.store().find("goodsTypes", "typeId", 4));
        backend.store().find("goods", "goodsId", 4).put("isDelete", 1);
        edit.finish();
        EditGoodsTypeActivity again = Robolectric.buildActivity(EditGoodsTypeActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        AbsListView customAgain = again.findViewById(R.id.customGridView);
        waitFor(() -> rows(customAgain).size() == 1);
        rows(customAgain).get(0).performClick();
        dialog(again, "editGoodsTypeDialog").findViewById(R.id.delete_btn).performClick();
        waitFor(() -> backend.store().find("goodsTypes", "typeId", 4) == null);
        assertEquals(View.GONE, again.findViewById(R.id.custom_layout).getVisibility());
    }

    @Test
    public void theGoodsListLoadsTenAtATime() {
        for (int i = 0; i < 11; i++) {
            JSONObject g = JSONObject.parseObject("{\"merchantId\": 10, \"typeId\": 2, \"price\": 500, \"nums\": 1, \"ifAudit\": 1, \"isDelete\": 0}");
            g.put("goodsId", 100 + i);
            g.put("goodsName", "Juice " + i);
            backend.store().table("goods").add(g);
        }
        login("13800000002");
        MerchantGoodsActivity goods = Robolectric.buildActivity(MerchantGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        waitFor(() -> !shownGoods(goods).isEmpty());
        rows(goods.findViewById(R.id.parent_groups_list)).get(1).findViewById(R.id.category_layout).performClick();
        waitFor(() -> shownGoods(goods).contains("Juice 10"));
        assertEquals(10, shownGoods(goods).size());
        ListView list = goods.getSupportFragmentManager().findFragmentById(R.id.child_frame).getView().findViewById(R.id.groups_list);
        ((com.vallarex.distribution.widget.listView.CustomListView) list).getFooterView().performClick();
        waitFor(() -> shownGoods(goods).size() == 12);
        assertEquals("Lemon Tea", shownGoods(goods).get(11));
    }

    /** The goods names the merchant's goods list shows, or none while it shows no content. */
    private static List<String> shownGoods(FragmentActivity activity) {
        View fragment = activity.getSupportFragmentManager().findFragmentById(R.id.child_frame) == null ? null
                : activity.getSupportFragmentManager().findFragmentById(R.id.child_frame).getView();
        if (fragment == null || !fragment.findViewById(R.id.groups_list).isShown()) {
            return new ArrayList<>();
        }
        return texts(fragment.findViewById(R.id.groups_list), R.id.item_title);
    }

    /** Each row of a list or grid as its adapter draws it (headers and footers left out). */
    private static List<View> rows(AbsListView list) {
        List<View> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static List<String> texts(AbsListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Runs what the main looper holds (a dismissed dialog goes before the next one shows). */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view of the dialog fragment shown under that tag. */
    private static View dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The text of the last toast ToastUtil showed, or null. */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }
}
