/*
 * Shows every member of a chat room in a five-column grid. It reads the room from its arguments
 * and pages members in through MemberPresenter, which calls back through the MemberView methods
 * implemented here. Page one loads on creation, and reaching the list end triggers loadMore;
 * finishLoad ends the load-more spinner only for loads started that way. The title bar's right
 * button opens a bottom sheet whose items depend on the room's isGroupLeader flag: leaders can
 * toggle recommendation or report, others can only report. Tapping a member opens that user's
 * profile.
 */
package com.solrino.im.chat.chatroom.member;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.groupchat.GroupChatMemberAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 查看所有成员信息
 */
public class AllMemberInfoFragment extends BaseMVPFragment implements View.OnClickListener, MemberView {

    private static final String TAG = "AllMemberInfoFragment";
    /**
     * Bundle key under which start stores the whole serialized DataChatRoomInfo and readArguments
     * reads it back.
     */
    public static final String SESSION_ID_KEY = "session_id";
    /**
     * Passed by MemberPresenter to the member-list request as its source name.
     */
    public static final String SOURCE_NAME = "Android_AllMemberInfoFragment";
    private XRecyclerView recyclerView;
    private GroupChatMemberAdapter adapter;
    private DataChatRoomInfo roomInfo;
    private TitleBar titleBar;
    private View rootView;
    /**
     * True only between a loadMore call and the next finishLoad, so the first-page load never
     * calls loadMoreComplete.
     */
    private boolean loadingMore;

    /**
     * Delegates to createMemberPresenter so a subclass can supply a different MemberPresenter; the
     * casts to MemberPresenter throughout this class rely on that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createMemberPresenter();
    }

    /**
     * Opens this fragment inside ContainerActivity with the room info as its argument;
     * readArguments depends on this, since it reads getArguments without a null check.
     */
    public static final void start(Context context, DataChatRoomInfo info){
        Bundle bundle = new Bundle();
        bundle.putSerializable(SESSION_ID_KEY, info);
        ContainerActivity.startFragment(context, AllMemberInfoFragment.class, bundle);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read first because loadFirstPage needs roomInfo's id, and initViews
        // runs before the load so the title bar and adapter exist for the presenter's callbacks.
        readArguments();
        rootView = inflater.inflate(R.layout.im_fragment_chat_room_all_member, container, false);
        initViews();
        loadFirstPage();
        return rootView;
    }

