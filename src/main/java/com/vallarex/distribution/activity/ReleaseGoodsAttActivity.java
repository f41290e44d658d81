package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.EditTextDialog;
import com.vallarex.distribution.listener.TagOnClickListener;
import com.vallarex.distribution.util.GoodsAttTableUtil;
import com.vallarex.distribution.util.ReleaseGoodsBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsSizeBean;
import com.vallarex.framework.model.ReleaseGoodsAtt;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.column.Column;
import com.qudian.table.listener.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品属性表格
 * One row per colour (or type) and size chosen in the wizard, each with its stock count. A tap on
 * a count edits it, a tap on the last column drops the row, and the colour or size lists can be
 * edited again in place. Saving hands the whole attribute back on "att_save" under the caller's
 * actionCode.
 */
public class ReleaseGoodsAttActivity extends BaseLeftActivity {

    private String categoryTypeJson;

    private Integer merchantId;

    /**
     * 发布商品的属性存储key
     */
    private String fromAction;

    private GoodsAttribute mGoodsAttribute;

    /**
     * Row i of the table is element i here; the count and delete listeners index this list by the
     * position the table reports.
     */
    private List<ReleaseGoodsAtt> lstColorSize = new ArrayList<>();

    /**
     * 1 for the rows drawn on the page background, one flag per row, flipping at each new colour.
     */
    private List<Integer> lstRowBack = new ArrayList<>();

    private SmartTable mSmartTable;

    /**
     * Null until the first loadTableData, which builds the columns once.
     */
    private List<Column> lstTableColumn;

    private TextView txtColor;

