/*
 * Shows a chat room's members in a five-column grid that grows one page at a time through
 * MemberManagePresenter. launch packs the room info into the fragment arguments.
 * onCreateViewExecute reads them, builds the views and asks the presenter for the first page. The
 * presenter answers through the MemberListView callbacks: showMemberCount, addMembers,
 * setNoMoreData and finishLoadMore. The isRefreshing flag links loadMore to finishLoadMore. A
 * click on the view with id tv_right opens an action sheet whose items depend on the room's leader
 * and hot flags.
 */
package com.solrino.kilanovel.chat.chatroom.manage.member;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.gsylibrarysource.utils.CommonUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.groupchat.ChatRoomMemberAdapter;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 聊天群成员信息列表。
 */

public class AllMemberInfoFragment extends BaseMVPFragment
        implements MemberListView, View.OnClickListener {

    private static final String LOG_TAG = "AllMemberInfoFragment";

    /**
     * Evaluates to "Android_AllMemberInfoFragment".
     */
    public static final String ANDROID_TAG = "Android_" + LOG_TAG;
    /**
     * Argument key under which launch stores the whole serialized DataChatRoomInfo, not only an
     * id; readArguments reads it back with the same key.
     */
    public static final String SESSION_ID_KEY = "session_id";

    private View rootView;

    private XRecyclerView recyclerView;
    private ChatRoomMemberAdapter memberAdapter;

    /**
     * Set once from the arguments before the views are built. Every presenter call and dialog
     * reads the room id, owner id, leader flag or hot flag from it.
     */
    private DataChatRoomInfo chatRoomInfo;
    private TitleBar titleBar;
    /**
     * True only while a load-more request started by loadMore is pending, so finishLoadMore ends
     * the footer's loading state only for such requests.
     */
    private boolean isRefreshing;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the overridable factory below; the casts to MemberManagePresenter elsewhere
        // need whatever it returns to be of that type.
        return newMemberPresenter();
    }

    /**
     * Hosts this fragment in ContainerActivity, with the bundle as its arguments.
     */
    public static final void launch(Context context, DataChatRoomInfo chatRoomInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SESSION_ID_KEY, chatRoomInfo);
        ContainerActivity.start(context, AllMemberInfoFragment.class, bundle);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first because loadMemberList needs the room id. initViews runs before
        // loadMemberList so the adapter and title bar exist by the time the presenter calls back.
        readArguments();
        rootView = inflater.inflate(R.layout.fragment_chat_room_all_member, container, false);
        initViews();
        loadMemberList();
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        chatRoomInfo = (DataChatRoomInfo) bundle.getSerializable(SESSION_ID_KEY);
    }

    private void initViews() {

        titleBar = (TitleBar) rootView.findViewById(R.id.tb_title_bar);
        titleBar.setTiteTextView(getString(R.string.chat_room_all_member_title));
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_chat_room_all_member);

        // Pull-to-refresh is off, which is why onRefresh is empty; the list only grows through
        // load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Five cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        // 设置Item 图标间距
        int padding = DensityUtils.dip2px(getContext(), 7.5f);
        // The decoration constructor takes (left, top, right, bottom), so each cell gets 7.5dp on
        // both sides and 9dp above and below. Two neighbouring cells are therefore 15dp apart
        // horizontally.
        int bottomPadding = DensityUtils.dip2px(getContext(), 9);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(padding, bottomPadding, padding, bottomPadding));
        recyclerView.setLayoutManager(layoutManager);
        memberAdapter = new ChatRoomMemberAdapter(getContext());
        memberAdapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<DataChatRoomMember> items = memberAdapter.getItems();
                // position 0 为列表头部
                if (position >= 1 && position <= items.size()) {
                    DataChatRoomMember member = items.get(position - 1);
                    if (member != null) {
                        UserOtherProfileActivity.launch(getContext(), member.getId());
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(memberAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes each scroll event's vertical delta to the title bar so it can adjust its
                // background alpha.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    private void loadMemberList() {
        ((MemberManagePresenter) getPresenter()).loadMembers(chatRoomInfo.getId());
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Protected factory; subclasses can return a different MemberManagePresenter.
     */
    protected MemberManagePresenter newMemberPresenter() {
        return new MemberManagePresenter();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void loadMore() {
        // Set before the request so that finishLoadMore knows a load-more is waiting to be
        // completed.
        isRefreshing = true;
        ((MemberManagePresenter) getPresenter()).loadMoreMembers(chatRoomInfo.getId());
    }

    @Override
    public void setNoMoreData() {
        // Called once the presenter reports that no pages remain; this stops further onLoadMore
        // calls from the footer.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void showMemberCount(int count) {
        // A count of 0 or less keeps the plain title. A count of 12 gives the title followed by
        // "(12)".
        if (count > 0) {
            titleBar.setTiteTextView(getString(R.string.chat_room_all_member_title) + "(" + count + ")");
        }
    }

    @Override
    public void addMembers(List<DataChatRoomMember> list) {
        // A null or empty page changes nothing; otherwise the adapter appends, so pages accumulate
        // in the order they arrive.
        if (list == null || list.isEmpty()) {
            return;
        }
        memberAdapter.addItems(list);
    }

    @Override
    public void finishLoadMore() {
        // Completes only a pending load-more and clears the flag, so a repeated call or the answer
        // to the first load does nothing.
        if (isRefreshing) {
            recyclerView.loadMoreComplete();
            isRefreshing = false;
        }
    }

    @Override
    public DataChatRoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The group leader gets a two-item sheet with a recommend toggle and report;
                // everyone else gets report only.
                if (chatRoomInfo.isGroupLeader()) {
                    showRecommendOptionsDialog();
                } else {
                    showReportDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showRecommendOptionsDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // Index 0 is the recommend toggle, whose label follows the current hot flag; index 1 is
        // report. The listener below dispatches on view.getId() being 0 or 1, matching these
        // indices.
        String[] options = new String[2];
        if (chatRoomInfo.isHot()) {
            options[0] = getString(R.string.cancel_recommend);
        } else {
            options[0] = getString(R.string.group_more_options_recommend);
        }
        options[1] = getString(R.string.report);
        dialog.setItems(options, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0:
                        showRecommendConfirmDialog();
                        break;
                    case 1:
                        ((MemberManagePresenter) getPresenter()).reportChatRoom(chatRoomInfo
                                .getOwnerId(), chatRoomInfo.getId());
                        break;
                    default:
                        break;
                }
                // Dismisses after any item, including ids outside 0 and 1.
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Outside-touch cancel is enabled after the dialog is shown.
        DialogUtils.showDialog(dialog);
        dialog.setOutsideCancelable(true);
    }

    private void showReportDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.setItems(
                new String[]{getString(R.string.report)}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MemberManagePresenter) getPresenter()).reportChatRoom(chatRoomInfo
                                .getOwnerId(), chatRoomInfo.getId());
                        dialog.dismiss();
                    }
                });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        DialogUtils.showDialog(dialog);
        dialog.setOutsideCancelable(true);
    }

    private void showRecommendConfirmDialog() {
        // Captured when the dialog is built. Confirming sends the opposite value, so a hot room
        // gets setRecommend(false) and a non-hot room gets setRecommend(true).
        final boolean hot = chatRoomInfo.isHot();

        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        if (!hot) {
            confirmDialog.setContent(R.string.confirm_recommend_chat_room);
        } else {
            confirmDialog.setContent(R.string.confirm_unrecommend_chat_room);
        }
        confirmDialog.prepare().setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                ((MemberManagePresenter) getPresenter()).setRecommend(!hot);
            }
        });
        confirmDialog.show();
    }

    /**
     * Inner (non-static) class, because it reads the outer recyclerView's header count and the
     * fragment's context.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int right;
        private int top;
        private int bottom;


        /**
         * Applies the same spacing on all four sides.
         */
        public GridSpacingItemDecoration(int spacing) {
            this.left = spacing;
            this.right = spacing;
            this.top = spacing;
            this.bottom = spacing;
        }

        /**
         * The parameter order is left, top, right, bottom, which differs from the field order.
         */
        public GridSpacingItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Layout position, where header rows count from 0.
            int adjustPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int totalItemCount = parent.getAdapter().getItemCount();
            int headerCount = recyclerView.getAllHeaderCount();
            // Checked first, so the last position always gets the cell's top, left and right
            // spacing plus a 30dp bottom margin in place of the normal bottom. With 21 items in
            // total, that is position 20.
            if (adjustPosition == totalItemCount - 1) {
                outRect.bottom = CommonUtil.dip2px(getContext(), 30);
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
            } else if (adjustPosition <= headerCount - 1) {
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = left;
                outRect.right = right;
            } else {
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
            }
        }
    }
}
