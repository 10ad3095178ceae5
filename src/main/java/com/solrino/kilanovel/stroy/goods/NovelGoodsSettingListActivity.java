/*
 * Lists a novel's goods for setup. The activity builds the title bar, the help button and a
 * floating add button. NovelGoodsSettingPresenter loads the goods and hands them to showGoodsList.
 * NovelGoodsListPresenter serves as the list adapter. initView must initialise the setting
 * presenter from the Intent before the adapter's item listener is pointed at it. Pull-to-refresh
 * and a RESULT_OK for REQUEST_CODE_ADD_GOODS both reload the whole list, and load-more is
 * disabled.
 */
package com.solrino.kilanovel.stroy.goods;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.DialogUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ClickListener;

import java.util.List;

public class NovelGoodsSettingListActivity extends BaseListMVPActivity implements SettingListView {
    /**
     * Key for the novel id that launch puts into the Intent passed to the presenter's init.
     */
    static final String EXTRA_NOVEL_ID = "novel_id";

    /**
     * Text shown in a dialog by the help button on the right of the title bar.
     */
    static final int TUTORIAL_TEXT_RES = R.string.novel_goods_setting_tutorial;
    /**
     * Only this request code, with RESULT_OK, triggers a reload in onActivityResult.
     */
    static final int REQUEST_CODE_ADD_GOODS = 200;

    @Override
    protected BaseRecyclerAdapter initAdapter() {
        return newListPresenter();
    }

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    public static void launch(Context context, long novelId) {
        Intent intent = new Intent(context, NovelGoodsSettingListActivity.class);
        intent.putExtra(EXTRA_NOVEL_ID, novelId);
        context.startActivity(intent);
    }

    protected NovelGoodsListPresenter newListPresenter() {
        return new NovelGoodsListPresenter();
    }

    protected NovelGoodsSettingPresenter newPresenter() {
        return new NovelGoodsSettingPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // The list is loaded in one request, which is why load-more is off and onLoadMore is
        // empty.
        refreshLayout.setLoadMoreEnabled(false);
        titleBar.setTiteTextView(getString(R.string.setting_novel_store));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getString(R.string.help));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.show(NovelGoodsSettingListActivity.this, getString(TUTORIAL_TEXT_RES));
            }
        });
        addAddGoodsButton();
        ((NovelGoodsSettingPresenter) getListPresenter()).init(getIntent());
        ((NovelGoodsListPresenter) getAdapter()).setItemListener((NovelGoodsListPresenter.GoodsItemListener) getListPresenter());
    }

    /**
     * A 44dp-high button floating over the list, inset 12dp left, right and bottom. Tapping it
     * opens the template dialog with the novel id and page name.
     */
    private void addAddGoodsButton() {
        TextView addText = new TextView(this);
        addText.setText(R.string.add_novel_goods);
        addText.setTextSize(15f);
        addText.setGravity(Gravity.CENTER);
        addText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        addText.setBackgroundResource(R.drawable.rect_ff8383_c6);
        addText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                NovelGoodsTemplateDialogFragment.show(getSupportFragmentManager(), ((NovelGoodsSettingPresenter) getListPresenter()).getNovelId(), getPageName());
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 44));
        int marginHorizontal = DensityUtil.dip2px(this, 12);
        params.rightMargin = params.leftMargin = marginHorizontal;
        params.bottomMargin = marginHorizontal;
        addFloatView(addText, params);
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        ((NovelGoodsSettingPresenter) getListPresenter()).loadGoodsList();
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.plz_add_your_1st_googs;
    }

    @Override
    public void showGoodsList(List<DataNovelGoods> list) {
        if (list == null) {
            ((NovelGoodsListPresenter) getAdapter()).clearData();
        } else {
            ((NovelGoodsListPresenter) getAdapter()).setData(list);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_GOODS && resultCode == RESULT_OK) {
            ((NovelGoodsSettingPresenter) getListPresenter()).loadGoodsList();
        }
    }
}
