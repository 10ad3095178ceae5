/*
 * Lists the novels in which a user played a role. Each row shows the user's avatar, nickname and
 * badges, the role name, the novel's cover, title, tags and introduction, and two markers driven
 * by the data. A tap reports the data position through OnNovelClickListener, and
 * NovelActorsListActivity turns that into opening the novel.
 */
package com.solrino.novel.read.details.actor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

public class NovelActorsAdapter extends BaseRecyclerAdapter<DataNovelDetailWithUserInfo> {

    private Context context;
    /**
     * Set through setItemClickListener; while it is null, row taps do nothing.
     */
    OnNovelClickListener itemClickListener;

    public NovelActorsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int listViewType) {
        View view = inflater.inflate(R.layout.item_novel_actors_list, parent, false);
        return new NovelActorsViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, final int dataPos) {
        DataNovelDetailWithUserInfo data = dataList.get(dataPos);
        if (data == null) {
            return;
        }

        NovelActorsViewHolder novelViewHolder = (NovelActorsViewHolder) holder;
        // Without user info the avatar, nickname and badges are not rebound for this row.
        if (data.getUserResp() != null) {
            novelViewHolder.avatarView.setData(data.getUserResp(), true);
            novelViewHolder.avatarView.setGenderInnerBorder(data.getUserResp().getGender(), DensityUtils.dip2px(context, 2.5f));
            novelViewHolder.nickNameView.setText(data.getUserResp().getNickname());
            novelViewHolder.identificationLayout.bindUser(data.getUserResp());
        }
        novelViewHolder.roleView.setText(data.getNovelActorRole());

        // ImageLoader.displayImage takes an Activity here, so the cover is loaded only when the
        // context is one.
        if (context instanceof Activity) {
            ImageLoader.displayImage((Activity) context, data.getCoverPicUrl(), novelViewHolder.coverView,
                    R.drawable.icon_default_cover_bg_youdu,
                    400);
        }

        // The container is switched both on and off because holders are reused across rows.
        if (data.isAvgType()) {
            novelViewHolder.avgSymbolContainer.setVisibility(View.VISIBLE);
        } else {
            novelViewHolder.avgSymbolContainer.setVisibility(View.GONE);
        }
        novelViewHolder.novelTitleView.setText(data.getTitle());
        // A new tag adapter on every bind drops the previous row's tags. Tags are added only when
        // the list has entries, so a novel without labels shows none.
        NovelTagAdapter novelTagAdapter = new NovelTagAdapter(NovelActorsListActivity.PAGE_NAME);
        novelViewHolder.tagLayout.setTagAdapter(novelTagAdapter);
        if (data.getAllLabelRespList() != null && data.getAllLabelRespList().size() > 0) {
            novelTagAdapter.setTags(data.getAllLabelRespList());
        }

        // The voice marker shows only when the dub count is above zero.
        novelViewHolder.voiceSignView.setVisibility(data.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);

        novelViewHolder.introductionView.setText(data.getIntroduce());

        // Reports the dataPos captured at bind time, which openNovel in the activity checks
        // against the adapter's items.
        novelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onNovelClick(dataPos);
                }
            }
        });
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. It only looks up the row's
     * views.
     */
    class NovelActorsViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;
        UserIdentificationInfoLayout identificationLayout;
        TextView nickNameView;
        TextView roleView;
        TextView novelTitleView;
        TextView introductionView;
        LinearLayout avgSymbolContainer;
        FlowTagLayout tagLayout;
        ImageView coverView;
        CVIconViewGroup voiceSignView;

        public NovelActorsViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_fans_head);
            identificationLayout = itemView.findViewById(R.id.level_layout);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            roleView = itemView.findViewById(R.id.tv_role);
            novelTitleView = itemView.findViewById(R.id.tv_novel_title);
            introductionView = itemView.findViewById(R.id.tv_introduction);
            avgSymbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            tagLayout = itemView.findViewById(R.id.fl_novel_tag);
            coverView = itemView.findViewById(R.id.iv_novel_cover);
            voiceSignView = itemView.findViewById(R.id.icon_voice_sign);
        }
    }

    /**
     * Receives the data position of the tapped row.
     */
    public interface OnNovelClickListener {
        void onNovelClick(int position);
    }

    public void setItemClickListener(OnNovelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
