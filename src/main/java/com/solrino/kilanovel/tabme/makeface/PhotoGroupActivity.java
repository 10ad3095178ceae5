/*
 * Runs the screen where the user picks fans to join a group photo: a template preview, the user's
 * own avatar with a "select me" toggle, a paged fan list with pull-to-refresh and load-more, and a
 * strip of chosen partners with delete buttons. The activity keeps no selection state of its own.
 * Every click and list event is forwarded to PhotoGroupPresenter (init, toggleSelectMe,
 * removeSelectedPartner, complete, refresh, loadMore). The presenter then drives the screen back
 * through the PhotoGroupView callbacks such as showTemplate, setPartnerChecked,
 * showSelectedPartners, setCompleteEnabled, showFans and finishLoading.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.adapter.PhotoPartnerAdapter;
import com.solrino.kilanovel.tabme.makeface.contract.PhotoGroupPresenterView;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class PhotoGroupActivity extends BaseMVPActivity
        implements View.OnClickListener, PhotoGroupView, swipetoloadlayout.OnRefreshListener,
                   swipetoloadlayout.OnLoadMoreListener {
    private TextView tvBack;
    private TextView tvComplete;
    private View containerTemplate;
    private ImageView ivTemplate;
    private TextView tvTag;
    private TextView tvNum;
    private RelativeLayout rlSelectMe;
    private ImageView ivMineHead;
    private TextView tvMineName;
    private ImageView ivSelect;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout llSelected;
    private PhotoPartnerAdapter adapter;
    private View emptyView;
    private TextView emptyTv;
    /**
     * Intent keys under which start stores the model and template; any code reading these extras
     * must use these constants, not the field names.
     */
    public static final String EXTRA_MODEL = "myModel";
    public static final String EXTRA_TEMPLATE = "dataKFaceRes";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter so a subclass can swap the presenter, but every
        // cast in this class still requires a PhotoGroupPresenter or a ClassCastException follows.
        return newPresenter();
    }

    public static void start(Context context,
                             DataSingleVirtualModel model,
                             DataPhotoTemplate template) {
        // A null context makes this a silent no-op rather than an error.
        if (context != null) {
            Intent intent = new Intent(context, PhotoGroupActivity.class);
            intent.putExtra(EXTRA_MODEL, model);
            intent.putExtra(EXTRA_TEMPLATE, template);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Order matters: the views, the adapter and the listeners must all exist before the
        // presenter's init runs last, because init may immediately call view methods that touch
        // these fields.
        setContentView(R.layout.activity_photo_group);
        initViews();
        bindListeners();
        ((PhotoGroupPresenter) getPresenter()).init(getData());
    }

    private void initViews() {
        tvBack = findViewById(R.id.tv_back);
        tvComplete = findViewById(R.id.tv_complete);
        containerTemplate = findViewById(R.id.container_template);
        ivTemplate = findViewById(R.id.iv_template);
        tvNum = findViewById(R.id.tv_num);
        tvTag = findViewById(R.id.tv_tag);
        rlSelectMe = findViewById(R.id.rl_select_me);
        ivMineHead = findViewById(R.id.iv_mine_head);
        tvMineName = findViewById(R.id.tv_mine_name);
        ivSelect = findViewById(R.id.iv_select);
        swipeToLoadLayout = findViewById(R.id.swipe_to_load_layout);
        recyclerView = findViewById(R.id.swipe_target);
        llSelected = findViewById(R.id.ll_selected);
        emptyView = findViewById(R.id.empty_view);
        emptyTv = findViewById(R.id.empty_tv);
        // Set once here; showEmptyState only toggles visibility and never changes this text.
        emptyTv.setText(getString(R.string.photo_group_no_fans));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the presenter cast to PhotoGroupPresenterView, so row clicks reach the
        // presenter directly; the presenter must implement that interface.
        adapter = new PhotoPartnerAdapter(this,
                                          (PhotoGroupPresenterView) getPresenter
                                                  ());
    }

    private void bindListeners() {
        recyclerView.setAdapter(adapter);
        tvComplete.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        rlSelectMe.setOnClickListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showTemplate(DataPhotoTemplate template,
                             int selectedFansCount) {
        // Only a count of exactly 1 uses the single-friend text; 0, 2 or more all use the other
        // string.
        tvTag.setText(selectedFansCount == 1 ?
                      getText(R.string.compound_photo_choose_friend_single) :
                      getText(R.string.compound_photo_choose_friend_double));
        if (template != null) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) containerTemplate
                            .getLayoutParams();
            // Equal sides (for example 300x300) get a 153x153 dp frame with the square background;
            // any other shape, such as 300x400, gets a 119x155 dp frame with the rectangle
            // background.
            if (template.getHeight() == template.getWidth()) {
                lp.width = DensityUtils.dpToPx(this, 153);
                lp.height = DensityUtils.dpToPx(this, 153);
                containerTemplate.setLayoutParams(lp);
                containerTemplate.setBackgroundDrawable(getResources()
                                                                .getDrawable(R.drawable.icon_photo_group_bg_square));
            } else {
                lp.width = DensityUtils.dpToPx(this, 119);
                lp.height = DensityUtils.dpToPx(this, 155);
                containerTemplate.setLayoutParams(lp);
                containerTemplate.setBackgroundDrawable(getResources()
                                                                .getDrawable(R.drawable.icon_photo_group_bg_rectangle));
            }
            ImageLoader.display(template.getIconUrl(), ivTemplate, R.drawable.homecover);
        }
        // The user's avatar and nickname come from LoginManager, so they are filled in even when
        // template is null.
        ImageLoader.displayAvatar(LoginManager.getInstance().getUserInfo().getHeadPortraitUrl(), ivMineHead,
                      R.drawable.pic_me_avatar);
        // The count is substituted into the format string, so 2 selected fans renders that string
        // with 2.
        tvNum.setText(String.format(getString(R.string.compound_photo_friend_num), selectedFansCount));
        tvMineName.setText(LoginManager.getInstance().getNickname());
        // After 200 ms the layout is put into the refreshing state; the refresh listener
        // registered in bindListeners is onRefresh, which asks the presenter to refresh.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        }, 200);
    }

    @Override
    public void setSelectMeChecked(boolean checked) {
        ivSelect.setSelected(checked);
    }

    @Override
    public void setPartnerChecked(int position, boolean checked) {
        adapter.setItemChecked(position, checked);
    }

    @Override
    public void showSelectedPartners(List<DataFansBean> selectedPartners) {
        // The list must be non-null; an empty list only hides the strip and leaves its old child
        // views in place.
        if (selectedPartners.size() == 0) {
            llSelected.setVisibility(View.GONE);
        } else {
            llSelected.setVisibility(View.VISIBLE);
            // The strip is rebuilt from scratch on each call, so the argument must be the full
            // current selection, not a change.
            llSelected.removeAllViews();
            for (int position = 0;
                 position < selectedPartners.size(); position++) {
                DataFansBean bean = selectedPartners.get(position);
                View view = LayoutInflater.from(PhotoGroupActivity.this)
                                          .inflate(R.layout
                                                           .view_comp_selected_partner,
                                                   null);
                ImageView ivHead = view.findViewById(R.id.iv_head);
                ImageView ivDelete = view.findViewById(R.id.iv_delete);
                ImageLoader.displayAvatar(bean.getUser().getAvatar(), ivHead, R.drawable.pic_me_avatar);
                // All delete buttons share the id iv_delete, so onClick tells them apart only by
                // this tag carrying the bean.
                ivDelete.setTag(bean);
                ivDelete.setOnClickListener(this);
                // Each chip is laid out at a fixed 54x44 dp.
                llSelected.addView(view,
                                   new LinearLayout.LayoutParams(
                                           DensityUtils
                                                   .dpToPx(PhotoGroupActivity.this,
                                                      54),
                                           DensityUtils
                                                   .dpToPx(PhotoGroupActivity.this,
                                                      44)));
            }
        }
    }

    @Override
    public void setCompleteEnabled(boolean enable) {
        // Disabling only blocks clicks and switches to the second colour resource; the view stays
        // visible.
        tvComplete.setClickable(enable);
        if (enable) {
            tvComplete.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            tvComplete.setTextColor(getResources().getColor(R.color
                                                                    .color_66FF8383));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_complete:
                ((PhotoGroupPresenter) getPresenter()).complete();
                break;
            case R.id.rl_select_me:
                ((PhotoGroupPresenter) getPresenter()).toggleSelectMe();
                break;
            case R.id.iv_delete:
                ((PhotoGroupPresenter) getPresenter()).removeSelectedPartner((DataFansBean) v.getTag
                        ());
                break;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PhotoGroupPresenter newPresenter() {
        return new PhotoGroupPresenter();
    }

    @Override
    public void onRefresh() {
        ((PhotoGroupPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((PhotoGroupPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showFans(List<DataFansBean> fansBeans) {
        // For null or empty input the adapter is not updated, so its previous items remain but are
        // hidden with the list.
        if (fansBeans == null || fansBeans.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            adapter.setData(fansBeans);
        }
    }

    @Override
    public void showEmptyState(boolean empty) {
        // Exactly one of the list and the empty view is visible at a time.
        swipeToLoadLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void finishLoading() {
        if (swipeToLoadLayout != null) {
            // Shared end point for both refresh and load-more; it clears whichever indicator is
            // running, so the presenter can call it after either request.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }
}
