/*
 * Hosts a two-tab picker for a story condition: a value-condition tab backed by
 * NovelValueSettingFragment and a goods-condition tab backed by NovelGoodsConditionFragment. The
 * caller's formula, novel id, preselected goods ids and condition type arrive through start.
 * createFragments unpacks them, hands them to the two fragments, and turns the incoming type into
 * the starting tab. selectPage records the visible tab in currentPosition, and buildResult and
 * onActivityResult both read that index to decide which fragment to query or update. The confirm
 * button follows the current tab's input, and the goods fragment also toggles it through
 * setConfirmEnabled.
 */
package com.solrino.kilanovel.stroy.condition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataFormulaSelect;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseTabPagerActivity;
import com.solrino.kilanovel.stroy.goods.NovelGoodsSettingListActivity;
import com.solrino.kilanovel.stroy.value.NovelValueSettingFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NovelConditionalSettingActivity extends BaseTabPagerActivity {

    /**
     * Request codes that onActivityResult routes to the value tab; results under any other code
     * change nothing there except the confirm re-check.
     */
    public final static int REQUEST_VARIABLE = 100;
    public final static int REQUEST_FORMULA = 200;
    public final static int REQUEST_VALUE = 300;

    /**
     * Index into fragments for the shown tab: 0 is the value tab and 1 is the goods tab, matching
     * the order createFragments adds them.
     */
    private int currentPosition; // 当前ViewPager的位置
    private List<BaseFragment> fragments; // 当前显示的页面
    private long novelId; // 小说ID
    /**
     * Zero-based starting tab index, derived from the 1-based type passed to start.
     */
    private int conditionType; // 条件类型

    /**
     * type is the 1-based condition type and is converted to a tab index in createFragments. The
     * goods id list is put as a Serializable, so it must be a serializable List implementation.
     */
    public static void start(Activity activity, int requestCode, DataFormula data, long novelId, List<Long> selectGoodsIds, int type) {
        Intent intent = new Intent(activity, NovelConditionalSettingActivity.class);
        intent.putExtra("DataFormula", data);
        intent.putExtra("novelId", novelId);
        intent.putExtra("selectGoodsIds", (Serializable)selectGoodsIds);
        intent.putExtra("conditionType", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void buildResult() {
        Intent intent = new Intent();
        // Only the tab that is current when the result is built contributes, so input left on the
        // other tab is not returned.
        BaseFragment fragment = fragments.get(currentPosition);
        if (fragment instanceof NovelValueSettingFragment) {
            intent.putExtra("dataFormula", ((NovelValueSettingFragment) fragment).getFormula());
            // Result condition types are 1 for a value condition and 2 for a goods condition, the
            // same numbering that start accepts.
            intent.putExtra("conditionType", 1);
        } else if (fragment instanceof NovelGoodsConditionFragment) {
            // Goods ids come back as the comma-joined string built by getSelectedIds, not as a
            // list.
            intent.putExtra("goodsSelectIds", ((NovelGoodsConditionFragment) fragment).getSelectedIds());
            intent.putExtra("conditionType", 2);
        }
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[] {
                getString(R.string.value_condition),
                getString(R.string.goods_condition)
        };
    }

    @Override
    protected List<BaseFragment> createFragments() {
        novelId = 0;
        List<DataFormulaSelect> mUnits = new ArrayList<>();
        // A fixed list of four DataFormulaSelect entries is passed to the value fragment each time
        // the fragments are built.
        mUnits.add(new DataFormulaSelect(6));
        mUnits.add(new DataFormulaSelect(7));
        mUnits.add(new DataFormulaSelect(8));
        mUnits.add(new DataFormulaSelect(9));
        // 接收传入参数
        DataFormula formula = null;
        int formulaType = 0;
        List<Long> goodsSelectIds = new ArrayList<>();
        conditionType  = 0;
        if (getIntent() != null) {
            novelId = getIntent().getLongExtra("novelId", 0);
            formula = (DataFormula) getIntent().getSerializableExtra("DataFormula");
            goodsSelectIds = (List<Long>) getIntent().getSerializableExtra("selectGoodsIds");
            // Converts the 1-based type to a tab index: type 1, which is also the default when the
            // extra is absent, gives 0 (the value tab), and type 2 gives 1 (the goods tab).
            conditionType = getIntent().getIntExtra("conditionType", 1) - 1;
            if (formula != null) {
                // formulaType stays 0 when no formula was passed.
                formulaType = formula.getFormulaType();
            }
        }

        // The list order defines tab positions, so it must stay in step with getTabTitles and with
        // the indexes selectPage casts to.
        fragments = new ArrayList<>();
        // 数值条件选项
        NovelValueSettingFragment valueSettingFragment = NovelValueSettingFragment.newInstance(formula, formulaType, novelId, mUnits, false);
        fragments.add(valueSettingFragment);
        // 商品条件选项
        NovelGoodsConditionFragment goodsConditionFragment = NovelGoodsConditionFragment.newInstance(novelId, goodsSelectIds);
        fragments.add(goodsConditionFragment);

        return fragments;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        selectPage(tab.getPosition());
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    protected int getDefaultPosition() {
        // Returns the index set in createFragments; before that runs, the field holds its default
        // of 0.
        return conditionType;
    }

    /**
     * Syncs the pager, the right-hand title view and the confirm state for the given tab. The
     * casts rely on the fragment order from createFragments, and any position other than 0 or 1
     * only updates currentPosition.
     */
    private void selectPage(int position) {
        currentPosition = position;
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                // The right view is shown only on the goods tab.
                rightView.setVisibility(View.GONE);
                setConfirmEnabled(((NovelValueSettingFragment)fragments.get(0)).isInputComplete());
                break;
            case 1:
                viewPager.setCurrentItem(1);
                rightView.setVisibility(View.VISIBLE);
                // The listener is attached again each time the goods tab is selected. It opens the
                // goods list for this novel and then runs the base class's onRightViewClick.
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NovelGoodsSettingListActivity.launch(NovelConditionalSettingActivity.this, novelId);
                        onRightViewClick();
                    }
                });
                setConfirmEnabled(((NovelGoodsConditionFragment)fragments.get(1)).hasSelectedGoods());
                break;
        }
    }

    /**
     * Public so NovelGoodsConditionFragment can enable or disable confirm whenever its selection
     * changes.
     */
    public void setConfirmEnabled(boolean enable) {
        if (enable) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            // Results are applied only while the value tab is current; while the goods tab is
            // shown they are dropped.
            BaseFragment fragment = fragments.get(currentPosition);
            if (fragment instanceof NovelValueSettingFragment) {
                NovelValueSettingFragment valueSettingFragment = (NovelValueSettingFragment) fragment;
                switch (requestCode) {
                    case REQUEST_FORMULA:
                        // Missing extras fall back to 0 here and in the cases below.
                        valueSettingFragment.updateFormula(data.getIntExtra("formula", 0));
                        break;
                    case REQUEST_VALUE:
                        int valueType = data.getIntExtra("valueType", 0);
                        long value = data.getLongExtra("value", 0);
                        long min = data.getLongExtra("min", 0);
                        long max = data.getLongExtra("max", 0);
                        // Note the argument order: max is passed before min.
                        valueSettingFragment.updateValue(valueType, max, min, value);
                        break;
                    case REQUEST_VARIABLE:
                        DataNovelVariable variable = (DataNovelVariable) data.getSerializableExtra("variable");
                        valueSettingFragment.updateVariable(variable);
                        break;
                }

                // Re-checks completeness after each update so the confirm button reflects the new
                // input.
                setConfirmEnabled(valueSettingFragment.isInputComplete());
            }
        }
    }
}
