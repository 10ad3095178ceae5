/*
 * Lists PK candidates as a single-choice list and reports the chosen user to a listener. Rows with
 * PK state 1 can be selected; state 2 shows as already in a PK and any other state as unable, both
 * dimmed and not clickable. selectedPosition tracks the checked row so that a new pick can uncheck
 * the previous one. setData resets it, and clearSelection empties it and reports null.
 */
package com.solrino.room.pk.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.List;

public class PkUserAdapter extends BaseRecyclerAdapter<DataPkUser> {
    /**
     * Returned as the view type, so onCreateViewHolder inflates the view type directly as a layout
     * resource.
     */
    private final int layoutRes = R.layout.item_pk_user_list;
    private Context context;
    private OnUserSelectListener listener;
    /**
     * Index of the checked row, or -1 when none is selected.
     */
    private int selectedPosition = -1;

    public PkUserAdapter(Context context, OnUserSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return layoutRes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        DataPkUser user = items.get(position);

        // Checked state lives on the DataPkUser, so a rebound row shows whatever its item holds.
        if (user.getPkState() == 1) {
            userViewHolder.avatarView.setAlpha(1.0f);
            userViewHolder.messageView.setTextColor(context.getResources().getColor(R.color.color_2b2727));
            userViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_2b2727));

            userViewHolder.buttonView.setAlpha(user.isChecked() ? 1.0f : 0.7f);
            userViewHolder.buttonView.setImageResource(user.isChecked() ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
            // The listener captures the item and this bind's position. Tapping a row that is
            // already checked does nothing, so a selection is removed only by clearSelection or
            // setData.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.isChecked()) {
                        user.setChecked(true);
                        // Updates this row directly instead of waiting for a rebind.
                        userViewHolder.buttonView.setAlpha(user.isChecked() ? 1.0f : 0.7f);
                        userViewHolder.buttonView.setImageResource(user.isChecked() ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);

                        // The previous row is unchecked and rebound. For example, with row 2
                        // selected, tapping row 5 unchecks item 2, sets selectedPosition to 5 and
                        // reports item 5. The size check skips an index past the end of the list.
                        if (selectedPosition != -1 && selectedPosition < items.size()) {
                            items.get(selectedPosition).setChecked(false);
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = position;

                        if (listener != null) {
                            listener.onUserSelected(items.get(selectedPosition));
                        }
                    }
                }
            });
            userViewHolder.messageView.setText(ResourceUtils.getString(R.string.pk_can_invite));
        } else {
            userViewHolder.avatarView.setAlpha(0.5f);
            userViewHolder.messageView.setTextColor(context.getResources().getColor(R.color.color_9B9898));
            userViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_9B9898));
            userViewHolder.buttonView.setImageResource(R.drawable.issue_video_check_p);
            // Recycled holders may still carry a listener from a selectable row, so it is cleared
            // here.
            userViewHolder.itemView.setOnClickListener(null);
            userViewHolder.messageView.setText(ResourceUtils.getString(
                    user.getPkState() == 2 ? R.string.pk_status_ing : R.string.pk_status_unable
            ));
        }

        // A null name or avatar URL leaves the recycled row's previous text or image in place.
        if (user.getNickname() != null) {
            userViewHolder.nameView.setText(user.getNickname());
        }

        if (user.getHeadPortraitUrl() != null) {
            ImageLoader.display(user.getHeadPortraitUrl(), userViewHolder.avatarView, R.drawable.pic_me_avatar);
        }

    }

    @Override
    public void setData(List<DataPkUser> data) {
        super.setData(data);
        // The old index would point into the replaced list, so the selection is reset.
        selectedPosition = -1;
    }

    /**
     * This call requires a current selection. With selectedPosition at -1, items.get throws.
     */
    public void clearSelection() {
        items.get(selectedPosition).setChecked(false);
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;

        if (listener != null) {
            // Null tells the listener that nothing is selected.
            listener.onUserSelected(null);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView messageView;
        public ImageView avatarView;
        public ImageView buttonView;


        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            buttonView = (ImageView) itemView.findViewById(R.id.iv_button);

        }
    }

    public interface OnUserSelectListener {
        void onUserSelected(DataPkUser user);
    }
}
