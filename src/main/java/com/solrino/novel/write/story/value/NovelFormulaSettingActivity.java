/*
 * Edits one formula across three tabs, each backed by its own NovelValueSettingFragment. The tab
 * opened first is chosen from the incoming formula's type, and only that tab receives the formula.
 * currentTab follows both swipes and tab taps; it decides which fragment gets results from the
 * variable, symbol and value pickers, and which one supplies the formula on confirm. After each
 * such change the confirm button is refreshed from that fragment's isInputValid.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;
import com.solrino.novel.write.story.BaseTabPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公式设置
 */
public class NovelFormulaSettingActivity extends BaseTabPagerActivity {

    /**
     * 跳转到Activity
     *
     * @param activity    跳转的activity
     * @param requestCode 请求码
     * @param dataFormula 公式信息
     * @param novelId     小说id
     */
    public static void start(Activity activity, int requestCode, DataFormula dataFormula, long novelId) {
        // The formula goes in under "DataFormula". The result comes back under "dataFormula" in
        // onConfirmClicked, so callers must read the lower-case key.
        Intent intent = new Intent(activity, NovelFormulaSettingActivity.class);
        intent.putExtra("DataFormula", dataFormula);
        intent.putExtra("novelId", novelId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择变量的请求码
     */
    public static final int REQUEST_VARIABLE = 100;

    /**
     * 选择公式符号的请求码
     */
    public static final int REQUEST_FORMULA = 200;

    /**
     * 设置数值的请求码
     */
    public static final int REQUEST_VALUE = 300;

    /**
     * 内容
     */
    private List<NovelValueSettingFragment> fragments;

    /**
     * 公式类型
     */
    private int initialTab;

    /**
     * 当前点击的公式tab
     */
    private int currentTab;

    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.relationship_change),
                getString(R.string.self_property_change),
                getString(R.string.other_change)};
    }

    @Override
    protected List<NovelValueSettingFragment> getTabFragments() {

        // Rebuilds the fragment list on each call, and initialTab is reset to 0 before it is read
        // from the intent.
        fragments = new ArrayList<>();
        long novelId = 0;
        DataFormula dataFormula = null;
        //默认显示的tab
        initialTab = 0;
        List<DataFormulaSelect> formulaSelectList = new ArrayList<>();
        //获取公式类型
        formulaSelectList.add(new DataFormulaSelect(2));
        formulaSelectList.add(new DataFormulaSelect(3));
        // The same list instance, holding types 2, 3 and 1 in that order, is passed to all three
        // tabs.
        formulaSelectList.add(new DataFormulaSelect(1));

        if (null != getIntent()) {
            //选择的公式
            dataFormula = (DataFormula) getIntent().getSerializableExtra("DataFormula");
            if (dataFormula != null) {
                // Formula types count from 1 and tabs from 0. For example, a formula of type 3
                // opens on tab 2.
                initialTab = dataFormula.getFormulaType() - 1;
            }
            //小说id
            novelId = getIntent().getLongExtra("novelId", 0);
        }
        currentTab = initialTab;

        // Tab i is given formula type i + 1, so the type always matches the tab index used above.
        for (int i = 0; i < getTabTitles().length; i++) {

            NovelValueSettingFragment fragment;
            if (i == initialTab) {
                // Only the tab matching the incoming formula's type is prefilled; the others start
                // with null.
                fragment = NovelValueSettingFragment.newInstance(dataFormula, i + 1, novelId, formulaSelectList, true);
            } else {
                fragment = NovelValueSettingFragment.newInstance(null, i + 1, novelId, formulaSelectList, true);
            }
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected void onConfirmClicked() {

        //获取当前选中的tab
        DataFormula formula = fragments.get(currentTab).getFormula();
        Intent intent = new Intent();
        intent.putExtra("dataFormula", formula);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onPageSelected(int position) {
        //手指滑动的时候，设置选中的变量tab
        selectTab(position);
    }

    /**
     * 点击了tab
     *
     * @param tab tab
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // Taps and swipes both go through selectTab, so currentTab and the button stay consistent
        // whichever way the page changes.
        selectTab(tab.getPosition());
    }

    @Override
    protected int getDefaultTabIndex() {
        return initialTab;
    }

    /**
     * 展示选中的tab
     */
    private void selectTab(int position) {

        // currentTab is updated even for a position outside 0 to 2. In that case the pager and the
        // button are left as they are.
        currentTab = position;
        switch (position) {
            case 0:
                //选中tab
                viewPager.setCurrentItem(0);
                setConfirmEnabled(fragments.get(0).isInputValid());

                break;
            case 1:
                //选中tab
                viewPager.setCurrentItem(1);
                setConfirmEnabled(fragments.get(1).isInputValid());

                break;
            case 2:
                //选中tab
                viewPager.setCurrentItem(2);
                setConfirmEnabled(fragments.get(2).isInputValid());
                break;
            default:
                break;
        }
    }

    /**
     * 修改按钮的状态
     *
     * @param enable 是否可用
     */
    private void setConfirmEnabled(boolean enable) {
        // The button state mirrors the current fragment's isInputValid result directly.
        if (enable) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 子页面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, or results with no data, are ignored, and the button is not
        // refreshed.
        if (null != data && resultCode == RESULT_OK) {

            // Each picker result is applied to the tab that was visible when it returned.
            NovelValueSettingFragment fragment = fragments.get(currentTab);


            switch (requestCode) {
                case REQUEST_VARIABLE:
                    DataNovelVariable dataNovelVariable = (DataNovelVariable) data.getSerializableExtra("variable");
                    //关联变量
                    fragment.setVariable(dataNovelVariable);
                    break;
                case REQUEST_FORMULA:
                    int formula = data.getIntExtra("formula", 0);
                    //设置选中的公式类型
                    fragment.setFormulaId(formula);
                    break;
                case REQUEST_VALUE:
                    // Missing extras read as 0. Note the order max, min, value expected by
                    // setNumberValue. A fixed-number result sends only value with type 1, and a
                    // random-number result sends only min and max with type 2.
                    int valueType = data.getIntExtra("valueType", 0);
                    //固定数值
                    long value = data.getLongExtra("value", 0);
                    //随机数值
                    long min = data.getLongExtra("min", 0);
                    long max = data.getLongExtra("max", 0);
                    //设置数值
                    fragment.setNumberValue(valueType, max, min, value);
                    break;
                default:
                    break;
            }
            //刷新确认按钮
            setConfirmEnabled(fragment.isInputValid());
        }
    }
}
