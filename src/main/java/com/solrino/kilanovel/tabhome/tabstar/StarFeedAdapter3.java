/*
 * Binds star feed entries to list rows: anchor avatar, name and intro, live room counts, the
 * latest comment, comment and like counts, a cover image and a like button. The list passed to the
 * constructor is kept and refilled in place by setFeeds, so the caller and the adapter share the
 * same list object. Views carry data from binding to clicks through tags: the row holds its live
 * room, the comment area holds the dynamic id, and the like area holds the next like type. The
 * click listeners, set once in the view holder, read these tags. Cover images also tag their view
 * with the requested URL, so a late GIF load cannot land on a recycled row.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.LiveStatusUtils;
import com.solrino.base.utils.ViewAnimUtils;
import com.solrino.dynamic.LikeActions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class StarFeedAdapter3 extends BaseRecyclerAdapter {
    /**
     * Supplies the context for inflating rows, the page name for likes and live room entry, and
     * the owner for image loads.
     */
    private BaseFragment fragment;

    private ArrayList<DataStarFeedBean> feeds;
    private int layoutId;
    /**
     * Total shown in the header of the first row, formatted with NumberFormatUtils.
     */
    private int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Delegates to getFeed, so an out-of-range position throws rather than returning null.
     */
    @Override
    public Object getItem(int position) {
        return getFeed(position);
    }

    /**
     * The list is stored without copying, so later changes by either side are seen by the other. A
     * null list gives zero items and makes setFeeds do nothing.
     */
    public StarFeedAdapter3(BaseFragment fragment, int layoutId, ArrayList feeds) {
        this.feeds = feeds;
        this.layoutId = layoutId;
        this.fragment = fragment;
    }

    /**
     * Replaces the contents in place; clearing before addAll keeps the same list object. When the
     * adapter was built with null, the call is ignored and nothing is redrawn.
     */
    public void setFeeds(ArrayList<DataStarFeedBean> feeds) {
        if (this.feeds != null) {
            this.feeds.clear();
            this.feeds.addAll(feeds);
            notifyDataSetChanged();
        }

    }

    public ArrayList<DataStarFeedBean> getFeeds() {
        return feeds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the layout id given to the constructor; viewType is not consulted.
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent, false);
        return new FeedViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    public DataStarFeedBean getFeed(int position) {
        return feeds.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedViewHolder viewHolder = (FeedViewHolder) holder;
        final DataStarFeedBean feed = getFeed(position);
        if (feed != null) {

            // Only the first row shows the section header with the total count. Every other row
            // hides it, which also resets recycled rows.
            if (position == 0) {
                viewHolder.sectionLayout.setVisibility(View.VISIBLE);
                viewHolder.totalLiveCount.setText(String.format(viewHolder.totalLiveCountFormat, NumberFormatUtils.format(totalCount)));
            } else {
                viewHolder.sectionLayout.setVisibility(View.GONE);
            }
            // A row without user info clears the avatar listener but keeps whatever image, name
            // and intro the recycled view showed before.
            if (feed.userResp != null) {
                ImageLoader.display(feed.userResp.getHeadPortraitUrl(), viewHolder.anchorAvatar, R.drawable.pic_me_avatar);
                viewHolder.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserOtherProfileActivity.start(view.getContext(), feed.userResp.getUid());
                    }
                });
            } else {
                viewHolder.anchorAvatar.setOnClickListener(null);
            }
            if (feed.userResp != null) {
                // The VIP icon uses INVISIBLE rather than GONE, so it still takes up space when
                // hidden.
                if (feed.userResp.getIsVip() == 1) {
                    viewHolder.anchorVipIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.anchorVipIcon.setVisibility(View.INVISIBLE);
                }
                viewHolder.anchorNickname.setText(feed.userResp.getNickname());
                String vipInfo = feed.userResp.getVipInfo();
                // A non-empty VIP description is shown in place of the introduction.
                if (TextUtils.isEmpty(vipInfo)) {
                    viewHolder.anchorIntro.setText(feed.userResp.getIntroduction());
                } else {
                    viewHolder.anchorIntro.setText(vipInfo);
                }
            }
            if (feed.roomResp != null) {
                // The room is stored as the row tag, and the item click handler uses it to enter
                // the live room. Rows without a room clear the tag.
                viewHolder.itemView.setTag(feed.roomResp);
                viewHolder.watchNum.setText(String.format(fragment.getString(R.string.discovery_room_view_number)
                        , NumberFormatUtils.format(feed.roomResp.getWatchNumber())));

                String questionNum;

                // The question text is empty when its count is zero, and the mic text is appended
                // only when its count is above zero. For example, 0 questions and 4 mic links show
                // only the mic text, while 2 questions and 0 mic links show only the question
                // text.
                if (feed.roomResp.getQuestionNumber() > 0) {
                    questionNum = String.format(AppManager.getInstance().getString(R.string.answer_question_number)
                            , NumberFormatUtils.format(feed.roomResp.getQuestionNumber()));
                } else {
                    questionNum = "";
                }
                if (feed.roomResp.getCommunicateNumber() > 0) {
                    questionNum += String.format(AppManager.getInstance().getString(R.string.connect_mic_number)
                            , NumberFormatUtils.format(feed.roomResp.getCommunicateNumber()));
                }
                viewHolder.questionMicDes.setText(questionNum);
            } else {
                viewHolder.itemView.setTag(null);
            }
            final DataStarBean personalDynamicResp = feed.personalDynamicResp;
            // Without a dynamic, the comment tag is cleared so tapping the comment area does
            // nothing, and the like listener is removed.
            if (personalDynamicResp == null) {
                viewHolder.commentLayout.setTag(null);
                viewHolder.likeLayout.setOnClickListener(null);
            }
            if (personalDynamicResp != null) {
                viewHolder.livingStatus.setText(LiveStatusUtils.getLivingStatus(personalDynamicResp.startTime
                        , personalDynamicResp.endTime, viewHolder.livingStatus));
                if (personalDynamicResp.recommend == 1) {
                    viewHolder.recommendFlag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendFlag.setVisibility(View.GONE);
                }
                // The comment area click listener in FeedViewHolder reads this dynamic id back as
                // a long and opens the detail screen with it.
                viewHolder.commentLayout.setTag(feed.personalDynamicResp.dynamicId);
                if (null != personalDynamicResp.commentResp
                        && null != personalDynamicResp.commentResp.getUserInfo()
                        && !TextUtils.isEmpty(personalDynamicResp.commentResp.getContent())) {
                    String nickName = personalDynamicResp.commentResp.getUserInfo().getNickname();
                    if (!TextUtils.isEmpty(nickName)) {
                        // Nicknames longer than five characters are cut to their first five
                        // characters plus "...". For example, an eight-character name shows five
                        // characters and then the ellipsis. An empty nickname leaves the previous
                        // text in place.
                        if (nickName.length() > 5) {
                            viewHolder.latestCommentNickname.setText(nickName.substring(0, 5) + "...");
                        } else {
                            viewHolder.latestCommentNickname.setText(nickName);
                        }
                    }
                    // The content is prefixed with a full-width colon so that it reads as
                    // following the nickname.
                    viewHolder.latestComment.setText("：" + personalDynamicResp.commentResp.getContent());
                } else {
                    viewHolder.latestComment.setText("");
                    viewHolder.latestCommentNickname.setText("");
                }
                // A zero count shows a label string instead of a number; the like count below
                // works the same way.
                if (feed.personalDynamicResp.commentNumber > 0) {
                    viewHolder.commentNum.setText(NumberFormatUtils.format(feed.personalDynamicResp.commentNumber));
                } else {
                    viewHolder.commentNum.setText(AppManager.getInstance().getString(R.string.common_comment));
                }

                if (feed.personalDynamicResp.likeNumber > 0) {
                    viewHolder.likeNum.setText(NumberFormatUtils.format(feed.personalDynamicResp.likeNumber));
                } else {
                    viewHolder.likeNum.setText(AppManager.getInstance().getString(R.string.common_zan));
                }
                // The cover prefers the room background, with the user's portrait as fallback.
                // Otherwise the dynamic's own background is used, again with the portrait as
                // fallback, but only when user info exists. With neither, the cover view is left
                // untouched.
                if (feed.roomResp != null && !TextUtils.isEmpty(feed.roomResp.getBackPic())) {
                    loadCover(feed.roomResp.getBackPic()
                            , feed.userResp != null ? feed.userResp.getHeadPortraitUrl() : null, viewHolder.coverImage);
                } else if (feed != null && feed.userResp != null) {
                    loadCover(personalDynamicResp.backPic, feed.userResp.getHeadPortraitUrl(), viewHolder.coverImage);
                }

                // The tag holds the like type the next tap will send: 2 when the item is already
                // liked, 1 when it is not.
                if (feed.personalDynamicResp.isLiked) {
                    viewHolder.likeIcon.setImageResource(R.drawable.selector_like_small);
                    viewHolder.likeLayout.setTag(2);
                } else {
                    viewHolder.likeIcon.setImageResource(R.drawable.selector_not_like_small);
                    viewHolder.likeLayout.setTag(1);
                }
                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (personalDynamicResp != null) {
                            int likeType = 1;
                            // A tap on a view with no tag defaults to type 1.
                            if (null != view.getTag()) {
                                likeType = (int) view.getTag();
                            }
                            if (viewHolder == null || fragment == null) {
                                return;
                            }
                            // LikeActions receives the like views, the type and the bean itself,
                            // and the icon is animated after that call.
                            LikeActions.likeStarBean(viewHolder.likeLayout, viewHolder.likeIcon
                                    , viewHolder.likeNum, likeType
                                    , personalDynamicResp, fragment.getPageName());
                            ViewAnimUtils.scaleView(viewHolder.likeIcon);
                        }
                    }
                });
            }
        }
        // The base adapter's binding runs after this row's own binding.
        super.onBindViewHolder(holder, position);
    }

    private void loadCover(String backPic, String headPortraitUrl, final ImageView coverImage) {
        // Tagging the cover with the requested URL lets the GIF callback check that the view still
        // wants this image.
        coverImage.setTag(R.id.iv_star_interact_cover, backPic);
        if (!TextUtils.isEmpty(backPic)) {
            // GIF URLs are loaded as files and decoded into a GifDrawable. Other URLs go through
            // the normal loader with a placeholder.
            if (DensityUtils.isGifUrl(backPic)) {
                ImageLoader.loadGif(fragment, backPic, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onResourceReady(final File file) {
                        GifDrawable gifDrawable = null;
                        try {
                            gifDrawable = new GifDrawable(file);
                            gifDrawable.setLoopCount(65530);
                            // The drawable is applied only when the view's tag still equals this
                            // URL. If the row was rebound to another cover, the decoded GIF is
                            // dropped.
                            if (coverImage != null && backPic.equals(coverImage.getTag(R.id.iv_star_interact_cover))) {
                                coverImage.setImageDrawable(gifDrawable);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(final Exception e) {
                        // Returning false leaves failure handling to the image loader.
                        return false;
                    }
                });

            } else {
                ImageLoader.load(fragment, backPic, coverImage, R.drawable.bg_small_placeholder);
            }
        } else if (!TextUtils.isEmpty(headPortraitUrl)) {
            ImageLoader.load(fragment, headPortraitUrl, coverImage, R.drawable.bg_small_placeholder);
        } else {
            coverImage.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }

    /**
     * Looks up the row's views once and installs the comment and row click listeners. These
     * listeners read per-row tags, so they need not be rebuilt on every bind.
     */
    private class FeedViewHolder extends RecyclerView.ViewHolder {
        String totalLiveCountFormat;
        View rootView;
        View sectionLayout;
        TextView totalLiveCount;
        ImageView anchorAvatar;
        ImageView coverImage;
        ImageView anchorVipIcon;
        TextView anchorNickname;
        TextView livingStatus;
        View recommendFlag;
        TextView anchorIntro;
        TextView questionMicDes;
        TextView watchNum;
        TextView latestComment;
        TextView latestCommentNickname;
        TextView commentNum;
        TextView likeNum;
        View commentLayout;
        ImageView likeIcon;
        View likeLayout;


        FeedViewHolder(View view) {
            super(view);
            // The header format string is read once per holder and filled with the total in
            // onBindViewHolder.
            totalLiveCountFormat = view.getContext().getResources().getString(R.string.total_live_count);
            rootView = view;
            recommendFlag = itemView.findViewById(R.id.recommend_flag);
            anchorAvatar = (ImageView) itemView.findViewById(R.id.iv_anchor_avatar);
            sectionLayout = itemView.findViewById(R.id.section_ll);
            totalLiveCount = (TextView) itemView.findViewById(R.id.total_live_count);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_star_interact_cover);
            anchorVipIcon = (ImageView) itemView.findViewById(R.id.iv_anchor_is_v);
            anchorNickname = (TextView) itemView.findViewById(R.id.tv_anchor_nickname);
            livingStatus = (TextView) itemView.findViewById(R.id.tv_living_status);
            anchorIntro = (TextView) itemView.findViewById(R.id.anchor_intro_des);
            questionMicDes = (TextView) itemView.findViewById(R.id.question_mic_des);
            watchNum = (TextView) itemView.findViewById(R.id.watch_num);
            latestComment = (TextView) itemView.findViewById(R.id.latest_comment);
            latestCommentNickname = (TextView) itemView.findViewById(R.id.latest_comment_nickname);
            commentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like_num);
            likeLayout = itemView.findViewById(R.id.ll_like);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        // The tag is unboxed as a long, matching the dynamic id stored during
                        // binding.
                        long dynamicId = (long) view.getTag();
                        StarDetailActivity.start(view.getContext(), dynamicId);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is cast to DataLiveRoomInfo, so only room info may be stored on the
                    // row view. Its room id is passed with LiveRoomSource.OTHER_SUBTYPE.
                    if (view.getTag() != null) {
                        ServiceHub.getInstance().getLiveModuleService()
                                .enterLiveRoom(view.getContext(), fragment.getPageName(), ((DataLiveRoomInfo) view.getTag()).getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                    }
                }
            });

        }

    }


}
