/*
 * Shows one template type, single or double, as a paged two-column grid with pull-to-refresh and
 * load-more. The type comes from the launch intent and is given to the presenter before the first
 * refresh. onRefresh and onLoadMore ask the presenter for the first or the next page. It answers
 * through showTemplateList, which replaces the list, or appendTemplates, which adds to it. The
 * templates field is shared with the grid's span lookup, so it has to match what the adapter
 * shows.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.bean.data.DataPhotoTemplateList;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.adapter.GridSpaceItemDecoration;
import com.solrino.kilanovel.tabme.makeface.adapter.PhotoTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 照片模板列表
 */

public class PhotoTemplateListActivity extends BaseMVPActivity implements View.OnClickListener,
        PhotoTemplateAdapter.OnTemplateClickListener, PhotoTemplateListView, OnRefreshListener, OnLoadMoreListener {
    private TextView backButton;//返回
    private TextView titleText;//标题
    /**
     * Extra keys shared between start and initData.
     */
    private static String EXTRA_VIRTUAL_MODEL = "virtualModel";
    private static String EXTRA_TEMPLATE_TYPE = "templateType";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView templateList;
    private TextView numberText;//几个图
    private DataSingleVirtualModel virtualModel;//虚拟形象
    private PhotoTemplateAdapter templateAdapter;
    /**
     * Also read by the span lookup; it is replaced on the first page and extended on later pages.
     */
    private List<DataPhotoTemplate> templates = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A null context is ignored. templateType is 30 for single photos and 31 for double photos,
     * the values PhotoStudioActivity passes.
     */
    public static void start(Context context, DataSingleVirtualModel virtualModel, int templateType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoTemplateListActivity.class);
        intent.putExtra(EXTRA_VIRTUAL_MODEL, virtualModel);
        intent.putExtra(EXTRA_TEMPLATE_TYPE, templateType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_template_list);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        numberText = (TextView) findViewById(R.id.tv_number);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        templateList = (RecyclerView) findViewById(R.id.swipe_target);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position equal to the template count, one past the last template, takes both
                // columns. With 5 templates, positions 0 to 4 take one column each and position 5
                // fills a row.
                return position ==
                        (templates.size()) ? 2 : 1;
            }
        });
        //两列网格显示，列表末尾一项占满整行
        templateList.setLayoutManager(layoutManager);
        templateList.addItemDecoration(new GridSpaceItemDecoration(DisplayUtils.dp2px(this, 12.0F), getResources().getColor(R.color.red_btn_bg)));
        templateAdapter = new PhotoTemplateAdapter(this);

        templateList.setAdapter(templateAdapter);

        backButton.setOnClickListener(this);

        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        templateAdapter.setOnTemplateClickListener(this);
    }

    private void initData() {
        if (getData() != null) {
            virtualModel = (DataSingleVirtualModel) getData().getSerializable(EXTRA_VIRTUAL_MODEL);
            // Defaults to 30, and any value other than 30 gets the double-photo title.
            int type = getData().getInt(EXTRA_TEMPLATE_TYPE, 30);
            titleText.setText(type == 30 ?
                    getText(R.string.photo_studio_single_photo) :
                    getText(R.string.photo_studio_double_photo));
            ((PhotoTemplateListPresenter) getPresenter()).setTemplateType(type);
            // The type is set before this delayed refresh starts, so loadFirstPage uses it.
            // Without extras no type is set and no refresh starts.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            }, 200L);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    protected PhotoTemplateListPresenter newPresenter() {
        return new PhotoTemplateListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Pull-to-refresh asks the presenter for the first page again.
     */
    @Override
    public void onRefresh() {
        ((PhotoTemplateListPresenter) getPresenter()).loadFirstPage();
    }

    /**
     * Load-more asks the presenter for the next page.
     */
    @Override
    public void onLoadMore() {
        ((PhotoTemplateListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void showTemplateList(DataPhotoTemplateList list, boolean isFirstPage) {
        // Ignored once the activity is destroyed, so a late response does not touch views.
        if (null != swipeLayout && !isActivityDestoryed()) {
            swipeLayout.setRefreshing(false);
            // Load-more stays enabled or not according to the isFirstPage flag from the presenter.
            swipeLayout.setLoadMoreEnabled(isFirstPage);
            //刷新
            templates = list.getData();
            numberText.setText(templates.size() + "");
            templateAdapter.setData(templates, isFirstPage);
        }
    }

    @Override
    public void appendTemplates(DataPhotoTemplateList list, boolean isFirstPage) {
        if (null != swipeLayout && !isActivityDestoryed()) {
            swipeLayout.setLoadingMore(false);
            swipeLayout.setLoadMoreEnabled(isFirstPage);
            // Adds the new page to the backing list so that the count and the span lookup include
            // it.
            templates.addAll(list.getData());
            numberText.setText(templates.size() + "");
            if (templateAdapter != null) {
                templateAdapter.setData(templates, isFirstPage);
            }
        }
    }

    @Override
    public void onTemplateSelected(int position, DataPhotoTemplate template) {
        // Opens the group screen only when a virtual model was passed in.
        if (virtualModel != null) {
            PhotoGroupActivity.start(this, virtualModel, template);
        }
    }


}
