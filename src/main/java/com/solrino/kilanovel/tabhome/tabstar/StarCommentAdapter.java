/*
 * Shows a star's detail page as one list: a single header view at adapter position 0, followed by
 * the comments, so each comment sits one position after its data index. The header is inflated
 * once in the constructor, and its holder is returned whenever RecyclerView asks for the header
 * type, so the fragment can fill it through getHeaderHolder. The two view types are the layout
 * resource ids themselves, and onCreateViewHolder inflates the comment id directly.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 明星评论adapter
 */
public class StarCommentAdapter extends BaseRecyclerAdapter<DataComment> {
    private BaseFragment fragment;
    /**
     * Created once and reused; RecyclerView is given this same instance every time it needs the
     * header type.
     */
    private HeaderViewHolder headerHolder;
    private static final int LAYOUT_HEADER = R.layout.layout_star_detail_header;
    private static final int LAYOUT_ITEM = R.layout.item_star_comment;

    /**
     * The header widgets exist from construction on, so callers can fill them before any binding
     * has happened.
     */
    public HeaderViewHolder getHeaderHolder() {
        return headerHolder;
    }

    StarCommentAdapter(BaseFragment fragment) {
        this.fragment = fragment;
        // Inflated without a parent because RecyclerView attaches it itself when position 0 is
        // laid out.
        View header = View.inflate(fragment.getContext(), LAYOUT_HEADER, null);
        headerHolder = new HeaderViewHolder(header);
    }

    void setFragment(StarDetailFragment fragment) {
        this.fragment = fragment;
        // Long presses on a comment reach the fragment, which offers to delete one's own.
        setItemEventListener(fragment);
    }

    void setComments(List<DataComment> comments) {
        setData(comments);
    }

    /**
     * Takes a data index, not an adapter position; a caller holding a list position must subtract
     * one for the header.
     */
    DataComment getComment(int index) {
        return getItem(index);
    }

    /**
     * One extra row for the header, so an empty comment list still shows the header; with 3
     * comments this returns 4.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so matching LAYOUT_HEADER hands back the prebuilt header
        // instead of inflating a new one.
        if (viewType == LAYOUT_HEADER) {
            return headerHolder;
        }
        // Any other type is a layout resource id and is inflated as a comment row.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new CommentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only comment rows are filled here; the header's contents are set through
        // getHeaderHolder.
        if (getItemViewType(position) == LAYOUT_ITEM) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // Shift past the header: position 2 reads comment index 1.
            final DataComment comment = getItem(position - 1);
            if (null != comment) {
                DataLogin dataLogin = comment.getUserInfo();
                if (dataLogin != null) {
                    // The avatar's context is cast to Activity, so this list must be inflated from
                    // an Activity-backed context.
                    ImageLoader.loadActivityImage((Activity) (viewHolder.avatar.getContext()), dataLogin.getHeadPortraitUrl(), viewHolder.avatar,
                            R.drawable.pic_me_avatar);
                    viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The uid is read at tap time from the comment this row was bound to.
                            UserOtherProfileActivity.start(v.getContext(), comment.getUserInfo().getUid());
                        }
                    });
                    viewHolder.nickname.setText(dataLogin.getNickname());
                }
                viewHolder.createTime.setText(TimeFormatUtils.formatCreateTime(comment.getCreateTime()));
                viewHolder.content.setText(comment.getContent());

            }
        }
        // The base adapter's binding runs for every position, header included, after the row
        // itself is filled.
        super.onBindViewHolder(holder, position);

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a comment row.
        if (position == 0) {
            return LAYOUT_HEADER;
        }
        return LAYOUT_ITEM;
    }


    /**
     * Holds the four views of one comment row, looked up once per inflated row so binding does not
     * search the view tree again.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView avatar;
        TextView nickname;
        TextView createTime;
        TextView content;


        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_commenter_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_commenter_nickname);
            createTime = (TextView) itemView.findViewById(R.id.tv_comment_create_time);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        View infoLayout;
        ImageView avatar;
        ImageView liveStatusIcon;
        TextView watchNumOrTime;
        ImageView vipIcon;
        TextView nickname;
        TextView des;
        TextView operateBtn;
        TextView title;
        TextView time;
        ImageView coverImage;
        TextView commentNum;
        View coverLayout;
        View emptyView;
        TextView questionMicDes;

        /**
         * Looks up each header widget once and fills the empty-state text and icon, which are the
         * same for every star. The whole header starts INVISIBLE and stays hidden until its
         * visibility is changed through getHeaderHolder.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            infoLayout = itemView.findViewById(R.id.ll_star_detail_info);
            avatar = (ImageView) itemView.findViewById(R.id.iv_anchor_avatar);
            liveStatusIcon = (ImageView) itemView.findViewById(R.id.live_status_icon);
            watchNumOrTime = (TextView) itemView.findViewById(R.id.watch_num_or_time);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_anchor_is_v);
            nickname = (TextView) itemView.findViewById(R.id.tv_anchor_nickname);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            operateBtn = (TextView) itemView.findViewById(R.id.operate_btn);
            title = (TextView) itemView.findViewById(R.id.title);
            des = (TextView) itemView.findViewById(R.id.des);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            emptyView = itemView.findViewById(R.id.empty_view);
            TextView emptyTv = (TextView) itemView.findViewById(R.id.empty_tv);
            emptyTv.setText(emptyTv.getResources().getString(R.string.video_commonet_empty_msg));
            ImageView emptyIv = (ImageView) itemView.findViewById(R.id.icon);
            emptyIv.setImageResource(R.drawable.video_icon_comment_empty);
            questionMicDes = (TextView) itemView.findViewById(R.id.question_mic_des);
            //先隐藏
            itemView.setVisibility(View.INVISIBLE);
        }
    }

}
