/*
 * Shows DataGuardGroup rows, filling each from its user entry: the avatar view and nickname, plus
 * click handlers on the avatar and the detail text. The binding happens in bindClickListeners,
 * after the base adapter's own listeners, and routes taps to a GuardGroupListener that is read at
 * click time, so it can be set after rows are bound.
 */
package com.solrino.kilanovel.tabme.guard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * A guard group's members: avatar, name and a link to the member's own guard group. A tap on the
 * current user's own avatar counts as "my guard".
 */
public class GuardGroupAdapter extends BaseRecyclerAdapter<DataGuardGroup> {

    /**
     * May stay null; every click handler checks it before use.
     */
    private GuardGroupListener guardGroupListener;

    public interface GuardGroupListener {

        void onAvatarClick(long userId);

        void onMyGuardClick();

        void onDetailClick(long guardUID);
    }

    /**
     * Item-level events go to the base adapter's listener; avatar and detail taps use
     * GuardGroupListener instead.
     */
    public void setOnItemClickListener(OnItemEventListener listener) {
        setItemListener(listener);
    }

    public void setGuardGroupListener(GuardGroupListener listener) {
        this.guardGroupListener = listener;
    }

    public List<DataGuardGroup> getData() {
        return getDataList();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.item_guard_group_member, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // Rows that are not MemberHolder, and negative realPosition values, get only the base
        // listeners; realPosition indexes dataList.
        if (!(holder instanceof MemberHolder) || realPosition < 0) {
            return;
        }
        MemberHolder member = (MemberHolder) holder;
        final DataLogin user = dataList.get(realPosition).getUserResp();
        // A member entry without user data gets no avatar, name or handlers.
        if (user == null) {
            return;
        }
        member.avatarView.setData(user, false);
        member.nameView.setText(user.getNickname());
        member.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guardGroupListener == null) {
                    return;
                }
                // Compares the member's uid with the signed-in user's uid from ServerUrlConfig; a
                // match reports onMyGuardClick instead of onAvatarClick with the uid.
                if (user.getUid() == ServerUrlConfig.getInstance().getUserInfo().getUid()) {
                    guardGroupListener.onMyGuardClick();
                } else {
                    guardGroupListener.onAvatarClick(user.getUid());
                }
            }
        });
        member.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guardGroupListener != null) {
                    // The member's uid is passed on as guardUID.
                    guardGroupListener.onDetailClick(user.getUid());
                }
            }
        });
    }

    private static class MemberHolder extends RecyclerView.ViewHolder {

        final AvatarImageView avatarView;
        final TextView nameView;
        final TextView detailView;

        MemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_guard_member_avatar);
            nameView = itemView.findViewById(R.id.tv_guard_member_name);
            detailView = itemView.findViewById(R.id.tv_guard_member_detail);
        }
    }
}
