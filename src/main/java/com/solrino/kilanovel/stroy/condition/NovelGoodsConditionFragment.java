/*
 * Shows a novel's goods as selectable tags and reports which ones are chosen. newInstance stores
 * the novel id and the preselected ids as arguments. When the view is created, loadArguments asks
 * the presenter to load the goods, and showGoods turns the loaded list into tag items, marking
 * those whose id was preselected. Tag toggles reach onSelectChanged, which enables or disables the
 * host activity's confirm button. The host reads the final choice back as a comma-joined id string
 * through getSelectedIds.
 */
package com.solrino.kilanovel.stroy.condition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelGoodsCondition;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NovelGoodsConditionFragment extends BaseMVPFragment implements View.OnClickListener, NovelGoodsConditionUI, NovelGoodsConditionAdapter.OnSelectChangeListener {

    private static final int TUTORIAL_TEXT_RES = R.string.novel_goods_condition_tutorial;

    private ScrollView goodsContainer; // 商品容器
    private FlowTagLayout tagLayout; // 商品标签容器
    private TextView usageRulesView; // 使用规则
    private TextView emptyPrompt; // 空数据提示
    private NovelGoodsConditionAdapter tagAdapter;
    /**
     * Ids chosen before this screen opened. They are used only to mark the initial selection in
     * showGoods; the live selection is kept by tagAdapter.
     */
    private List<Long> selectedGoodsIds; // 已选择的商品集合

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static NovelGoodsConditionFragment newInstance(long novelId, List<Long> goodsSelectIds) {
        NovelGoodsConditionFragment fragment = new NovelGoodsConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        // The list is stored as a Serializable, so it must be a serializable List; null is allowed
        // and becomes an empty list in loadArguments.
        bundle.putSerializable("goodsSelectIds", (Serializable) goodsSelectIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_novel_goods_condition, rootView, false);
        bindViews(view);
        // bindViews runs first so the views and tagAdapter exist before listeners are attached and
        // before goods can be shown.
        loadArguments();
        setListeners();
        return view;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected NovelGoodsConditionPresenter buildPresenter() {
        return new NovelGoodsConditionPresenter();
    }

    private void bindViews(View view) {
        tagLayout = (FlowTagLayout) view.findViewById(R.id.fl_goods);
        usageRulesView = (TextView) view.findViewById(R.id.tv_usage_rules);
        goodsContainer = (ScrollView) view.findViewById(R.id.sv_goods_container);
        emptyPrompt = (TextView) view.findViewById(R.id.tv_empty_prompt);
        // 初始化标签适配器
        tagAdapter = new NovelGoodsConditionAdapter();
        // The fragment listens to its own adapter so that every selection change updates the
        // host's confirm button.
        tagAdapter.setOnSelectChangeListener(this); // 设置监听器
        tagLayout.setTagAdapter(tagAdapter);
    }

    private void setListeners() {
        usageRulesView.setOnClickListener(this);
    }

    /**
     * Arguments are read only when present; without them no goods are requested and
     * selectedGoodsIds stays null.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            long novelId = getArguments().getLong("novelId");
            ((NovelGoodsConditionPresenter) getPresenter()).loadGoods(novelId); // 请求小说商品数据
            selectedGoodsIds = (List<Long>) getArguments().getSerializable("goodsSelectIds");
            if (selectedGoodsIds == null) {
                // A missing preselection is treated as an empty list so that showGoods can call
                // contains on it.
                selectedGoodsIds = new ArrayList<>();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usage_rules:
                DialogUtils.showMessageDialog(getContext(), getString(TUTORIAL_TEXT_RES));
                break;
        }
    }

    /**
     * Returns false both when the adapter does not exist yet (null string) and when nothing is
     * selected (empty string).
     */
    public boolean hasSelectedGoods() {
        String selectedIds = getSelectedIds();
        if (TextUtils.isEmpty(selectedIds)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showGoods(DataNovelStore data) {
        // A null or empty goods list shows the empty prompt instead of the tag container and
        // leaves the adapter's current data as it was.
        if (data.getResps() != null && data.getResps().size() > 0) {
            goodsContainer.setVisibility(View.VISIBLE);
            emptyPrompt.setVisibility(View.GONE);

            List<DataNovelGoodsCondition> goodsList = new ArrayList<>();
            // 数据转换
            for (DataNovelGoods goods : data.getResps()) {
                // Each goods item becomes a tag item carrying its name, id and type, with select
                // status 1 if its id was preselected and 0 otherwise. For example, preselected ids
                // [5, 8] with goods ids 5, 6, 8 give statuses 1, 0, 1.
                DataNovelGoodsCondition goodsCondition = new DataNovelGoodsCondition();
                goodsCondition.setGoodsName(goods.getGoodsName());
                goodsCondition.setId(goods.getId());
                goodsCondition.setType(goods.getType());
                if (selectedGoodsIds.contains(goods.getId())) {
                    goodsCondition.setSelectStatus(1);
                } else {
                    goodsCondition.setSelectStatus(0);
                }
                goodsList.add(goodsCondition);
            }
            tagAdapter.replaceData(goodsList);
        } else {
            goodsContainer.setVisibility(View.GONE);
            emptyPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before bindViews has created the adapter and an empty string when nothing is
     * selected. Otherwise it returns the ids joined by commas with no trailing comma, so [3, 7, 9]
     * becomes "3,7,9".
     */
    public String getSelectedIds() {
        String result = null;
        if (tagAdapter == null) {
            return result;
        } else {
            StringBuilder ids = new StringBuilder();
            List<Long> selectedIds = tagAdapter.getSelectedIds();
            for (int i = 0; i < selectedIds.size(); i++) {
                // Only the last id is appended without a following comma.
                if (i == selectedIds.size() - 1) {
                    ids.append("" + selectedIds.get(i));
                } else {
                    ids.append(selectedIds.get(i) + ",");
                }
            }
            return ids.toString();
        }
    }

    /**
     * Assumes the host activity is NovelConditionalSettingActivity; the cast fails under any other
     * host.
     */
    @Override
    public void onSelectChanged() {
        String selectedIds = getSelectedIds();
        if (TextUtils.isEmpty(selectedIds)) {
            ((NovelConditionalSettingActivity) getActivity()).setConfirmEnabled(false);
        } else {
            ((NovelConditionalSettingActivity) getActivity()).setConfirmEnabled(true);
        }
    }
}
