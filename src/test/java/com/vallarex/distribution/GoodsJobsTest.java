package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallarex.distribution.activity.ReleaseGoodsActivity;
import com.vallarex.distribution.activity.ReleaseGoodsAttActivity;
import com.vallarex.distribution.activity.ReleaseGoodsColorActivity;
import com.vallarex.distribution.activity.ReleaseGoodsEditActivity;
import com.vallarex.distribution.activity.ReleaseGoodsSizeActivity;
import com.vallarex.distribution.activity.SelectNetImageActivity;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Merchant goods: goods by type and the types, publishing goods, editing goods. */
public class GoodsJobsTest extends JobTestBase {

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
        // The same dialog opened again shows the tapped type for an edit, and a blank for an add.
        AbsListView custom = edit.findViewById(R.id.customGridView);
        rows(custom).get(0).performClick();
        View editDialog = dialog(edit, "editGoodsTypeDialog");
        assertEquals("Chef's picks", ((EditText) editDialog.findViewById(R.id.edit_text)).getText().toString());
        assertEquals("1", ((EditText) editDialog.findViewById(R.id.edit_seq)).getText().toString());
        editDialog.findViewById(R.id.cannel_btn).performClick();
        waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("editGoodsTypeDialog") == null);
        edit.findViewById(R.id.add_address_layout).performClick();
        View add = dialog(edit, "addGoodsTypeDialog");
        assertEquals("", ((EditText) add.findViewById(R.id.edit_text)).getText().toString());
        assertEquals("3", ((EditText) add.findViewById(R.id.edit_seq)).getText().toString());
        add.findViewById(R.id.cannel_btn).performClick();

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
        ((CustomListView) goodsList(goods)).getFooterView().performClick();
        waitFor(() -> shownGoods(goods).size() == 12);
        assertEquals("Lemon Tea", shownGoods(goods).get(11));
    }

    @Test
    public void publishGoodsWithVariantsAndAGalleryPicture() throws Exception {
        login("13800000002");
        MerchantGoodsActivity goods = Robolectric.buildActivity(MerchantGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        waitFor(() -> !shownGoods(goods).isEmpty());
        goods.findViewById(R.id.head_function).performClick();
        Intent releaseIntent = shadowOf(goods).getNextStartedActivity();
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class, releaseIntent).setup().get();
        waitFor(() -> release.findViewById(R.id.txt_goods_type).hasOnClickListeners());

        // The merchant's types span two categories: the two-level picker, Drinks under Drinks.
        pickType(release, 1, 0);
        assertEquals("Drinks Drinks", ((TextView) release.findViewById(R.id.txt_goods_type)).getText().toString());
        assertEquals(View.VISIBLE, release.findViewById(R.id.goods_att_layout).getVisibility());
        ((EditText) release.findViewById(R.id.goods_name_edit)).setText("Iced Lemonade");
        ((EditText) release.findViewById(R.id.goods_price_edit)).setText("12");
        ((EditText) release.findViewById(R.id.goods_discount_edit)).setText("9.5");
        ((EditText) release.findViewById(R.id.packing_price_edit)).setText("1");
        ((EditText) release.findViewById(R.id.edit_content)).setText("Cold and fresh.");

        // Variants of a "type" category: the type list, then the table.
        release.findViewById(R.id.txt_goods_att).performClick();
        ReleaseGoodsColorActivity color = Robolectric.buildActivity(ReleaseGoodsColorActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        waitFor(() -> tags(color.findViewById(R.id.customGridView)).equals(Arrays.asList("LESS SUGAR", "HOT", "ICED")));
        tag(color.findViewById(R.id.customGridView), "ICED").performClick();
        assertEquals(Arrays.asList("ICED"), tags(color.findViewById(R.id.selectGridView)));
        color.findViewById(R.id.btn_next).performClick();
        ReleaseGoodsAttActivity att = Robolectric.buildActivity(ReleaseGoodsAttActivity.class,
                shadowOf(color).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("类型", "ICED", "合计"), column(att.findViewById(R.id.table), 0));
        cell(att.findViewById(R.id.table), 1, 0).performClick();
        View count = dialog(att, "countEditTextDialog");
        ((EditText) count.findViewById(R.id.edit_text)).setText("12");
        count.findViewById(R.id.submit_btn).performClick();
        att.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(Arrays.asList("数量", "12", "12"), column(release.findViewById(R.id.table), 1));

        // The picture the gallery picker hands back, uploaded on publishing.
        File picture = File.createTempFile("goods", ".png");
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        release.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        release.findViewById(R.id.btn_lgoin).performClick();
        waitFor(release::isFinishing);

        JSONObject saved = backend.store().find("goods", "goodsName", "Iced Lemonade");
        assertEquals(Arrays.asList(1200, 950, 100, 12, 0, 2), Arrays.asList(saved.getIntValue("price"), saved.getIntValue("discount"),
                saved.getIntValue("packingPrice"), saved.getIntValue("nums"), saved.getIntValue("ifAudit"), saved.getIntValue("typeId")));
        assertEquals(2, saved.getJSONArray("lstGoodsAtt").getJSONObject(0).getIntValue("colorId"));
        try (InputStream in = new URL(saved.getJSONArray("lstInfoPic").getJSONObject(0).getString("value")).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
        shadowOf(goods).receiveResult(releaseIntent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        waitFor(() -> shownGoods(goods).equals(Arrays.asList("Iced Lemonade", "Lemon Tea")));
    }

    @Test
    public void editGoodsStockAndFieldsThenDeleteIt() {
        login("13800000002");
        MerchantGoodsActivity goods = Robolectric.buildActivity(MerchantGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        waitFor(() -> shownGoods(goods).equals(Arrays.asList("Scallion Oil Noodles", "Beef Noodles")));
        tap(rows(goodsList(goods)).get(1));
        Intent editIntent = shadowOf(goods).getNextStartedActivity();
        ReleaseGoodsEditActivity edit = Robolectric.buildActivity(ReleaseGoodsEditActivity.class, editIntent).setup().get();
        waitFor(() -> text(edit, R.id.goods_name_edit).equals("Beef Noodles"));
        assertEquals(Arrays.asList("18.00", "15.00", "1.00", "50", "已上架"), Arrays.asList(text(edit, R.id.goods_price_edit),
                text(edit, R.id.goods_discount_edit), text(edit, R.id.packing_price_edit), text(edit, R.id.goods_count_txt),
                text(edit, R.id.goods_stat)));

        // The stock goes live at once, after a confirmation.
        edit.findViewById(R.id.goods_count_txt).performClick();
        View count = dialog(edit, "countEditTextDialog");
        ((EditText) count.findViewById(R.id.edit_text)).setText("40");
        count.findViewById(R.id.submit_btn).performClick();
        dialog(edit, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "更新成功".equals(toast()));
        assertEquals(40, backend.store().find("goods", "goodsId", 1).getIntValue("nums"));

        // A saved edit of goods on sale goes back under audit, keeping its pictures.
        ((EditText) edit.findViewById(R.id.goods_name_edit)).setText("Beef Noodles Large");
        // Prices go in as whole cents: 20.05 is 2005, not the 2004 of a cut float.
        ((EditText) edit.findViewById(R.id.goods_price_edit)).setText("20.05");
        idle();
        tap(edit.findViewById(R.id.btn_submit));
        dialog(edit, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = backend.store().find("goods", "goodsId", 1);
        assertEquals(Arrays.asList("Beef Noodles Large", 2005, 1500, 0), Arrays.asList(saved.getString("goodsName"),
                saved.getIntValue("price"), saved.getIntValue("discount"), saved.getIntValue("ifAudit")));
        assertEquals(Arrays.asList("g1a", "g1b"), Arrays.asList(saved.getJSONArray("lstInfoPic").getJSONObject(0).getString("picCode"),
                saved.getJSONArray("lstInfoPic").getJSONObject(1).getString("picCode")));
        shadowOf(goods).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> shownGoods(goods).contains("Beef Noodles Large"));

        // Reopened under audit: the fields are locked, only deleting is left.
        tap(rows(goodsList(goods)).get(1));
        Intent againIntent = shadowOf(goods).getNextStartedActivity();
        ReleaseGoodsEditActivity again = Robolectric.buildActivity(ReleaseGoodsEditActivity.class, againIntent).setup().get();
        waitFor(() -> text(again, R.id.goods_name_edit).equals("Beef Noodles Large"));
        assertEquals("审核中", text(again, R.id.goods_stat));
        assertFalse(again.findViewById(R.id.goods_name_edit).isEnabled());
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(again.findViewById(R.id.btn_submit).getVisibility(),
                again.findViewById(R.id.down_button).getVisibility(), again.findViewById(R.id.delete_button).getVisibility()));
        again.findViewById(R.id.delete_button).performClick();
        dialog(again, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(again::isFinishing);
        assertEquals(1, backend.store().find("goods", "goodsId", 1).getIntValue("isDelete"));
        shadowOf(goods).receiveResult(againIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        waitFor(() -> shownGoods(goods).equals(Arrays.asList("Scallion Oil Noodles")));
    }

    @Test
    public void releaseChecksEachFieldThenPublishesASearchedPicture() {
        login("13800000002");
        ActivityController<ReleaseGoodsActivity> opened = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup();
        // The type picker, open when the screen is rebuilt, closes; the type field opens a new one.
        waitFor(() -> opened.get().findViewById(R.id.txt_goods_type).hasOnClickListeners());
        opened.get().findViewById(R.id.txt_goods_type).performClick();
        idle();
        ReleaseGoodsActivity release = opened.recreate().get();
        assertNull(release.getSupportFragmentManager().findFragmentByTag("goodsTypeSelectDialog"));
        waitFor(() -> release.findViewById(R.id.txt_goods_type).hasOnClickListeners());
        View publish = release.findViewById(R.id.btn_lgoin);
        publish.performClick();
        assertEquals("商品名称不能为空", toast());
        ((EditText) release.findViewById(R.id.goods_name_edit)).setText("Jasmine Tea");
        publish.performClick();
        assertEquals("商品价格不能为空", toast());
        ((EditText) release.findViewById(R.id.goods_price_edit)).setText("0");
        publish.performClick();
        assertEquals("商品价格应大于0", toast());
        ((EditText) release.findViewById(R.id.goods_price_edit)).setText("10");
        ((EditText) release.findViewById(R.id.goods_discount_edit)).setText("10");
        publish.performClick();
        assertEquals("折扣价格应小于商品价格", toast());
        ((EditText) release.findViewById(R.id.goods_discount_edit)).setText("0");
        publish.performClick();
        assertEquals("商品折扣价应大于0", toast());
        ((EditText) release.findViewById(R.id.goods_discount_edit)).setText("8");
        publish.performClick();
        assertEquals("请选择商品分类", toast());
        pickType(release, 0, 0);
        assertEquals("Noodles Noodles", text(release, R.id.txt_goods_type));
        ((EditText) release.findViewById(R.id.packing_price_edit)).setText("10");
        publish.performClick();
        assertEquals("包装价格不能大于商品价格", toast());
        ((EditText) release.findViewById(R.id.packing_price_edit)).setText("8");
        publish.performClick();
        assertEquals("包装价格不能大于商品折扣价格", toast());
        ((EditText) release.findViewById(R.id.packing_price_edit)).setText("0.53");
        publish.performClick();
        assertEquals("商品数量不能为空", toast());
        ((EditText) release.findViewById(R.id.goods_count_edit)).setText("0");
        publish.performClick();
        assertEquals("商品数量不能小于1", toast());
        ((EditText) release.findViewById(R.id.goods_count_edit)).setText("30");
        publish.performClick();
        assertEquals("请上传商品图片", toast());
        pickType(release, 1, 0);
        publish.performClick();
        assertEquals("请添加商品属性", toast());
        pickType(release, 0, 0);
        assertEquals(5, backend.store().table("goods").size());

        // With five of the six pictures already chosen, one more fits, also after a new search.
        String five = "[{\"path\":\"/1.jpg\"},{\"path\":\"/2.jpg\"},{\"path\":\"/3.jpg\"},{\"path\":\"/4.jpg\"},{\"path\":\"/5.jpg\"}]";
        SelectNetImageActivity full = Robolectric.buildActivity(SelectNetImageActivity.class, new Intent()
                .putExtra("key", "noodles").putExtra("actionCode", "ReleaseGoodsActivity").putExtra("selectData", five)).setup().get();
        AbsListView found = full.findViewById(R.id.imgGridView);
        waitFor(() -> rows(found).size() == 2);
        rows(found).get(0).findViewById(R.id.img).performClick();
        rows(found).get(1).findViewById(R.id.img).performClick();
        assertEquals("最多选择1张,请先删除图片", toast());
        rows(found).get(0).findViewById(R.id.img).performClick();
        ((EditText) full.findViewById(R.id.et_search)).setText("面条");
        full.findViewById(R.id.iv_search).performClick();
        waitFor(() -> rows(found).size() == 1);
        rows(found).get(0).findViewById(R.id.img).performClick();
        assertEquals("已经选择(1)", text(full, R.id.btn_confirm));
        full.finish();

        // A picture found by the goods name (as PicSelectDialog's search opens it) needs no upload.
        SelectNetImageActivity search = Robolectric.buildActivity(SelectNetImageActivity.class, new Intent()
                .putExtra("key", "Jasmine Tea").putExtra("actionCode", "ReleaseGoodsActivity").putExtra("selectData", "[]")).setup().get();
        AbsListView images = search.findViewById(R.id.imgGridView);
        waitFor(() -> rows(images).size() == 1);
        rows(images).get(0).findViewById(R.id.img).performClick();
        search.findViewById(R.id.btn_confirm).performClick();
        publish.performClick();
        waitFor(release::isFinishing);
        JSONObject saved = backend.store().find("goods", "goodsName", "Jasmine Tea");
        assertEquals(Arrays.asList(1000, 800, 53, 30, 1), Arrays.asList(saved.getIntValue("price"), saved.getIntValue("discount"),
                saved.getIntValue("packingPrice"), saved.getIntValue("nums"), saved.getIntValue("typeId")));
        assertEquals(backend.store().table("images").getJSONObject(4).getString("url"),
                saved.getJSONArray("lstInfoPic").getJSONObject(0).getString("value"));
    }

    @Test
    public void theVariantWizardChecksNamesAndTheTableFollowsEdits() {
        backend.store().table("goodsTypes").add(JSONObject.parseObject(
                "{\"typeId\": 5, \"typeName\": \"Shop T-shirts\", \"merchantId\": 10, \"categoryId\": 201, \"seq\": 2}"));
        login("13800000002");
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("merchantId", 10)).setup().get();
        waitFor(() -> release.findViewById(R.id.txt_goods_type).hasOnClickListeners());
        pickType(release, 2, 0);
        assertEquals("Tops Shop T-shirts", text(release, R.id.txt_goods_type));
        release.findViewById(R.id.txt_goods_att).performClick();
        ReleaseGoodsColorActivity color = Robolectric.buildActivity(ReleaseGoodsColorActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        ViewGroup colors = color.findViewById(R.id.customGridView);
        waitFor(() -> color.findViewById(R.id.btn_add).isShown());

        // Colour names are upper-cased and must be new; "save as common" keeps one for the merchant.
        addAtt(color, "colorTagAddDialog", "red", R.id.submit_btn);
        addAtt(color, "colorTagAddDialog", "Red", R.id.submit_btn);
        assertEquals("RED 已经存在", toast());
        addAtt(color, "colorTagAddDialog", "blue", R.id.submit_save_btn);
        waitFor(() -> tags(colors).equals(Arrays.asList("BLUE", "RED")));
        assertEquals(10, ofType("colors", "BLUE").getIntValue("merchantId"));
        tag(colors, "RED").performClick();
        tag(colors, "BLUE").performClick();
        color.findViewById(R.id.btn_next).performClick();

        // The same for sizes; a merchant's own size can be deleted.
        ReleaseGoodsSizeActivity size = Robolectric.buildActivity(ReleaseGoodsSizeActivity.class,
                shadowOf(color).getNextStartedActivity()).setup().get();
        ViewGroup sizes = size.findViewById(R.id.customGridView);
        waitFor(() -> size.findViewById(R.id.btn_add).isShown());
        addAtt(size, "SizeTagAddDialog", "m", R.id.submit_btn);
        addAtt(size, "SizeTagAddDialog", "m", R.id.submit_btn);
        assertEquals("M 自定义中已经存在", toast());
        addAtt(size, "SizeTagAddDialog", "l", R.id.submit_save_btn);
        waitFor(() -> tags(sizes).equals(Arrays.asList("L", "M")));
        size.findViewById(R.id.btn_edit).performClick();
        tag(sizes, "L").performClick();
        dialog(size, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> tags(sizes).equals(Arrays.asList("M")));
        assertEquals(1, ofType("sizes", "L").getIntValue("ifDelete"));
        size.findViewById(R.id.btn_edit).performClick();
        tag(sizes, "M").performClick();
        size.findViewById(R.id.btn_next).performClick();

        // Every colour with every size; a row can be dropped and counted.
        ReleaseGoodsAttActivity att = Robolectric.buildActivity(ReleaseGoodsAttActivity.class,
                shadowOf(size).getNextStartedActivity()).setup().get();
        View table = att.findViewById(R.id.table);
        assertEquals(Arrays.asList("颜色", "RED", "BLUE", "合计"), column(table, 0));
        assertEquals(Arrays.asList("尺码", "M", "M", ""), column(table, 1));
        cell(table, 3, 1).performClick();
        dialog(att, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("颜色", "RED", "合计"), column(table, 0));
        cell(table, 2, 0).performClick();
        View count = dialog(att, "countEditTextDialog");
        ((EditText) count.findViewById(R.id.edit_text)).setText("3");
        count.findViewById(R.id.submit_btn).performClick();
        att.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(Arrays.asList("数量", "3", "3"), column(release.findViewById(R.id.table), 2));

        // Reopened, the table edits its sizes in place and keeps the rows it has.
        release.findViewById(R.id.txt_goods_att).performClick();
        ReleaseGoodsAttActivity again = Robolectric.buildActivity(ReleaseGoodsAttActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.edit_size).performClick();
        ReleaseGoodsSizeActivity editSizes = Robolectric.buildActivity(ReleaseGoodsSizeActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> editSizes.findViewById(R.id.btn_submit).isShown());
        addAtt(editSizes, "SizeTagAddDialog", "s", R.id.submit_btn);
        tag(editSizes.findViewById(R.id.customGridView), "S").performClick();
        editSizes.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("尺码：M、S", text(again, R.id.txt_size));
        // The new size comes with each colour; the dropped BLUE/M row stays out.
        assertEquals(Arrays.asList("尺码", "M", "S", "S", ""), column(again.findViewById(R.id.table), 1));
        assertEquals(Arrays.asList("数量", "3", "0", "0", "3"), column(again.findViewById(R.id.table), 2));
        again.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(Arrays.asList("颜色", "RED", "BLUE", "合计"), column(release.findViewById(R.id.table), 0));
        assertEquals(Arrays.asList("尺码", "M", "S", "S", ""), column(release.findViewById(R.id.table), 1));
    }

    @Test
    public void variantCountsOfGoodsOnSaleGoLiveAndTheGoodsGoesOffSale() {
        login("13800000002");
        ReleaseGoodsEditActivity edit = Robolectric.buildActivity(ReleaseGoodsEditActivity.class,
                new Intent().putExtra("goodsId", 3).putExtra("merchantId", 10)).setup().get();
        waitFor(() -> text(edit, R.id.goods_name_edit).equals("Lemon Tea"));
        assertEquals(Arrays.asList("类型", "HOT", "ICED", "合计"), column(edit.findViewById(R.id.table), 0));
        assertEquals(Arrays.asList("数量", "20", "15", "35"), column(edit.findViewById(R.id.table), 1));

        tap(edit.findViewById(R.id.txt_goods_att));
        ReleaseGoodsAttActivity att = Robolectric.buildActivity(ReleaseGoodsAttActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        cell(att.findViewById(R.id.table), 1, 1).performClick();
        View count = dialog(att, "countEditTextDialog");
        ((EditText) count.findViewById(R.id.edit_text)).setText("5");
        count.findViewById(R.id.submit_btn).performClick();
        att.findViewById(R.id.btn_submit).performClick();
        dialog(edit, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "更新成功".equals(toast()));
        JSONObject lemonTea = backend.store().find("goods", "goodsId", 3);
        assertEquals(25, lemonTea.getIntValue("nums"));
        assertEquals(5, lemonTea.getJSONArray("lstGoodsAtt").getJSONObject(1).getIntValue("count"));
        assertEquals(Arrays.asList("数量", "20", "5", "25"), column(edit.findViewById(R.id.table), 1));

        edit.findViewById(R.id.down_button).performClick();
        dialog(edit, "alertDialog").findViewById(R.id.tv_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("下架成功", toast());
        assertEquals(3, lemonTea.getIntValue("ifAudit"));
        assertEquals(ReleaseGoodsEditActivity.RESULT_RELEASE_GOODS, shadowOf(edit).getResultCode());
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

    /** The names a tag layout shows. */
    private static List<String> tags(ViewGroup layout) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            names.add(((TextView) layout.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The tappable part of the tag with that name. */
    private static View tag(ViewGroup layout, String name) {
        return layout.getChildAt(tags(layout).indexOf(name)).findViewById(R.id.name_layout);
    }

    /** One column of a table as shown: title, the rows (merged cells once), then the count row. */
    private static List<String> column(View table, int index) {
        ViewGroup cells = (ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(index);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            texts.add(((TextView) cells.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** A content cell of a table (row 0 is the first row under the titles). */
    private static View cell(View table, int column, int row) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(column)).getChildAt(row + 1);
    }

    /** The colour or size of that name kept for the type "Shop T-shirts" (typeId 5). */
    private JSONObject ofType(String table, String name) {
        for (int i = 0; i < backend.store().table(table).size(); i++) {
            JSONObject row = backend.store().table(table).getJSONObject(i);
            if (name.equals(row.getString("name")) && row.getIntValue("typeId") == 5) {
                return row;
            }
        }
        return null;
    }

    /** Types a colour or size name into the add dialog and submits it with the given button. */
    private static void addAtt(FragmentActivity activity, String tag, String name, int button) {
        activity.findViewById(R.id.btn_add).performClick();
        View add = dialog(activity, tag);
        ((EditText) add.findViewById(R.id.edit_text)).setText(name);
        add.findViewById(button).performClick();
        idle();
    }

    /** Picks a goods type in the release screen's two-level picker: a category, then one of its types. */
    private static void pickType(FragmentActivity release, int category, int type) {
        release.findViewById(R.id.txt_goods_type).performClick();
        View picker = dialog(release, "goodsTypeSelectDialog");
        rows(picker.findViewById(R.id.parent_groups_list)).get(category).findViewById(R.id.category_layout).performClick();
        idle();
        rows(picker.findViewById(R.id.cate_type_gridview)).get(type).performClick();
        idle();
    }

    private static ListView goodsList(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.child_frame).getView().findViewById(R.id.groups_list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A click past the app's double-click guard (taps in a test come faster than 500 ms). */
    private static void tap(View view) {
        NoDoubleClickUtil.initLastClickTime();
        view.performClick();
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
