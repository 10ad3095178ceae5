/*
 * Shows a paged list of the members doing one operation under a top bar titled with their count.
 * OnlineOperationFragment creates it through newInstance with its own arguments and then calls
 * setOperationType. Refresh and load-more are forwarded to the FansPresenter built from those two
 * values. The FansView methods below fill the adapter, toggle the empty view and set the title.
 * Tapping a member opens that user's profile.
 */
package com.solrino.kilanovel.communitygroup.online.user;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.group.adapter.FansListAdapter;
import com.solrino.kilanovel.communitygroup.online.view.OnlineTopTitleView;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class OnlineMemberFragment extends BaseListMVPFragment implements FansView {

    /**
     * Null until setOperationType runs. It is not stored in the arguments, and null or
     * unrecognised values fall back to the plain online-count title.
     */
    private Integer operationType;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createFansAdapter();
    }

    private static final String TAG = "OnlineMemberFragment";

    @Override
    protected BasePresenter createPresenter() {
        return createFansPresenter();
    }

    private OnlineTopTitleView titleView;

    /**
     * Adds nothing to the Bundle, unlike the operation pages, so the operation type must be
     * supplied separately through setOperationType.
     */
    public static OnlineMemberFragment newInstance(Bundle args) {
        OnlineMemberFragment fragment = new OnlineMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    /**
     * 添加自定义标题栏
     *
     * @param container 被添加标题栏的容器
     */
    @Override
    protected void initView(ViewGroup container, Bundle args) {
        // Kept in a field so updateTitle can rewrite it. It is added as a full-width bar 46 dp
        // tall.
        titleView = new OnlineTopTitleView(getContext());
        addTopView(titleView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , DensityUtils.dp2px(getContext(), 46)));
    }

    @Override
    protected boolean isTopContainerVisible() {
        return true;
    }

    protected FansListAdapter createFansAdapter() {
        FansListAdapter mAdapter = new FansListAdapter(getContext());
        // Each tap opens the profile of the tapped user by id; the position is not used.
        mAdapter.setOnFanClickListener(new FansListAdapter.OnFanClickListener() {
            @Override
            public void onFanClick(int position, long userId) {
                UserOtherProfileActivity.launch(getContext(), userId);
            }
        });
        return mAdapter;
    }


    protected FansPresenter createFansPresenter() {
        // operationType is read here, so setOperationType must be called before the presenter is
        // created; otherwise the presenter receives null.
        return new FansPresenter(getArguments(),operationType);
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    /**
     * Both refresh and load-more go straight to the presenter. The casts rely on createPresenter
     * returning a FansPresenter.
     */
    @Override
    public void onRefresh() {
        ((FansPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((FansPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showFirstPage(List<DataFansBean> data) {
        // A null first page leaves the current rows in place; otherwise the old rows are cleared
        // before the new ones are set.
        if (data != null) {
            ((FansListAdapter) getAdapter()).clear();
            ((FansListAdapter) getAdapter()).setData(data);
        }
    }

    @Override
    public void appendFans(List<DataFansBean> data) {
        ((FansListAdapter) getAdapter()).addAll(data);
    }

    @Override
    public void updateEmptyState() {
        // The empty view shows when the adapter's list is null or has no items.
        if (((FansListAdapter) getAdapter()).getDataList() == null || ((FansListAdapter) getAdapter()).getDataList().size() <= 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }

    @Override
    public void updateTitle(long count) {
        // Skipped until initView has built the title bar.
        if(titleView != null){
            // The title is the formatted count, then the member_and_visitor text, then an
            // operation-specific suffix. For example, operationType 5, stored by
            // OnlineLikeFragment, picks online_liking_text.
            if(operationType == null){
                titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                        + getContext().getString(R.string.online_person_number));
            }else{
                // Values 2, 5, 6 and 7 match the operation_type stored by the live, like, comment
                // and browsing pages. Values 1, 3 and 4 come from none of these four pages. Any
                // other value uses online_person_number, as the null case does.
                switch (operationType) {
                    case 1:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_chat_text));
                        break;
                    case 2:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_living_text));
                        break;
                    case 3:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_video_text));
                        break;
                    case 4:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_novel_text));
                        break;
                    case 5:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_liking_text));
                        break;
                    case 6:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_comment_text));
                        break;
                    case 7:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                +getContext().getString(R.string.online_browser_text));
                        break;
                    default:
                        titleView.setTitle(CountFormatUtils.formatCount(count) + getContext().getString(R.string.member_and_visitor)
                                + getContext().getString(R.string.online_person_number));
                        break;
                }
            }
        }
    }
}
