/*
 * Shows a compact list of a novel's actors, each with an avatar and live marker, a nickname, a
 * role name and a follow button that is hidden for the signed-in user. An avatar tap enters the
 * actor's live room when the room status is 4 and opens the profile otherwise, while a row tap
 * always opens the profile. A bind with a non-empty payload list refreshes only the follow button
 * from the stored flag and leaves the other views as they are.
 */
package com.solrino.novel.read.details.actor;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.CommonRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelActor;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CvActorAdapter extends CommonRecyclerAdapter<DataNovelActor> {

    private Context context;
    private ActorActionListener actionListener;
    /**
     * Each follow listener reads this field when it is asked for the page, so a later
     * setRequestPage call also reaches rows that are already bound.
     */
    private String requestPage;

    public CvActorAdapter(Context context) {
        this.context = context;
    }

    public void setRequestPage(String pageName) {
        requestPage = pageName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_act_in_cv, parent, false);
        return new CvActorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        CvActorViewHolder holder = (CvActorViewHolder) h;
        final DataNovelActor data = items.get(position);
        if (holder == null || data == null) {
            return;
        }
        // userResp may be null. In that case nothing user-related is bound, and the click
        // listeners below return early.
        final DataLogin userResp = data.getUserResp();
        if (userResp != null) {
            holder.avatarView.setData(userResp);
            final DataLiveRoomInfo roomInfo = userResp.getRoomResp();

            if (roomInfo != null && roomInfo.getStatus() == 4) {
                holder.livingContainer.setVisibility(View.VISIBLE);
                holder.livingCover.setBackgroundResource(com.solrino.base.R.drawable.living_status_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.livingCover.getBackground();
                animationDrawable.start();
            } else {
                holder.livingContainer.setVisibility(View.GONE);
            }

            // Compares the actor's id with the uid of the signed-in account; a match hides the
            // follow button.
            if (userResp.getId() == ServiceHub.getInstance().getAccountService().getUid()) {
                holder.attentionButton.setVisibility(View.GONE);
            } else {
                holder.attentionButton.setVisibility(View.VISIBLE);
                holder.attentionButton.setFollowed(userResp.isFollowed());

                // The follow target is the actor's uid. onFollowChanged leaves items unchanged, so
                // a later full bind shows the stored flag.
                holder.attentionButton.bindFollowTarget(userResp.getUid(), new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onFollowRequest(boolean isFollowed) {

                    }

                    @Override
                    public void onFollowChanged(boolean isFollowed, boolean isRecoverFromNet) {
                    }

                    @Override
                    public String getRequestPage() {
                        return requestPage;
                    }
                });
            }

            holder.titleView.setText(userResp.getNickname());
        }

        holder.avatarView.getAvatarIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userResp == null) {
                    return;
                }
                // Reads the room again at click time: status 4 enters the room, and any other
                // status opens the profile.
                if (userResp.getRoomResp() != null && userResp.getRoomResp().getStatus() == 4) {
                    ServiceHub.getInstance().getLiveModuleService()
                            .enterLiveRoom(context, "Android_NovelDetailsActivity", userResp.getRoomResp().getRoomId(), 13006L);
                } else {
                    SchemeJumpUtil.openUrl(context,
                            DeepLinkBuilder.buildUserInfoOnlyUrl(userResp.getUid()));
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userResp == null) {
                    return;
                }
                SchemeJumpUtil.openUrl(context,
                        DeepLinkBuilder.buildUserInfoOnlyUrl(userResp.getUid()));
            }
        });

        holder.descView.setText(data.getRoleName());

        // Only records statistics. The position captured at bind time chooses which entry's id is
        // logged.
        holder.attentionButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onFollowClick(AttentionButton button, boolean isFollowed) {
                if (userResp == null) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("uid", items.get(position).getUserResp().getId());
                StatisticsUtils.onEvent(context, "novdetails_anchorfollow_click", map);
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position, List<Object> payloads) {
        final CvActorViewHolder holder = (CvActorViewHolder) h;
        // The contents of the payloads are not inspected; any non-empty list triggers the
        // follow-only update.
        if (!payloads.isEmpty()) {
            boolean followStatus = items.get(position).getUserResp().isFollowed();
            holder.attentionButton.setFollowed(followStatus);
        } else {
            // An empty payload list leads to a full rebind.
            onBindViewHolder(h, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CvActorViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        View livingContainer;
        ImageView livingCover;
        TextView titleView;
        TextView descView;
        AttentionButton attentionButton;

        public CvActorViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            livingContainer = itemView.findViewById(R.id.fl_living_container);
            livingCover = itemView.findViewById(R.id.iv_living_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            attentionButton = itemView.findViewById(R.id.btn_attention);
        }
    }

    public void setActionListener(ActorActionListener l) {
        this.actionListener = l;
    }

    public interface ActorActionListener {
        void onRetry();

        void onActorClick(int position, long uid);
    }
}
