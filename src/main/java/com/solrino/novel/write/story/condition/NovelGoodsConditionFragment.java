/*
 * The goods tab: it loads the novel's store, shows each goods item as a checkable tag and
 * pre-checks the ids passed in through the arguments. Creating the view builds the tag adapter,
 * reads the arguments, starts the store request through the presenter and then binds the click
 * listener. The presenter calls showStore, which turns each goods item into a condition with a
 * select status and passes the list to the adapter. Tag clicks come back through
 * onSelectionChanged, which turns the activity's confirm button on or off, and the chosen ids are
 * read out as a comma-separated string.
 */
package com.solrino.novel.write.story.condition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelGoodsCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NovelGoodsConditionFragment extends BaseMVPFragment implements View.OnClickListener, GoodsStoreView, GoodsConditionTagAdapter.OnSelectionChangedListener {

    private FlowTagLayout tagLayout;
    private TextView usageRulesView;
    private ScrollView scrollView;
    private TextView emptyPromptView;
    private GoodsConditionTagAdapter tagAdapter;
    private List<Long> selectedGoodsIds;

    @Override
    protected BasePresenter createPresenter() {
        return  buildPresenter();
    }

    public static NovelGoodsConditionFragment newInstance(long novelId, List<Long> goodsSelectIds) {
        NovelGoodsConditionFragment fragment = new NovelGoodsConditionFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        bundle.putSerializable("goodsSelectIds", (Serializable) goodsSelectIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_novel_goods_condition, container, false);
        initViews(view);
        // initViews must run first, because the request started here ends in showStore, which uses
        // the views and tagAdapter it creates.
        loadArguments();
        bindListeners();
        return view;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * createPresenter delegates here, and loadArguments casts getPresenter() to this type.
     */
    protected NovelGoodsConditionPresenter buildPresenter() {
        return new NovelGoodsConditionPresenter();
    }

    private void initViews(View rootView) {
        tagLayout = (FlowTagLayout) rootView.findViewById(R.id.fl_goods);
        usageRulesView = (TextView) rootView.findViewById(R.id.tv_usage_rules);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_goods_container);
        emptyPromptView = (TextView) rootView.findViewById(R.id.tv_empty_prompt);
        tagAdapter = new GoodsConditionTagAdapter();
        tagAdapter.setListener(this);
        tagLayout.setTagAdapter(tagAdapter);
    }


    private void bindListeners() {
        usageRulesView.setOnClickListener(this);
    }

    private void loadArguments(){
        if(getArguments() != null){
            long novelId = getArguments().getLong("novelId");
            ((NovelGoodsConditionPresenter) getPresenter()).loadStore(novelId);
            // showStore reads this list, which is set right after the request starts; null becomes
            // an empty list so the contains call there works.
            selectedGoodsIds= (List<Long>) getArguments().getSerializable("goodsSelectIds");
            if(selectedGoodsIds == null){
                selectedGoodsIds = new ArrayList<>();
            }

        }


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_usage_rules) {
            // Opens a fixed novel deep link built from constant ids, for the usage rules.
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildNovelUrl(1,2471390130199L,2471390269460L));
        }
    }

    /**
     * True only when the adapter holds at least one chosen id; it is false before the views exist,
     * because the text is then null.
     */
    public boolean hasSelectedGoods() {
        String selectText = getSelectedGoodsText();
        if(TextUtils.isEmpty(selectText)){
            return false;
        }
        return true;
    }

    @Override
    public void showStore(DataNovelStore data) {
        // A null or empty goods list shows the empty prompt in place of the tag area.
        if (data.getResps() != null && data.getResps().size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            emptyPromptView.setVisibility(View.GONE);
            List<DataNovelGoodsCondition> conditionList = new ArrayList<>();
            for (DataNovelGoods goodsItem : data.getResps()) {
                DataNovelGoodsCondition condition = new DataNovelGoodsCondition();
                condition.setGoodsName(goodsItem.getGoodsName());
                condition.setId(goodsItem.getId());
                condition.setType(goodsItem.getType());
                // Pre-checks goods whose id was passed in, so reopening the screen restores the
                // earlier choice.
                if(selectedGoodsIds.contains(goodsItem.getId())) {
                    condition.setSelectStatus(1);
                }else{
                    condition.setSelectStatus(0);
                }
                conditionList.add(condition);
            }
            tagAdapter.setData(conditionList);

        } else {
            scrollView.setVisibility(View.GONE);
            emptyPromptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins ids with commas and no trailing comma, so [3, 7, 9] becomes "3,7,9" and an empty list
     * gives ""; before initViews it returns null.
     */
    public String getSelectedGoodsText(){
        StringBuilder ids = new StringBuilder();
        if(tagAdapter == null){
            return null;
        }
        List<Long> idList = tagAdapter.getSelectedIds();
        for(int i = 0; i< idList.size(); i++){
            if(i == idList.size()-1) {
                ids.append("" + idList.get(i));
            }else{
                ids.append(idList.get(i) +",");
            }
        }
        return ids.toString();
    }

    @Override
    public void onSelectionChanged() {
        boolean confirmEnable = true;
        if(TextUtils.isEmpty(getSelectedGoodsText())){
            confirmEnable = false;
        }
        ((NovelConditionalSettingActivity)getActivity()).setConfirmEnabled(confirmEnable);
    }
}
