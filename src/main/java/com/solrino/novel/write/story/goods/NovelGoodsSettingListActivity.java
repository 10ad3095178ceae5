/*
 * Shows the goods of one novel, loaded by refresh only, with a help link in the title bar and a
 * fixed bottom button that opens the goods template dialog. onViewCreated sets up the title bar
 * and button, hands the intent to the presenter, and registers the presenter as the adapter's edit
 * listener, so row actions go straight to the presenter. The presenter loads the goods and reports
 * back through showGoodsList, and the list reloads when a screen started with
 * REQUEST_CODE_ADD_GOODS returns RESULT_OK.
 */
package com.solrino.novel.write.story.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

import java.util.List;

public class NovelGoodsSettingListActivity
        extends BaseListMVPActivity
        implements NovelGoodsListView {

    static final String EXTRA_NOVEL_ID = "novel_id";
    /**
     * Request code whose RESULT_OK makes onActivityResult reload the list.
     */
    static final int REQUEST_CODE_ADD_GOODS = 200;

    public static void start(Context context, long novelId) {
        Intent intent = new Intent(context, NovelGoodsSettingListActivity.class);
        intent.putExtra(EXTRA_NOVEL_ID, novelId);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Paging is off: the whole list arrives in one refresh, which is why onLoadMore is empty.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        titleBar.setTiteTextView(getString(R.string.setting_novel_store));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getString(R.string.help));
        titleBar.setRightOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(NovelGoodsSettingListActivity.this, DeepLinkBuilder.buildNovelUrl(1, 2471381545011L ,2471382339625L));
                    }
                });
        // The button only reads the presenter's novel id when tapped, by which time readIntent
        // below has run.
        addAddGoodsButton();

        ((NovelGoodsListPresenter) getPresenter()).readIntent(getIntent());
        ((NovelGoodsEditAdapter) getAdapter()).setListener((NovelGoodsEditAdapter.EditListener) getPresenter());
    }

    private void addAddGoodsButton() {
        TextView addButton = new TextView(this);
        addButton.setText(R.string.add_novel_goods);
        addButton.setTextSize(15);
        addButton.setGravity(Gravity.CENTER);
        addButton.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        addButton.setBackgroundResource(R.drawable.rect_ff8383_c6);
        addButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                NovelGoodsTemplateDialogFragment.showGoodsTemplateDialog(
                        getSupportFragmentManager(),
                        ((NovelGoodsListPresenter) getPresenter()).getNovelId(),
                        getPageName());
            }
        });
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(this, 44));
        // The button is 44dp tall, fills the width, and has 12dp margins on the left, right and
        // bottom before it is given to the base class's bottom area.
        int margin = DensityUtils.dip2px(this, 12);
        params.bottomMargin = margin;
        params.rightMargin = margin;
        params.leftMargin = margin;
        addBottomView(addButton, params);
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    /**
     * initViews and createListPresenter are the overridable factories behind createAdapter and
     * createPresenter; the casts in this class assume they return these types.
     */
    protected NovelGoodsEditAdapter initViews() {
        return new NovelGoodsEditAdapter();
    }

    protected NovelGoodsListPresenter createListPresenter() {
        return new NovelGoodsListPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    public void onRefresh() {
        ((NovelGoodsListPresenter) getPresenter()).loadGoodsList();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.plz_add_your_1st_googs;
    }

    @Override
    public void showGoodsList(List<DataNovelGoods> goods) {
        // A null list clears the adapter rather than keeping stale rows, and the refresh indicator
        // is stopped in both cases.
        if (null == goods) {
            ((NovelGoodsEditAdapter) getAdapter()).clear();
        } else {
            ((NovelGoodsEditAdapter) getAdapter()).setData(goods);
        }
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the presenter so that an item created elsewhere appears in the list.
        if (requestCode == REQUEST_CODE_ADD_GOODS && resultCode == Activity.RESULT_OK) {
            ((NovelGoodsListPresenter) getPresenter()).loadGoodsList();
        }
    }
}
