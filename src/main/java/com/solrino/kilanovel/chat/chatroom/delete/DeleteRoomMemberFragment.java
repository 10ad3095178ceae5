/*
 * Lets the user pick members of one chat room and remove them after confirming in a dialog. start
 * and startForResult put the session id into the fragment arguments, and it is read before the
 * view is built. Once the view exists, page 1 is loaded through the presenter. Selection changes
 * from the adapter drive the title bar's right button, which opens the dialog; confirming joins
 * the chosen ids and asks the presenter to delete them. After a successful delete the list
 * reloads, and hasDeleted makes leaving the screen report RESULT_OK.
 */
package com.solrino.kilanovel.chat.chatroom.delete;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.delete.model.ChatRoomMemberItem;
import com.solrino.library.view.DebouncedClickListener;

import java.util.List;

public class DeleteRoomMemberFragment extends BaseListMVPFragment
		implements DeleteRoomMemberAdapter.OnMemberCheckListener,
		DeleteRoomMemberView
{
	private static final String LOG_TAG = "DeleteRoomMemberFragmen";

	public static final String PAGE_TAG = "Android_DeleteRoomMemberFragment";

	public static final String EXTRA_SESSION_ID = "SESSION_ID";

	private long sessionId;

	/**
	 * Set once any delete succeeds. Both the left button and the back key read it, so the
	 * launching activity gets RESULT_OK only when something was removed.
	 */
	private boolean hasDeleted = false;

	@Override
	protected DeleteRoomMemberAdapter createAdapter()
	{
		return new DeleteRoomMemberAdapter();
	}

	@Override
	protected DeleteRoomMemberPresenter createPresenter()
	{
		return new DeleteRoomMemberPresenter();
	}

	public static final void start(Context context, long sessionId){
		Bundle bundle = new Bundle();
		bundle.putLong(EXTRA_SESSION_ID, sessionId);
		ContainerActivity.startFragment(context, DeleteRoomMemberFragment.class, bundle);
	}

	public static final void startForResult(Activity activity, long sessionId, int requestCode){
		Bundle bundle = new Bundle();
		bundle.putLong(EXTRA_SESSION_ID, sessionId);
		ContainerActivity
				.startFragmentForResult(activity, DeleteRoomMemberFragment.class, bundle,
						requestCode);
	}

	@Override
	protected BaseListView createListUI()
	{
		return this;
	}

	@Override
	protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState)
	{
		super.onBeforeCreateView(container, savedInstanceState);
		// This must run before onAfterCreateView, which uses sessionId for the first load.
		sessionId = getArguments().getLong(EXTRA_SESSION_ID);
	}

	@Override
	protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState)
	{
		super.onAfterCreateView(container, savedInstanceState);
		titleBar.setShowRight(
				View.VISIBLE);
		titleBar.setTiteTextView(getResources().getString(R.string.delete_room_member));

		// The button starts disabled because nothing is selected yet; updateDeleteButton changes
		// it afterwards.
		titleBar.setRightEnabled(false);
		titleBar.setRightTextColor(R.color.color_9B9898);
		titleBar.setRightTextView(getResources().getString(R.string.delete_room_member_finish_disable));
		titleBar.setRightOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				showConfirmDialog();
			}
		});
		titleBar.setLeftOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				if(hasDeleted) {
					getActivity().setResult(Activity.RESULT_OK);
				}
				getActivity().finish();
			}
		});
		TextView emptyTipView = emptyView.findViewById(R.id.empty_tv);
		emptyTipView.setText(getString(R.string.delete_chat_room_member_empty_text));

		((DeleteRoomMemberAdapter)getAdapter()).setOnItemCheckListener(this);
		// The list's own refresh is switched off, so reloads happen only through
		// presenter.refresh, at start and after a delete.
		setRefreshEnabled(false);
		((DeleteRoomMemberPresenter)getPresenter()).refresh(sessionId);
	}

	private void showConfirmDialog(){
		CommonDialog dialog = new CommonDialog(getContext());
		dialog.setTitleText(R.string.delete_room_member_dialog_title);
		dialog.setMessageText(R.string.delete_room_member_dialog_msg);
		dialog.getMessageView().setTextColor(getResources().getColor(R.color.color_989A9B));
		dialog.setConfirmText(R.string.delete_room_member_confirm).setCancelText(R.string.hand_slipped)
				.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						deleteSelectedMembers();
					}
				});
		dialog.show();
	}

	private void deleteSelectedMembers(){
		List<ChatRoomMemberItem> selectedItems = ((DeleteRoomMemberAdapter)getAdapter()).getSelectedMembers();
		// Ids are joined with commas in selection order; for example, ids 12, 34 and 56 give
		// "12,34,56".
		if(selectedItems != null && !selectedItems.isEmpty()){
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<selectedItems.size();i++){
				long id = selectedItems.get(i).getMember().getId();
				if(i == 0){
					builder.append(id);
				} else {
					builder.append(",").append(id);
				}
			}
			String ids = builder.toString();
			((DeleteRoomMemberPresenter)getPresenter()).deleteMembers(sessionId, ids);
		}
	}

	/**
	 * The presenter keeps the page index, so this requests whichever page follows the last one
	 * shown.
	 */
	@Override
	public void onLoadMore() {
		((DeleteRoomMemberPresenter)getPresenter()).loadMembers(sessionId);
	}

	@Override
	public void onMemberChecked(DeleteRoomMemberAdapter.MemberViewHolder holder, boolean selected, int position) {
		// The label uses the adapter's total count rather than the selected flag, so it always
		// shows how many are picked.
		updateDeleteButton(((DeleteRoomMemberAdapter)getAdapter()).getSelectedCount());
	}

	private void updateDeleteButton(int count){
		// Zero disables the button and shows the plain label. Otherwise, for example with 3
		// selected, the count is formatted into the enabled label.
		if(count <= 0){
			titleBar.setRightEnabled(false);
			titleBar.setRightTextColor(R.color.color_9B9898);
			titleBar.setRightTextView(getResources().getString(R.string.delete_room_member_finish_disable));
		} else {
			titleBar.setRightEnabled(true);
			titleBar.setRightTextColor(R.color.color_FF8383);
			titleBar.setRightTextView(getResources().getString(R.string.delete_room_member_finish_enable, count));
		}
	}

	@Override
	public void onLoadComplete() {
		// This is called when a page comes back empty. It stops further page requests until
		// onMembersDeleted turns loading back on.
		setLoadMoreEnabled(false);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void showMembers(List<ChatRoomMemberItem> members, boolean loadMoreData) {
		// Later pages are appended. Page 1 replaces the list, and a null or empty page 1 clears
		// it, which is how the presenter empties the list after a delete.
		if(loadMoreData){
			((DeleteRoomMemberAdapter)getAdapter()).addAll(members);
		} else {
			if(members == null || members.isEmpty()) {
				((DeleteRoomMemberAdapter)getAdapter()).clear();
			} else {
				((DeleteRoomMemberAdapter)getAdapter()).setData(members);
			}
		}
	}

	/**
	 * Runs after a successful delete. It marks the result, reloads from
	 * page 1 and resets the button, because setData clears the selection.
	 */
	@Override
	public void onMembersDeleted() {
		hasDeleted = true;
		// Loading is re-enabled because an earlier empty page may have switched it off.
		setLoadMoreEnabled(true);
		((DeleteRoomMemberPresenter)getPresenter()).refresh(sessionId);
		updateDeleteButton(0);
	}

	@Override
	public boolean onBackKeyPressed() {
		Logger.debug(LOG_TAG, "onBackKeyPressed");
		if(hasDeleted) {
			getActivity().setResult(Activity.RESULT_OK);
		}
		getActivity().finish();
		// Returning true marks the back key as handled here.
		return true;
	}
}
