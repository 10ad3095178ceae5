/*
 * A two-tab screen where a condition is set either as a value formula (tab 0) or as a set of goods
 * (tab 1). start puts the formula, novel id, chosen goods ids and condition type into the Intent.
 * getTabFragments reads them back, builds both fragments and turns the 1-based condition type into
 * the default tab. selectTab records the current tab and enables confirm by that tab's own
 * validity test. onConfirmClicked returns the result of the current tab only, and onActivityResult
 * passes picker results to the value fragment.
 */
package com.solrino.novel.write.story.condition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;
import com.solrino.novel.write.story.BaseTabPagerActivity;
import com.solrino.novel.write.story.goods.NovelGoodsSettingListActivity;
import com.solrino.novel.write.story.value.NovelValueSettingFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NovelConditionalSettingActivity extends BaseTabPagerActivity {

    private List<BaseFragment> fragments;
    private int currentTab;
    private long novelId;
    private int conditionType;

    /**
     * Request codes matched in onActivityResult to decide which value-fragment setter gets the
     * returned data.
     */
    public static final int REQUEST_VARIABLE = 100;
    public static final int REQUEST_FORMULA = 200;
    public static final int REQUEST_VALUE = 300;

    public static void start(final Activity activity, final int requestCode, DataFormula dataFormula, long novelId,
                             List<Long> goodsSelectIds, int conditionType) {
        Intent intent = new Intent(activity, NovelConditionalSettingActivity.class);
        intent.putExtra("DataFormula", dataFormula);
        intent.putExtra("novelId", novelId);
        // The cast needs the list to be Serializable, such as an ArrayList; the key here is
        // "selectGoodsIds", while onConfirmClicked writes "goodsSelectIds".
        intent.putExtra("selectGoodsIds", (Serializable) goodsSelectIds);
        intent.putExtra("conditionType", conditionType);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.value_condition),getString(R.string.goods_condition)};
    }

    @Override
    protected List<BaseFragment> getTabFragments() {
        // These defaults are set before the extras are read, so with no Intent the screen opens
        // with novel 0, no chosen goods and tab 0.
        novelId = 0;
        List<Long> goodsSelectIds = new ArrayList<>();
        conditionType = 0;

        List<DataFormulaSelect> selects = new ArrayList<>();
        selects.add(new DataFormulaSelect(6));
        selects.add(new DataFormulaSelect(7));
        selects.add(new DataFormulaSelect(8));
        selects.add(new DataFormulaSelect(9));

        int formulaType = 0;
        DataFormula formula = null;
        if (getIntent() != null) {
            novelId = getIntent().getLongExtra("novelId",0);
            formula = (DataFormula) getIntent().getSerializableExtra("DataFormula");
            // May be null when the extra is missing; the goods fragment replaces null with an
            // empty list.
            goodsSelectIds = (List<Long>) getIntent().getSerializableExtra("selectGoodsIds");
            // The extra is 1 for value and 2 for goods, matching what onConfirmClicked writes, so
            // subtracting 1 gives the tab index: 2 opens tab 1, and a missing extra defaults to 1,
            // which opens tab 0.
            conditionType = getIntent().getIntExtra("conditionType",1)-1;
            if(formula != null) {
                formulaType = formula.getFormulaType();
            }
        }
        // The order matters: selectTab casts index 0 to the value fragment and index 1 to the
        // goods fragment, and both it and onConfirmClicked read this list.
        fragments = new ArrayList<>();
        NovelValueSettingFragment valueFragment = NovelValueSettingFragment.newInstance(formula,formulaType,novelId,selects,false);
        fragments.add(valueFragment);
        NovelGoodsConditionFragment goodsConditionFragment = NovelGoodsConditionFragment.newInstance(novelId, goodsSelectIds);
        fragments.add(goodsConditionFragment);
        return fragments;
    }

    @Override
    protected void onConfirmClicked() {
        Intent intent = new Intent();
        // currentTab is set only by selectTab and starts at 0, so with no tab change the value
        // fragment supplies the result.
        BaseFragment fragment = fragments.get(currentTab);
        if (fragment instanceof NovelValueSettingFragment) {
            DataFormula formula = ((NovelValueSettingFragment) fragment).getFormula();
            intent.putExtra("dataFormula", formula);
            intent.putExtra("conditionType", 1);
        }else  if(fragment instanceof NovelGoodsConditionFragment){
            // The goods result is a comma-joined id string such as "3,7,9", not a list.
            intent.putExtra("goodsSelectIds",((NovelGoodsConditionFragment) fragment).getSelectedGoodsText());
            intent.putExtra("conditionType",2);
        }
        // Only stores the result; this method does not close the screen itself.
        setResult(Activity.RESULT_OK,intent);
    }

    @Override
    public void onPageSelected(int position) {

        selectTab(position);
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {

        selectTab(tab.getPosition());
    }

    @Override
    protected int getDefaultTabIndex() {
        return conditionType;
    }

    /**
     * Both the pager change and the tab click come here, so the tab index and the confirm state
     * stay in step whichever one the user uses.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        if (tab == 0) {
            viewPager.setCurrentItem(0);
            jumpOutsideText.setVisibility(View.GONE);
            if(((NovelValueSettingFragment)fragments.get(0)).isInputValid()){
                setConfirmEnabled(true);
            }else{
                setConfirmEnabled(false);
            }

        } else if (tab == 1) {
            viewPager.setCurrentItem(1);
            jumpOutsideText.setVisibility(View.VISIBLE);
            // The link is shown only on the goods tab; it opens the goods list for this novel and
            // dismisses this screen.
            jumpOutsideText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NovelGoodsSettingListActivity.start(NovelConditionalSettingActivity.this,novelId);
                    dismissWithAnimation();
                }
            });
            if(((NovelGoodsConditionFragment)fragments.get(1)).hasSelectedGoods()) {
                setConfirmEnabled(true);
            }else{
                setConfirmEnabled(false);
            }

        }
    }

    /**
     * Also called by the goods fragment each time its selection changes.
     */
    public void setConfirmEnabled(boolean enabled){

        if(enabled){
            confirmButton.setEnabled(true);
        }else{
            confirmButton.setEnabled(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the fragments unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        // Picker results are applied only while the value tab is current; on the goods tab they
        // are dropped.
        BaseFragment fragment = fragments.get(currentTab);
        if (fragment instanceof NovelValueSettingFragment) {
            NovelValueSettingFragment valueFragment = (NovelValueSettingFragment) fragment;

            switch (requestCode) {
                case REQUEST_VARIABLE:
                    DataNovelVariable seletedVariable = (DataNovelVariable) data.getSerializableExtra("variable");

                    valueFragment.setVariable(seletedVariable);
                    break;
                case REQUEST_FORMULA:
                    // A missing extra gives 0 here, and 0 is also the default for the number
                    // extras below.
                    int formulaId = data.getIntExtra("formula", 0);
                    valueFragment.setFormulaId(formulaId);
                    break;
                case REQUEST_VALUE:
                    int valueType = data.getIntExtra("valueType", 0);
                    long max = data.getLongExtra("max", 0L);
                    long min = data.getLongExtra("min", 0L);
                    long singleVal = data.getLongExtra("value", 0L);

                    valueFragment.setNumberValue(valueType, max, min, singleVal);
                    break;
            }
            // Validity is checked again after each update, because the new value can make the
            // formula complete or incomplete.
            if(valueFragment.isInputValid()){
                setConfirmEnabled(true);
            }else{
                setConfirmEnabled(false);
            }
        }
    }
}
