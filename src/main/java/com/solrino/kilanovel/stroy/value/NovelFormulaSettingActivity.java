/*
 * Hosts three tabbed NovelValueSettingFragment pages for editing a formula and returns the edited
 * formula. start passes an existing DataFormula and the novel id. createFragments builds one page
 * per tab title, gives the existing formula only to the page matching its type, and opens on that
 * tab. currentTab follows both tab taps and page swipes, and decides which page answers onConfirm
 * and which receives results from the variable, formula and value pickers. After each change,
 * confirm is enabled only if that page reports complete input.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataFormulaSelect;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseTabPagerActivity;
import com.solrino.base.view.tablayout.KilaTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:小说公式设置页面
 */
public class  NovelFormulaSettingActivity extends BaseTabPagerActivity {
    /**
     * These codes tell apart the three kinds of result handled in onActivityResult.
     */
    public final static int REQUEST_VARIABLE = 100;
    public final static int REQUEST_FORMULA = 200;
    public final static int REQUEST_VALUE = 300;

    private List<NovelValueSettingFragment> fragments;
    private int currentTab;
    private int initialTab;

    public static void start(Activity activity, int requestCode, DataFormula dataFormula, long novelId) {
        Intent intent = new Intent(activity, NovelFormulaSettingActivity.class);
        intent.putExtra("DataFormula", dataFormula);
        intent.putExtra("novelId", novelId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                getString(R.string.relationship_change),
                getString(R.string.self_property_change),
                getString(R.string.other_change)
        };
    }

    @Override
    protected List<NovelValueSettingFragment> createFragments() {
        fragments = new ArrayList<>();
        initialTab = 0;

        DataFormula dataFormula = null;
        long novelId = 0;
        // The symbol entries of types 2, 3 and 1, in that order, are passed to each of the three
        // pages.
        List<DataFormulaSelect> dataFormulaSelectList = new ArrayList<>();
        dataFormulaSelectList.add(new DataFormulaSelect(2));
        dataFormulaSelectList.add(new DataFormulaSelect(3));
        dataFormulaSelectList.add(new DataFormulaSelect(1));
        if (getIntent() != null) {
            dataFormula = (DataFormula) getIntent().getSerializableExtra("DataFormula");
            if (dataFormula != null) {
                // Formula types count from 1 and tabs from 0; for example type 1 opens tab 0 and
                // type 3 opens tab 2.
                initialTab = dataFormula.getFormulaType() - 1;
            }
            novelId = getIntent().getLongExtra("novelId", 0);
        }

        currentTab = initialTab;
        // Page i gets type i + 1, matching the mapping above. Only the initial page receives the
        // existing formula; the others start from null.
        for (int i = 0; i < getTabTitles().length; i++) {
            NovelValueSettingFragment fragment;
            if (i == initialTab) {
                fragment = NovelValueSettingFragment.newInstance(dataFormula, i + 1, novelId, dataFormulaSelectList, true);
            } else {
                fragment = NovelValueSettingFragment.newInstance(null, i + 1, novelId, dataFormulaSelectList, true);
            }
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected void onConfirm() {
        // Only the page on currentTab is read; input on the other tabs is dropped. The result key
        // is dataFormula, with a lower-case d, unlike the DataFormula extra read in
        // createFragments.
        final NovelValueSettingFragment fragment = fragments.get(currentTab);
        DataFormula dataFormula = fragment.getFormula();
        Intent intent = new Intent();
        intent.putExtra("dataFormula", dataFormula);
        setResult(RESULT_OK, intent);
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
    protected int getInitialPosition() {
        return initialTab;
    }

    /**
     * Swipes and tab taps both come here, so currentTab stays in step with the pager. Positions 0
     * to 2 also move the pager and refresh confirm from that page; any other position only updates
     * currentTab.
     */
    private void selectTab(int position) {
        currentTab = position;
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                setConfirmEnabled(fragments.get(0).isInputComplete());
                break;
            case 1:
                viewPager.setCurrentItem(1);
                setConfirmEnabled(fragments.get(1).isInputComplete());
                break;
            case 2:
                viewPager.setCurrentItem(2);
                setConfirmEnabled(fragments.get(2).isInputComplete());
                break;
            default:
                break;
        }
    }

    private void setConfirmEnabled(boolean isEnabled) {
        if (isEnabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored entirely.
        if (data != null && resultCode == RESULT_OK) {
            // The result always goes to the page on the current tab, whichever page started the
            // request.
            final NovelValueSettingFragment fragment = fragments.get(currentTab);
            switch (requestCode) {
                case REQUEST_VARIABLE:
                    DataNovelVariable variable = (DataNovelVariable) data.getSerializableExtra("variable");
                    fragment.updateVariable(variable);
                    break;
                case REQUEST_FORMULA:
                    int formula = data.getIntExtra("formula", 0);
                    fragment.updateFormula(formula);
                    break;
                case REQUEST_VALUE:
                    int valueType = data.getIntExtra("valueType", 0);
                    long value = data.getLongExtra("value", 0);
                    long min = data.getLongExtra("min", 0);
                    // The argument order is valueType, max, min, value, and a missing extra
                    // becomes 0.
                    fragment.updateValue(valueType, data.getLongExtra("max", 0), min, value);
                    break;
                default:
                    break;
            }
            // Re-checked after every accepted result, including ones with an unknown request code.
            setConfirmEnabled(fragment.isInputComplete());
        }
    }
}
