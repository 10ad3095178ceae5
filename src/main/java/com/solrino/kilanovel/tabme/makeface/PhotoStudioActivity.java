/*
 * Lists the single-photo and double-photo templates for a virtual model in two horizontal lists.
 * The presenter delivers all templates through showTemplates. That method fills an adapter per
 * type, shows a "more" link and a count when a type has more than 10 entries, and toggles the
 * empty state. Picking a template, or opening a full list, needs the virtual model from the launch
 * intent; without it those taps do nothing.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAllPhotoTemplate;
import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.constant.SpKeys;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.decoration.SpaceDividerDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.adapter.PhotoPendantAdapter;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * 写真馆
 */

public class PhotoStudioActivity extends BaseMVPActivity implements View.OnClickListener,
        PhotoPendantAdapter.OnTemplateClickListener, PhotoStudioView {
    /**
     * Extra key shared between start and onCreateExecute for the serialized virtual model.
     */
    private static String EXTRA_VIRTUAL_MODEL = "virtualModel";
    private TextView backButton;//返回按钮
    /**
     * "More" links, shown only when their type has more than 10 templates.
     */
    private LinearLayout singleMoreContainer, doubleMoreContainer;//查看多少个单人照、查看多少个双人照容器
    private TextView singleNumText, doubleNumText;//单人照数量、双人照数量

    private RecyclerView singlePhotoList,//单人照列表
            doublePhotoList;//双人照列表

    private View emptyView;//空View
    private View contentView;//内容View

    private PhotoPendantAdapter singleAdapter;//单人照Adapter
    private PhotoPendantAdapter doubleAdapter;//双人照Adapter

    private DataSingleVirtualModel virtualModel;//虚拟形象

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, a protected hook that a subclass can override.
        return newPresenter();
    }

    /**
     * A null context is ignored.
     */
    public static void start(Context context, DataSingleVirtualModel virtualModel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoStudioActivity.class);
        intent.putExtra(EXTRA_VIRTUAL_MODEL, virtualModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_studio);
        initViews();
        if (null != getData()) {
            // If the extra is absent, virtualModel stays null, and the click handlers below then
            // do nothing.
            virtualModel = (DataSingleVirtualModel) getData().getSerializable(EXTRA_VIRTUAL_MODEL);
        }
        // Records that the studio has been opened; this is written on every create.
        SpUtils.put(this, SpKeys.KEY_PHOTO_STUDIO_ENTERED, true);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back);

        //单人照
        singleMoreContainer = (LinearLayout) findViewById(R.id.ll_single_more);
        singleNumText = (TextView) findViewById(R.id.tv_single_num);
        singlePhotoList = (RecyclerView) findViewById(R.id.rv_single_photo);
        // One decoration, a 10 dp white horizontal gap, is reused by both lists.
        SpaceDividerDecoration decoration = new SpaceDividerDecoration(
                LinearLayout.HORIZONTAL,
                DensityUtils.dip2px(this, 10f),
                getResources().getColor(R.color.white)
        );
        singlePhotoList.addItemDecoration(decoration);

        //双人照
        doubleMoreContainer = (LinearLayout) findViewById(R.id.ll_double_more);
        doubleNumText = (TextView) findViewById(R.id.tv_double_num);
        emptyView = this.findViewById(R.id.empty_view);
        contentView = this.findViewById(R.id.ll_content);
        doublePhotoList = (RecyclerView) findViewById(R.id.rv_double_photo);
        doublePhotoList.addItemDecoration(decoration);

        singlePhotoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        doublePhotoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        singleMoreContainer.setOnClickListener(this);
        doubleMoreContainer.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_double_more://查看全部双人照
                if (virtualModel != null) {
                    // Type 31 opens the full list of double-photo templates.
                    PhotoTemplateListActivity.start(this, virtualModel, 31);
                }
                break;
            case R.id.ll_single_more://查看全部单人照
                if (virtualModel != null) {
                    // Type 30 opens the full list of single-photo templates.
                    PhotoTemplateListActivity.start(this, virtualModel, 30);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    protected PhotoStudioPresenter newPresenter() {
        return new PhotoStudioPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showTemplates(DataAllPhotoTemplate templates) {
        int singleCount = 0, doubleCount = 0;
        List<DataAllPhotoTemplate.DataBean> dataList = templates.getData();
        // 资源类型 30：单人照，31：双人照
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getResourceFileType() == 30) {
                singleCount = dataList.get(i).getPendantRespList().size();
                if (singleCount <= 10) {
                    singleMoreContainer.setVisibility(View.GONE);
                } else {
                    singleMoreContainer.setVisibility(View.VISIBLE);
                    singleNumText.setText(singleCount + "");
                }
                singleAdapter = new PhotoPendantAdapter(this, dataList.get(i).getPendantRespList(), 30);
                singleAdapter.setOnTemplateClickListener(this);
                singlePhotoList.setAdapter(singleAdapter);
            }
            if (dataList.get(i).getResourceFileType() == 31) {
                doubleCount = dataList.get(i).getPendantRespList().size();
                if (doubleCount <= 10) {
                    doubleMoreContainer.setVisibility(View.GONE);
                } else {
                    doubleMoreContainer.setVisibility(View.VISIBLE);
                    doubleNumText.setText(doubleCount + "");
                }
                doubleAdapter = new PhotoPendantAdapter(this, dataList.get(i).getPendantRespList(), 31);
                doubleAdapter.setOnTemplateClickListener(this);
                doublePhotoList.setAdapter(doubleAdapter);
            }
        }
        // The empty view shows only when both counts are 0, which includes a response with neither
        // type; the content shows otherwise.
        emptyView.setVisibility((singleCount == 0 && doubleCount == 0) ? View.VISIBLE : View.GONE);
        contentView.setVisibility((singleCount == 0 && doubleCount == 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTemplateSelected(int type, DataPhotoTemplate template) {
        // Both the model and the template are required before the group screen opens.
        if (virtualModel != null && template != null) {
            PhotoGroupActivity.start(this, virtualModel, template);
        }
    }
}
