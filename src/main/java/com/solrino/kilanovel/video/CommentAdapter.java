/*
 * Shows video comments in a RecyclerView from its own copy of the list. setData replaces the copy
 * and redraws, and removeItem drops one row with an animation. Each bound row shows the author's
 * nickname, avatar, text and creation time. Avatar and nickname taps go to openProfile and long
 * presses to showDeleteDialog on the listener, which may be set or replaced after creation.
 */
package com.solrino.kilanovel.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a video's comment list: author, text and time. A tap on the author opens the
 * profile; a long press offers to delete the comment.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    public interface CommentActionListener {
        void showDeleteDialog(DataComment dataComment, int position);

        void openProfile(long uid);
    }

    private final Context context;
    /**
     * The adapter's own list; setData copies into it, so later changes to the caller's list don't
     * show until the next setData.
     */
    private final List<DataComment> comments = new ArrayList<>();
    private CommentActionListener actionListener;

    public CommentAdapter(Context context) {
        this(context, null);
    }

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.actionListener = listener;
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Null just clears the list.
     */
    public void setData(List<DataComment> data) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), are ignored.
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_video_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        final DataComment comment = comments.get(position);
        final DataLogin user = comment.getUserInfo();
        // A comment without user info shows an empty nickname and the default avatar, and its
        // profile taps do nothing.
        holder.nickname.setText(user == null ? "" : user.getNickname());
        ImageLoader.displayImage(user == null ? null : user.getAvatar(), holder.avatar, R.drawable.pic_me_avatar);
        holder.content.setText(comment.getContent());
        holder.time.setText(TimeUtils.format(comment.getCreateTime(), "yyyy-MM-dd HH:mm"));
        View.OnClickListener profileClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the event.
                if (actionListener != null && user != null) {
                    actionListener.openProfile(user.getId());
                }
            }
        };
        holder.avatar.setOnClickListener(profileClick);
        holder.nickname.setOnClickListener(profileClick);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    // The holder's current adapter position is used, not the bound one, because
                    // rows after a removal shift without being rebound; it can be NO_POSITION (-1)
                    // while the row is being removed.
                    actionListener.showDeleteDialog(comment, holder.getAdapterPosition());
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView content;
        final TextView time;

        CommentHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_video_comment_avatar);
            nickname = (TextView) view.findViewById(R.id.tv_video_comment_nickname);
            content = (TextView) view.findViewById(R.id.tv_video_comment_content);
            time = (TextView) view.findViewById(R.id.tv_video_comment_time);
        }
    }
}