    private TextView txtSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_att_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initExtra();
        initView();
        getLiveDataBus();
        initOnClick();
        // Rows saved before (with their counts and ids) are shown as they are; a first visit
        // builds them from the chosen colours and sizes.
        if (mGoodsAttribute.getLstColorSize() != null && mGoodsAttribute.getLstColorSize().size() > 0) {
            // The saved list is used as it is, together with the ids and counts it holds.
            lstColorSize = mGoodsAttribute.getLstColorSize();
            // Background flags are always recomputed from the rows, never taken from the saved
            // lstRowBack.
            calculateRowBack();
        } else {
            // With empty old sets every colour and size counts as new, so every pair gets a row at
            // count 0.
            calculateTableData(new HashSet<String>(), new HashSet<String>());
        }
        loadTableData();
    }

    private void initExtra() {
        Intent intent = getIntent();
        categoryTypeJson = intent.getStringExtra("categoryTypeBean");
        fromAction = intent.getStringExtra("actionCode");
        merchantId = intent.getIntExtra("merchantId", 0);
        String attJson = intent.getStringExtra("goodsAttribute");
        // A missing or empty extra starts from an empty attribute.
        if (attJson != null && !StringUtils.isEmpty(attJson)) {
            mGoodsAttribute = JSON.parseObject(attJson, GoodsAttribute.class);
        }
        if (mGoodsAttribute == null) {
            mGoodsAttribute = new GoodsAttribute();
        }
    }

    private void initView() {
        TextView txtTitle = findViewById(R.id.head_title);
        txtTitle.setText("商品属性");
        txtColor = findViewById(R.id.txt_color);
        txtSize = findViewById(R.id.txt_size);
        mSmartTable = findViewById(R.id.table);
        showAttNames();
    }

    /**
     * The colour and size lines show what was chosen; each appears only when that list exists.
     */
    private void showAttNames() {
        List<GoodsColorBean> lstGoodsColr = mGoodsAttribute.getLstGoodsColr();
        if (lstGoodsColr != null) {
            StringBuilder names = new StringBuilder(mGoodsAttribute.getGoodsColrName() + "：");
            for (int i = 0; i < lstGoodsColr.size(); i++) {
                // Names are joined with 、, for example "颜色：红、蓝".
                names.append(i == 0 ? "" : "、").append(lstGoodsColr.get(i).getName());
            }
            txtColor.setText(names.toString());
            findViewById(R.id.color_layout).setVisibility(View.VISIBLE);
        }
        List<GoodsSizeBean> lstGoodsSize = mGoodsAttribute.getLstGoodsSize();
        if (lstGoodsSize != null) {
            StringBuilder names = new StringBuilder(mGoodsAttribute.getGoodsSizeName() + "：");
            for (int i = 0; i < lstGoodsSize.size(); i++) {
                names.append(i == 0 ? "" : "、").append(lstGoodsSize.get(i).getName());
            }
            txtSize.setText(names.toString());
            findViewById(R.id.size_layout).setVisibility(View.VISIBLE);
        }
    }

    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The colour and size screens open in edit mode and answer on att_color_edit /
        // att_size_edit under the same actionCode.
        findViewById(R.id.edit_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(ReleaseGoodsColorActivity.class);
            }
        });

        findViewById(R.id.edit_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(ReleaseGoodsSizeActivity.class);
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row is needed before the attribute can be handed back.
                if (lstColorSize.size() < 1) {
                    ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("请添加商品属性");
                    return;
                }
                mGoodsAttribute.setLstColorSize(lstColorSize);
                // The background flags travel with the rows so the caller can draw the table the
                // same way.
                mGoodsAttribute.setLstRowBack(lstRowBack);
                ReleaseGoodsBusAction.saveGoodsAtt(mGoodsAttribute, fromAction);
                finish();
            }
        });
    }

    private void openEdit(Class<?> screen) {
        Intent intent = new Intent(ReleaseGoodsAttActivity.this, screen);
        intent.putExtra("categoryTypeBean", categoryTypeJson);
        intent.putExtra("type", "edit");
        intent.putExtra("goodsAttribute", JSON.toJSONString(mGoodsAttribute));
        intent.putExtra("actionCode", fromAction);
        intent.putExtra("merchantId", merchantId);
        startActivity(intent);
        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
    }

    private void getLiveDataBus() {
        LiveEventBus.get(ReleaseGoodsBusAction.ATT_COLOR_EDIT, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busVO) {
                // Events for other actionCodes, or events without a list, are ignored.
                if (busVO.getFromAction() != null && busVO.getFromAction().equals(fromAction) && busVO.getBusObject() != null) {
                    // The old names must be read before the list is replaced, or every colour
                    // would look kept and new colours would get no rows.
                    Set<String> oldColors = colorNames();
                    mGoodsAttribute.setLstGoodsColr((List<GoodsColorBean>) busVO.getBusObject());
                    showAttNames();
                    calculateTableData(oldColors, sizeNames());
                    loadTableData();
                }
            }
        });
        LiveEventBus.get(ReleaseGoodsBusAction.ATT_SIZE_EDIT, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busVO) {
                if (busVO.getFromAction() != null && busVO.getFromAction().equals(fromAction) && busVO.getBusObject() != null) {
                    Set<String> oldSizes = sizeNames();
                    mGoodsAttribute.setLstGoodsSize((List<GoodsSizeBean>) busVO.getBusObject());
                    showAttNames();
                    // Only the sizes changed, so the current colour names serve as the old ones.
                    calculateTableData(colorNames(), oldSizes);
                    loadTableData();
                }
            }
        });
    }

    /**
     * Rebuilds the rows colour by colour, each colour with each size (a missing list counts as one
     * empty entry). A row already there for the same colour and size keeps its id and count; a
     * colour or size not among the old names brings new rows at 0; any other pair stays out, as
     * its row was dropped.
     */
    private void calculateTableData(Set<String> oldColors, Set<String> oldSizes) {
        // The key is "colour|size", with a missing part written as "null". For example "红|null" is
        // a colour-only row.
        Map<String, ReleaseGoodsAtt> mapOld = new HashMap<>();
        for (int i = 0; i < lstColorSize.size(); i++) {
            mapOld.put(lstColorSize.get(i).getColorName() + "|" + lstColorSize.get(i).getSizeName(), lstColorSize.get(i));
        }
        List<GoodsColorBean> lstGoodsColr = new ArrayList<>();
        if (mGoodsAttribute.getLstGoodsColr() != null && mGoodsAttribute.getLstGoodsColr().size() > 0) {
            lstGoodsColr.addAll(mGoodsAttribute.getLstGoodsColr());
        } else {
            // A single null entry makes the loops run once for a missing list; null with null is
            // skipped, so with neither list there are no rows.
            lstGoodsColr.add(null);
        }
        List<GoodsSizeBean> lstGoodsSize = new ArrayList<>();
        if (mGoodsAttribute.getLstGoodsSize() != null && mGoodsAttribute.getLstGoodsSize().size() > 0) {
            lstGoodsSize.addAll(mGoodsAttribute.getLstGoodsSize());
        } else {
            lstGoodsSize.add(null);
        }
        List<ReleaseGoodsAtt> lstRows = new ArrayList<>();
        for (GoodsColorBean color : lstGoodsColr) {
            for (GoodsSizeBean size : lstGoodsSize) {
                if (color == null && size == null) {
                    continue;
                }
                String colorName = color == null ? null : color.getName();
                String sizeName = size == null ? null : size.getName();
                ReleaseGoodsAtt old = mapOld.get(colorName + "|" + sizeName);
                // For example, with 红 and 蓝 by S and M, adding 绿 brings 绿|S and 绿|M at 0. 红|S,
                // deleted earlier, stays out because both 红 and S are old names.
                boolean isNew = (colorName != null && !oldColors.contains(colorName))
                        || (sizeName != null && !oldSizes.contains(sizeName));
                if (old == null && !isNew) {
                    continue;
                }
                ReleaseGoodsAtt row = new ReleaseGoodsAtt();
                row.setId(old == null ? null : old.getId());
                row.setCount(old == null ? 0 : old.getCount());
                if (color != null) {
                    row.setColorId(color.getId());
                    row.setColorName(colorName);
                }
                if (size != null) {
                    row.setSizeId(size.getId());
                    row.setSizeName(sizeName);
                }
                lstRows.add(row);
            }
        }
        lstColorSize = lstRows;
        calculateRowBack();
    }

    private Set<String> colorNames() {
        Set<String> names = new HashSet<>();
        if (mGoodsAttribute.getLstGoodsColr() != null) {
            for (GoodsColorBean color : mGoodsAttribute.getLstGoodsColr()) {
                // Rows are matched by name, not id, so a renamed colour counts as new and its rows
                // start again at 0.
                names.add(color.getName());
            }
        }
        return names;
    }

    private Set<String> sizeNames() {
        Set<String> names = new HashSet<>();
        if (mGoodsAttribute.getLstGoodsSize() != null) {
            for (GoodsSizeBean size : mGoodsAttribute.getLstGoodsSize()) {
                names.add(size.getName());
            }
        }
        return names;
    }

    /**
     * One background flag per row: it flips at each new colour (or, without colours, at each
     * size), so neighbouring colour groups are told apart.
     */
    private void calculateRowBack() {
        lstRowBack = new ArrayList<>();
        String group = null;
        int rowBack = 1;
        for (int i = 0; i < lstColorSize.size(); i++) {
            ReleaseGoodsAtt row = lstColorSize.get(i);
            String rowGroup = row.getColorName() != null ? row.getColorName() : row.getSizeName();
            // The first row always flips, so the first group gets 0. For example the rows 红, 红, 蓝
            // get 0, 0, 1.
            if (i == 0 || (rowGroup == null ? group != null : !rowGroup.equals(group))) {
                rowBack = rowBack == 1 ? 0 : 1;
                group = rowGroup;
            }
            lstRowBack.add(rowBack);
        }
    }

    /**
     * Columns: colour (merged across its rows) and size when named, the count (tap to edit) and
     * the delete column, built once; later calls only reload the rows.
     */
    private void loadTableData() {
        // Height is asked for the row count plus two; for example, 3 rows ask for the height of 5.
        mSmartTable.getLayoutParams().height = GoodsAttTableUtil.getSmartTableHeight(lstColorSize.size() + 2);
        // Columns are fixed on the first build, so a later change to the colour or size heading
        // does not change them.
        if (lstTableColumn == null) {
            lstTableColumn = new ArrayList<>();
            String goodsColrName = mGoodsAttribute.getGoodsColrName();
            String goodsSizeName = mGoodsAttribute.getGoodsSizeName();
            // The colour column appears only when the colour list has a name; cells of the same
            // colour are merged.
            if (goodsColrName != null && !StringUtils.isEmpty(goodsColrName)) {
                Column column = new Column<>(goodsColrName, "colorName");
                column.setAutoMerge(true);
                lstTableColumn.add(column);
            }
            if (goodsSizeName != null && !StringUtils.isEmpty(goodsSizeName)) {
                lstTableColumn.add(new Column<>(goodsSizeName, "sizeName"));
            }
            Column columnCount = new Column<>("数量", "count");
            columnCount.setAutoCount(true);
            lstTableColumn.add(columnCount);
            // Every row shows the same 删除 text in this column.
            lstTableColumn.add(new Column<String>("操作", "delete") {
                @Override
                public Object getValue(Object row) {
                    return "删除";
                }
            });
            // The click listeners are attached only here; reloads pass just the current flags and
            // rows.
            GoodsAttTableUtil.initSmartTable(this, mSmartTable, lstTableColumn, onCountClickListener, onDelClickListener, lstRowBack, lstColorSize);
        } else {
            GoodsAttTableUtil.reLoadTableData(this, mSmartTable, lstRowBack, lstColorSize);
        }
    }

    private OnColumnItemClickListener onCountClickListener = new OnColumnItemClickListener() {
        @Override
        public void onClick(Column column, String value, Object o, final int position) {
            // A dialog per tap, so it always opens on this row's count.
            EditTextDialog.newInstance("商品数量", InputType.TYPE_CLASS_NUMBER, 4, "请输入数量", value, new TagOnClickListener() {
                @Override
                public void onSelectClick(String goodsCount) {
                    // The tapped position indexes lstColorSize directly, which holds as long as
                    // the table shows exactly these rows in this order.
                    lstColorSize.get(position).setCount(Integer.valueOf(goodsCount));
                    loadTableData();
                }
            }, false).show(getSupportFragmentManager(), "countEditTextDialog");
        }
    };

    private OnColumnItemClickListener onDelClickListener = new OnColumnItemClickListener() {
        @Override
        public void onClick(Column column, String value, Object o, int position) {
            ReleaseGoodsAtt row = lstColorSize.get(position);
            // The label reads "红 S", or just the colour or just the size, with the stray space
            // trimmed.
            String name = (row.getColorName() == null ? "" : row.getColorName() + " ") + (row.getSizeName() == null ? "" : row.getSizeName());
            AlterDialog.newInstance("删除属性", "确定删除" + name.trim() + "?", "删除", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    // Only the row is removed. A later colour or size edit keeps it out, because
                    // both of its names are already old.
                    lstColorSize.remove(position);
                    calculateRowBack();
                    loadTableData();
                }

                @Override
                public void onCancel() {

                }
            }).show(getSupportFragmentManager(), "alertDialog");
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Leaves with the bottom slide-out, matching the bottom slide-in used when openEdit starts
        // a screen.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