    private void readArguments() {
        this.roomInfo = (DataChatRoomInfo) getArguments().getSerializable(SESSION_ID_KEY);
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.tb_title_bar);
        titleBar.setTiteTextView(getString(R.string.im_chat_room_all_member_title));
        titleBar.setRightTextView(getString(R.string.im_more));
        titleBar.setRightOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.rv_chat_room_all_member);
        // Pull-to-refresh is off, so only onLoadMore fires from the loading listener and paging
        // only moves forward.
        recyclerView.setPullRefreshEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(manager);
        // Each cell gets 7.5dp left and right and 9dp top and bottom, so neighbouring cells sit
        // 15dp apart sideways and 18dp apart vertically.
        int leftSpace = DensityUtils.dpToPx(getContext(), 7.5f);
        int topSpace = DensityUtils.dpToPx(getContext(), 9.0f);
        recyclerView.addItemDecoration(new SpacingItemDecoration(leftSpace, topSpace, leftSpace, topSpace));
        adapter = new GroupChatMemberAdapter(getContext());
        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<DataChatRoomMember> members = adapter.getItems();
                // position 0 is the list header
                if(position >= 1 && position <= members.size()){
                    // Shift by one for the header: position 1 maps to members[0], and position
                    // members.size() maps to the last member.
                    DataChatRoomMember member = members.get(position - 1);
                    if(member == null){
                        return;
                    }
                    ServiceHub.getInstance().getFrameworkService().openUserProfile(getContext(), member.getId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Each scroll's vertical delta goes to the title bar, which adjusts its background alpha
        // from it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    /**
     * reloadMembers resets the presenter's page and accumulated list before requesting, so this
     * always starts from page one.
     */
    private void loadFirstPage() {
        ((MemberPresenter)getPresenter()).reloadMembers(roomInfo.getId());
    }

    protected MemberPresenter createMemberPresenter() {
        return new MemberPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * No refresh is handled here; pull refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Marks the request as a load-more so finishLoad will end the spinner, then asks for the
     * presenter's current page, which advances only after a non-empty page.
     */
    @Override
    public void loadMore() {
        this.loadingMore = true;
        ((MemberPresenter)getPresenter()).loadMembers(roomInfo.getId());
    }

    /**
     * Called when a page comes back empty; turning off load-more stops further onLoadMore calls.
     */
    @Override
    public void noMoreData() {
        this.recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * A count of zero or less keeps the plain title set in initViews; a count of 120 shows the
     * title followed by (120).
     */
    @Override
    public void showMemberCount(int memberCount) {
        if(memberCount > 0){
            titleBar.setTiteTextView(getString(R.string.im_chat_room_all_member_title) + "(" + memberCount + ")");
        }
    }

    /**
     * Receives the presenter's accumulated list, not only the latest page; null or empty input
     * leaves the adapter as it was.
     */
    @Override
    public void showMembers(List<DataChatRoomMember> members) {
        if(members != null && !members.isEmpty()){
            adapter.setData(members);
        }
    }

    /**
     * Called after every finished request, success or failure; only a load started by loadMore
     * needs loadMoreComplete, and clearing the flag keeps the next first-page load from being
     * treated as one.
     */
    @Override
    public void finishLoad() {
        if(this.loadingMore){
            this.recyclerView.loadMoreComplete();
            this.loadingMore = false;
        }
    }

    /**
     * Lets the presenter read the room; setRecommended writes the new status onto this same
     * object.
     */
    @Override
    public DataChatRoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right text view is handled; leaders get the recommend-and-report
        // sheet, everyone else the report-only sheet.
        if(v.getId() == R.id.tv_title_bar_right){
            if(this.roomInfo.isGroupLeader()){
                showMoreDialog();
            }else{
                showReportDialog();
            }
        }
    }

    private void showMoreDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        String[] items = new String[2];
        // The first item's label follows the current hot flag, offering to cancel the
        // recommendation when the room is already hot.
        if(this.roomInfo.isHot()){
            items[0] = getString(R.string.im_cancel_recommend);
        }else{
            items[0] = getString(R.string.im_more_options_recommend);
        }
        items[1] = getString(R.string.report);
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is read as the item index: 0 is the recommend toggle and 1
                // is report.
                switch (v.getId()){
                    case 0:
                        confirmRecommend();
                        break;
                    case 1:
                        ((MemberPresenter)getPresenter()).reportMember(roomInfo.getOwnerId(), roomInfo.getId());
                        break;
                }
                // The sheet closes after either choice; confirmRecommend then shows its own
                // dialog.
                dialog.dismiss();
            }
        });
        dialog.setCancelItem(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        DialogUtils.showDialog(dialog);
        dialog.setCancelOutside(true);
    }

    /**
     * Same sheet as showMoreDialog but with report as its only item, so any item click reports the
     * room owner and room.
     */
    private void showReportDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        String[] items = new String[1];
        items[0] = getString(R.string.report);
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MemberPresenter)getPresenter()).reportMember(roomInfo.getOwnerId(), roomInfo.getId());
                dialog.dismiss();
            }
        });
        dialog.setCancelItem(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        DialogUtils.showDialog(dialog);
        dialog.setCancelOutside(true);
    }

    private void confirmRecommend() {
        // hot is captured once, so confirming always requests the opposite of the state shown when
        // the dialog opened.
        boolean hot = this.roomInfo.isHot();
        CommonDialog dialog = new CommonDialog(getContext());
        if(!hot){
            dialog.setMessage(R.string.im_confirm_recommend_chat_room);
        }else{
            dialog.setMessage(R.string.im_confirm_unrecommend_chat_room);
        }

        dialog.hideTitle().setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                ((MemberPresenter)getPresenter()).setRecommended(!hot);
            }
        });
        dialog.show();
    }

    /**
     * Gives every grid cell fixed spacing, with header rows getting no vertical spacing and the
     * last item getting extra room at the bottom.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int left;
        private int right;
        private int top;
        private int bottom;

        /**
         * Uses one value for all four sides.
         */
        public SpacingItemDecoration(int space) {
            this.left = space;
            this.right = space;
            this.top = space;
            this.bottom = space;
        }

        public SpacingItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int childCount = parent.getAdapter().getItemCount();
            // Header count comes from the outer recyclerView field, not the parent argument, so
            // this decoration assumes it is attached to that list.
            int headerCount = recyclerView.getAllHeaderCount();
            // The last-item case is checked first, so it applies even when that item is a header.
            // With one header and an item count of 11, position 10 gets 30dp bottom, position 0
            // gets no vertical space, and positions 1 to 9 get the normal spacing.
            if(position == childCount - 1){
                outRect.bottom = DensityUtils.dpToPx(getContext(), 30.0F);
                outRect.left = left;
                outRect.right = right;
                outRect.top = this.top;

            }else if(position <= headerCount - 1){
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = left;
                outRect.right = right;
            }else{
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
            }
        }
    }
}
