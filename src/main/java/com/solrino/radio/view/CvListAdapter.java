/*
 * Binds CV entries into list rows showing avatar, live indicator, nickname, role and a follow
 * button, and forwards avatar, row and follow clicks to a CvItemListener set by the host. The
 * follow button is hidden for the current user and for entries without a CV response. Otherwise
 * its state comes from that response, and follow requests report the page set through
 * setRequestPage. A payload rebind refreshes only the follow state, and a dark theme flag passed
 * at construction recolors the text and background.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import java.util.List;

public class CvListAdapter extends BaseRecyclerAdapter<DataCVInfo> {

    /**
     * Captured from the parent in onCreateViewHolder and used for dark theme resources, so it is
     * set only once a holder has been created.
     */
    private Context context;
    private boolean darkTheme;

    private String requestPage;
    private CvItemListener listener;

    public CvListAdapter(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        context = parent.getContext();
        return new CvViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item_act_in_cv , parent , false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position) {
        CvViewHolder holder = (CvViewHolder) viewHolder;
        DataCVInfo dataCvInfo = items.get(position);
        // A null list element leaves the row as it was.
        if (null == holder || null == dataCvInfo) {
            return;
        }

        DataLogin loginInfo;
        if (dataCvInfo.getCvResp() != null) {
            loginInfo = dataCvInfo.getCvResp();
            // The follow button is hidden when the entry's account id matches the signed-in user's
            // id.
            if (loginInfo.getId() == ServiceHub.getInstance().getAccountService().getCurrentUserId()) {
                holder.attentionButton.setVisibility(View.GONE);
            } else {
                holder.attentionButton.setVisibility(View.VISIBLE);
                holder.attentionButton.setFollowed(loginInfo.isFollowed());
                // Each bind attaches a fresh listener. Only getRequestPage carries data, returning
                // the requestPage field's value at the moment it is asked.
                holder.attentionButton.bindUid(loginInfo.getUid(), new AttentionButton.AttentionChangeListener() {
                    @Override
                    public String getRequestPage() {
                        return requestPage;
                    }

                    @Override
                    public void onFollowResult(boolean success) {
                    }

                    @Override
                    public void onFollowStateChanged(boolean followed,
                                  boolean success) {
                    }
                });
            }
        } else {
            // Without a CV response, a new empty DataLogin is created so the avatar can still be
            // filled from the entry's own nickname and head URL, and the follow button stays
            // hidden.
            loginInfo = new DataLogin();
            holder.attentionButton.setVisibility(View.GONE);
        }
        // These setters write the entry's nickname and head URL into loginInfo, over whatever it
        // held, before the avatar view reads it.
        loginInfo.setNickname(dataCvInfo.getCvNickname());
        loginInfo.setHeadPortraitUrl(dataCvInfo.getCvHeadUrl());
        holder.avatarView.setData(loginInfo);
        DataLiveRoomInfo roomInfo = loginInfo.getRoomResp();
        // The live animation is shown only for a room whose status equals 4. Any other status, or
        // no room, hides the container.
        if (roomInfo != null && roomInfo.getStatus() == 4) {
            holder.livingContainer.setVisibility(View.VISIBLE);
            holder.livingCover.setBackgroundResource(com.solrino.base.R.drawable.living_status_anim);
            // The background is set first and then fetched and started as an AnimationDrawable.
            // The cast relies on living_status_anim being an animation list.
            AnimationDrawable drawable = (AnimationDrawable) holder.livingCover.getBackground();
            drawable.start();
        } else {
            holder.livingContainer.setVisibility(View.GONE);
        }

        holder.titleView.setText(dataCvInfo.getCvNickname());
        holder.descView.setText(dataCvInfo.getRole());

        // Effectively-final copy so the click listeners below can capture it.
        DataLogin finalLoginInfo = loginInfo;
        holder.avatarView.getAvatarIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onAvatarClick(roomInfo, finalLoginInfo.getUid() ,dataCvInfo);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onItemClick(finalLoginInfo.getUid() , dataCvInfo);
                }
            }
        });

        holder.attentionButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onClick(AttentionButton b, boolean followed) {
                if (null != listener){
                    // Reports the position captured at bind time, not a live lookup.
                    listener.onAttentionClick(position, finalLoginInfo.getUid());
                }
            }
        });

        // Only the dark theme recolors. With darkTheme false, the row keeps the colors from its
        // layout.
        if (darkTheme) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.descView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
            holder.containerView.setBackground(context.getResources().getDrawable(R.drawable.radio_rect_2c2a2a_c9));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position , List<Object> payloads) {
        CvViewHolder holder = (CvViewHolder) viewHolder;
        // A non-empty payload list means a partial update: only the follow state is re-read from
        // the item's CV response, and the rest of the row stays as bound. getCvResp is read here
        // without a null check, so payload updates are for entries that carry a CV response.
        if (!payloads.isEmpty()) {
            boolean isFollow = items.get(position).getCvResp().isFollowed();
            holder.attentionButton.setFollowed(isFollow);
        } else {
            onBindViewHolder(viewHolder , position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(CvItemListener listener) {
        this.listener = listener;
    }

    /**
     * Row callbacks. Each receives the uid of the bound DataLogin, which for entries without a CV
     * response is a newly created DataLogin.
     */
    public interface CvItemListener {
        void onAttentionClick(int position, long cvUid);
        void onItemClick(long cvUid, DataCVInfo data);
        void onAvatarClick(DataLiveRoomInfo roomInfo, long cvUid, DataCVInfo data);
    }

    /**
     * Looks up the row views once per inflated item so binding does not repeat the lookups.
     */
    static class CvViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;
        View livingContainer;
        ImageView livingCover;
        TextView titleView;
        TextView descView;
        AttentionButton attentionButton;
        RelativeLayout containerView;

        public CvViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            livingContainer = itemView.findViewById(R.id.fl_living_container);
            livingCover = itemView.findViewById(R.id.iv_living_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            attentionButton = itemView.findViewById(R.id.btn_attention);
            containerView = itemView.findViewById(R.id.rl_container);
        }
    }
}
