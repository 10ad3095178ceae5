/*
 * Shows a popup window that lists candidate gift recipients in a vertical RecyclerView, with a
 * close button that dismisses it. Both show methods load the users and display the popup only when
 * the list is non-empty. A tap on a user records that user, moves the entry to the top of the list
 * and scrolls there. OnUserSelectListener hears about the choice 250 ms later. That delay starts
 * at once for a tap on the top entry, or otherwise when the move animation ends, which the
 * selectionPending flag coordinates. The nickname whose uid matches selectedUserId is drawn in
 * color_FF8383.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;


public class GiftUserChoosePopup extends PopupWindow {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OnUserSelectListener listener;
    /**
     * Set on each tap before the list is reordered.
     */
    private DataLogin selectedUser;
    /**
     * Compared with each user's getUid() during binding to highlight one nickname. It is set
     * through setSelectedUserId and again on each tap.
     */
    private long selectedUserId;
    /**
     * True from a tap that moves a row until that move animation ends.
     */
    private boolean selectionPending;
    private Context context;
    private PopupUserAdapter adapter;

    public GiftUserChoosePopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * A null or empty list leaves the popup hidden and keeps the previous users in the adapter.
     */
    public void showAtLocationWithUsers(View parent, int gravity, int x, int y, List<DataLogin> users) {
        if (users != null && users.size() > 0) {
            setUsers(users);
            showAtLocation(parent, gravity, x, y);
        }
    }

    public void showAsDropDownWithUsers(View anchor, int xoff, int yoff, List<DataLogin> users) {
        if (users != null && users.size() > 0) {
            setUsers(users);
            showAsDropDown(anchor, xoff, yoff);
        }
    }

    private void initView() {
        setAnimationStyle(R.style.pop_regift_persion_list_animation);
        // Inflated with no parent because the popup hosts it; setContentView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_dialog_user_choose, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.ll_pop_container);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.iv_close_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftUserChoosePopup.this.dismiss();
            }
        });
        adapter = new PopupUserAdapter();
        recyclerView.setAdapter(adapter);
        setContentView(view);
        // Report the chosen user shortly after its item animation has finished
        recyclerView.setItemAnimator(new DefaultItemAnimator() {

            @Override
            public void onMoveFinished(RecyclerView.ViewHolder holder) {
                super.onMoveFinished(holder);
                // Other move animations also end here. Only a move that follows a tap reports, and
                // clearing the flag makes it report once.
                if (!selectionPending) {
                    return;
                }
                selectionPending = false;
                // The 250 ms delay runs from the animation callback.
                reportSelectedUserLater();
            }
        });
    }

    /** The user reported is whatever selectedUser holds when the delayed Runnable runs. */
    private void reportSelectedUserLater() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through postDelayed. The only paths that get here start
                // from a tap that found a non-null listener.
                listener.onUserSelected(selectedUser);
            }
        }, 250);
    }

    private void setUsers(List<DataLogin> users) {
        // Stores the new list and rebinds every row, since any position may have changed.
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next bind. No refresh is triggered here.
     */
    public void setSelectedUserId(long selectedUserId){
        this.selectedUserId = selectedUserId;
    }

    private class PopupUserAdapter extends RecyclerView.Adapter {

        private List<DataLogin> users;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindUser((PopupUserViewHolder) holder, position);
        }

        public void setUsers(List<DataLogin> users) {
            if (users == null) {
                // Null becomes an empty list so bindUser always has a list to read.
                users = new ArrayList<>();
            }
            this.users = users;
        }

        public PopupUserViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with a null root, so the row's root layout params are dropped and the
            // RecyclerView supplies default ones.
            View view = LayoutInflater.from(context).inflate(R.layout.view_regift_user_choose_item, null, false);
            return new PopupUserViewHolder(view);
        }

        public void bindUser(PopupUserViewHolder viewHolder, int position) {
            DataLogin user = users.get(position);
            viewHolder.nicknameView.setText(user.getNickname());
            // Both branches set a colour, so a recycled row never keeps the highlight from its
            // previous user.
            if (user.getUid() == selectedUserId) {
                viewHolder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
            } else {
                viewHolder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_white));
            }
            viewHolder.avatarView.setData(user);
        }

        @Override
        public int getItemCount() {
            return users == null ? 0 : users.size();
        }

        protected class PopupUserViewHolder extends RecyclerView.ViewHolder {

            TextView nicknameView;
            AvatarImageView avatarView;

            public PopupUserViewHolder(final View itemView) {
                super(itemView);
                this.nicknameView = (TextView) itemView.findViewById(R.id.tv_gift_user_nickname);
                this.avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_gift_user_header);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition still returns the old index throughout this
                            // handler, because the list change is announced only later. For
                            // example, tapping row 3 removes entry 3, inserts it at 0, and then
                            // calls notifyItemMoved(3, 0).
                            selectedUser = users.get(PopupUserViewHolder.this.getAdapterPosition());
                            selectedUserId = selectedUser.getId();
                            users.add(0, users.remove(PopupUserViewHolder.this.getAdapterPosition()));
                            // A tap on the top row needs no move and no animation will end, so the
                            // report is scheduled directly.
                            if (PopupUserViewHolder.this.getAdapterPosition() == 0) {
                                reportSelectedUserLater();
                            } else {
                                selectionPending = true;
                                PopupUserAdapter.this.notifyItemMoved(PopupUserViewHolder.this.getAdapterPosition(), 0);
                            }
                            // Scrolls to the top so the moved entry is visible.
                            layoutManager.scrollToPosition(0);
                        }
                    }
                });
            }

        }

    }

    /**
     * Receives the tapped user 250 ms after the tap, or 250 ms after its move animation ends.
     */
    public interface OnUserSelectListener {

        void onUserSelected(DataLogin user);

    }

}
