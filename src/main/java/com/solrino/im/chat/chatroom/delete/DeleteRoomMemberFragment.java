/*
 * Screen for picking chat room members and removing them. It wires a RoomMemberDeleteAdapter for
 * selection and a RoomMemberDeletePresenter for loading and deleting, and it acts as the
 * presenter's view. The session id arrives in the fragment arguments, is read before the view is
 * built, and is passed to every presenter call. Selection changes drive the title bar's finish
 * button, and confirming sends the chosen ids as one comma-separated string. A successful delete
 * reloads the list from page one, and leaving reports RESULT_OK only if a deletion succeeded.
 */
package com.solrino.im.chat.chatroom.delete;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.delete.model.ChatRoomMemberSelection;
import com.solrino.library.view.DebouncedClickListener;

import java.util.List;

public class DeleteRoomMemberFragment extends BaseListMVPFragment implements
        RoomMemberDeleteAdapter.OnMemberCheckListener, RoomMemberDeleteView {
    private static final String LOG_TAG = "DeleteRoomMemberFragmen";
    public static final String PAGE_TAG = "Android_DeleteRoomMemberFragment";

    public static final String KEY_SESSION_ID = "SESSION_ID";

    private long sessionId;
    /**
     * Set once a deletion succeeds and never cleared. Both exit paths check it to report RESULT_OK
     * to the caller.
     */
    private boolean resultChanged = false;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newMemberAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newMemberPresenter();
    }

    /**
     * Both start methods put the session id under KEY_SESSION_ID, which onBeforeCreateView reads
     * back.
     */
    public static final void start(Context context, long sessionId) {
        Bundle args = new Bundle();
        args.putLong(KEY_SESSION_ID, sessionId);
        ContainerActivity.startFragment(context, DeleteRoomMemberFragment.class, args);
    }

    /**
     * Use this variant when the caller needs to know whether members were removed (see
     * resultChanged).
     */
    public static final void startForResult(Activity context, long sessionId, int requestCode) {
        Bundle args = new Bundle();
        args.putLong(KEY_SESSION_ID, sessionId);
        ContainerActivity.startFragmentForResult(context, DeleteRoomMemberFragment.class, args,
                requestCode);
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup root, Bundle savedInstanceState) {
        super.onBeforeCreateView(root, savedInstanceState);
        // Read here, before onAfterCreateView, because the first member load there needs it.
        sessionId = getArguments().getLong(KEY_SESSION_ID);
    }

    @Override
    protected void onAfterCreateView(ViewGroup root, Bundle arguments) {
        super.onAfterCreateView(root, arguments);

        titleBar.setShowRight(View.VISIBLE);
        titleBar.setTiteTextView(getResources().getString(R.string.im_delete_room_member));
        // The finish button starts disabled and grey, the same state updateFinishButton sets for a
        // count of zero.
        titleBar.setRightEnabled(false);
        titleBar.setRightTextColor(R.color.color_9B9898);
        titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_disable));
        titleBar.setRightOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                showConfirmDialog();
            }
        });

        titleBar.setLeftOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Mirrors onBackKeyPressed, so the title bar's back button and the system back key
                // report the same result.
                if (resultChanged) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
            }
        });

        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.empty_tv);
        tvEmpty.setText(getString(R.string.im_delete_chat_room_member_empty_text));

        ((RoomMemberDeleteAdapter) getAdapter()).setOnMemberCheckListener(this);
        // Pull-to-refresh is off. The list reloads only through refreshMembers, here and after a
        // deletion.
        setRefreshEnabled(false);

        ((RoomMemberDeletePresenter) getPresenter()).refreshMembers(sessionId);
    }

    /**
     * Deletion runs only from this dialog's confirm listener.
     */
    private void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleRes(R.string.im_delete_room_member_dialog_title);
        dialog.setMessageRes(R.string.im_delete_room_member_dialog_msg);
        dialog.getMessageView().setTextColor(getResources().getColor(R.color.color_989A9B));
        dialog.setConfirmTextRes(R.string.im_delete_room_member_confirm)
                .setCancelTextRes(R.string.hand_slipped)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        submitDeletion();
                    }
                });
        dialog.show();
    }

    private void submitDeletion() {
        List<ChatRoomMemberSelection> selectedMembers = ((RoomMemberDeleteAdapter) getAdapter()).getSelectedMembers();
        // Returns without a request when nothing is selected, although the finish button is
        // already disabled at zero.
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            return;
        }
        // Joins member ids with commas and no trailing separator, so ids 7, 12 and 30 give
        // "7,12,30".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedMembers.size(); i++) {
            ChatRoomMemberSelection selection = selectedMembers.get(i);
            long id = selection.getMember().getId();
            if (i == 0) {
                builder.append(id);
            } else {
                builder.append(",");
                builder.append(id);
            }
        }
        String userIds = builder.toString();
        ((RoomMemberDeletePresenter) getPresenter()).deleteMembers(sessionId, userIds);
    }

    protected RoomMemberDeleteAdapter newMemberAdapter() {
        return new RoomMemberDeleteAdapter();
    }

    protected RoomMemberDeletePresenter newMemberPresenter() {
        return new RoomMemberDeletePresenter();
    }

    @Override
    public void onLoadMore() {
        ((RoomMemberDeletePresenter) getPresenter()).loadPage(sessionId);
    }

    /**
     * Nothing to do here because refreshing is disabled in onAfterCreateView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onMemberCheckChanged(RoomMemberDeleteAdapter.MemberViewHolder vh,
                                     boolean selected, int position) {
        // Reads the count from the adapter instead of the callback arguments, so the button
        // reflects the whole selection.
        updateFinishButton(((RoomMemberDeleteAdapter) getAdapter()).getSelectedCount());
    }

    /**
     * With 3 members selected, the button is enabled, switches to the other colour resource, and
     * shows the enable string formatted with 3.
     */
    private void updateFinishButton(int selectedCount) {
        if (selectedCount <= 0) {
            titleBar.setRightEnabled(false);
            titleBar.setRightTextColor(R.color.color_9B9898);
            titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_disable));
        } else {
            titleBar.setRightEnabled(true);
            titleBar.setRightTextColor(R.color.color_FF8383);
            titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_enable, selectedCount));
        }
    }

    @Override
    public void showMembers(List<ChatRoomMemberSelection> members, boolean pageBottom) {
        // When pageBottom is true, the page is appended. Otherwise a non-empty list replaces the
        // data, which also clears the adapter's selection. A null or empty list clears the rows,
        // which is what the presenter sends right after a deletion.
        if (pageBottom) {
            ((RoomMemberDeleteAdapter) getAdapter()).addAll(members);
        } else if (members != null && !members.isEmpty()) {
            ((RoomMemberDeleteAdapter) getAdapter()).setData(members);
        } else {
            ((RoomMemberDeleteAdapter) getAdapter()).clear();
        }
    }

    @Override
    public void onNoMoreData() {
        // Turns load-more off until onMembersDeleted turns it back on.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onMembersDeleted() {
        // Runs after the presenter has already reset its page and cleared the list. Load-more is
        // re-enabled because the reloaded list may again span several pages, and the finish button
        // returns to its disabled state.
        resultChanged = true;
        setLoadMoreEnabled(true);
        ((RoomMemberDeletePresenter) getPresenter()).refreshMembers(sessionId);
        updateFinishButton(0);
    }

    @Override
    public boolean onBackKeyPressed() {
        Logger.debug(LOG_TAG, "onBackKeyPressed");
        if (resultChanged) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
        return true;
    }
}
