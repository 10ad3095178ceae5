/*
 * Binds a list of star feed entries, each carrying a dynamic, its user and its live room, into
 * rows of one layout, and splits them into a "live now" section and a "preview" section. Rows
 * offer taps that enter the live room, open the star detail page, like the dynamic, or follow or
 * unfollow the star. A follow call changes the entry's isFollowed flag and the button text in
 * place once the request succeeds. Covers come from the room, then the dynamic, then the user's
 * avatar, with GIF covers decoded into a looping drawable. The list instance passed to the
 * constructor is the one updateData later clears and refills.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ViewAnimUtils;
import com.solrino.dynamic.LikeActions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class StarFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy; updateData clears and refills this same instance.
     */
    private ArrayList<DataStarFeedBean> feedList;
    /**
     * Layout inflated for every row; the adapter has a single view type.
     */
    private int layoutId;
    private BaseFragment fragment;

    /**
     * 明星来访记录
     */
    public StarFeedAdapter(BaseFragment fragment, int layoutId, ArrayList feedList) {
        // Raw ArrayList; its elements are read as DataStarFeedBean when bound, so other element
        // types fail at that point.
        this.feedList = feedList;
        this.layoutId = layoutId;
        this.fragment = fragment;
    }

    /**
     * Does nothing when the adapter was built with a null list, since it refills the held list
     * rather than replacing it.
     */
    public void updateData(ArrayList<DataStarFeedBean> feedList) {
        if (this.feedList != null) {
            this.feedList.clear();
            this.feedList.addAll(feedList);
            notifyDataSetChanged();
        }

    }

    public ArrayList<DataStarFeedBean> getFeedList() {
        return feedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) viewHolder;
            // Whether the list is split into sections depends only on the first entry: status 2
            // there means the list starts with live entries.
            final DataStarFeedBean feed = getItem(i);
            // 是否是直播中
            //判断当前是否是直播中
            if (getItem(0).personalDynamicResp.status == 2) {
                // The first row always carries a section header, here "current living".
                if (i == 0) {
                    feedViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                    feedViewHolder.divider.setVisibility(View.GONE);
                    feedViewHolder.sectionIcon.setImageResource(R.drawable.icon_stars_come_time_live);
                    feedViewHolder.sectionDes.setText(feedViewHolder.sectionDes.getResources().getString(R.string.current_living));
                } else {
                    DataStarFeedBean lastItem = getItem(i - 1);
                    // Any status other than 2 is rewritten to 1 in the entry itself, so every
                    // non-live status compares as equal to the others. For statuses [2, 2, 0], row
                    // 2's 0 becomes 1, differs from row 1's 2, and gets the preview header.
                    if (feed.personalDynamicResp.status != 2) {
                        feed.personalDynamicResp.status = 1;
                    }
                    // Only a change of status from the previous entry starts a new section;
                    // otherwise a plain divider separates the rows. The previous entry's status is
                    // compared as stored, so it reads 1 only once that entry has itself been
                    // bound.
                    if (feed.personalDynamicResp.status != lastItem.personalDynamicResp.status) {
                        feedViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                        feedViewHolder.divider.setVisibility(View.GONE);
                        feedViewHolder.sectionIcon.setImageResource(R.drawable.icon_stars_come_time_foretell);
                        feedViewHolder.sectionDes.setText(feedViewHolder.sectionDes.getResources().getString(R.string.all_preview));
                    } else {
                        feedViewHolder.sectionLayout.setVisibility(View.GONE);
                        feedViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Nothing is live, so only row 0 carries the preview header and every later row
                // just shows a divider.
                if (i == 0) {
                    feedViewHolder.sectionLayout.setVisibility(View.VISIBLE);
                    feedViewHolder.divider.setVisibility(View.GONE);
                    feedViewHolder.sectionIcon.setImageResource(R.drawable.icon_stars_come_time_foretell);
                    feedViewHolder.sectionDes.setText(feedViewHolder.sectionDes.getResources().getString(R.string.all_preview));
                } else {
                    feedViewHolder.sectionLayout.setVisibility(View.GONE);
                    feedViewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
            final DataStarBean personalDynamicResp = feed.personalDynamicResp;
            // A recycled holder may still carry listeners and a tag from an earlier entry, so they
            // are cleared when this entry has no dynamic.
            if (personalDynamicResp == null) {
                feedViewHolder.commentRootLayout.setTag(null);
                feedViewHolder.itemView.setOnClickListener(null);
                feedViewHolder.likeLayout.setOnClickListener(null);
                feedViewHolder.avatar.setOnClickListener(null);
            }
            if (personalDynamicResp != null) {

                //评论
                feedViewHolder.commentRootLayout.setTag(feed.personalDynamicResp.dynamicId);
                final FeedViewHolder finalFeedViewHolder = feedViewHolder;
                feedViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row enters the live room only when a room with a positive id
                        // exists; otherwise the tap does nothing.
                        if (null != feed && feed.roomResp != null && feed.roomResp.getRoomId() > 0) {
                            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(v.getContext(), fragment.getPageName(), feed.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                        }
                    }
                });

                //喜欢的状态
                if (personalDynamicResp.isLiked) {
                    feedViewHolder.likeIcon.setImageResource(R.drawable.selector_like_small);
                    // The tag records the current like state (2 liked, 1 not) and is handed to
                    // LikeActions as the like type. This adapter does not update the tag after a
                    // tap; it is set again on the next bind.
                    feedViewHolder.likeLayout.setTag(2);
                } else {
                    feedViewHolder.likeIcon.setImageResource(R.drawable.selector_not_like_small);
                    feedViewHolder.likeLayout.setTag(1);
                }
                feedViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (personalDynamicResp != null) {
                            int likeType = 1;
                            // A missing tag falls back to type 1, the not-liked value.
                            if(v.getTag() != null){
                                likeType = (Integer)v.getTag();
                            }
                            if (finalFeedViewHolder != null && null != fragment) {
                                LikeActions.likeStarBean(v, finalFeedViewHolder.likeIcon, finalFeedViewHolder.likeNum, likeType, personalDynamicResp,fragment.getPageName());
                                ViewAnimUtils.playLikeAnimation(finalFeedViewHolder.likeIcon);
                            }
                        }
                    }
                });
                //用户头像及vip
                if (feed.userResp != null) {
                    ImageLoader.loadAvatar(feed.userResp.getHeadPortraitUrl(), finalFeedViewHolder.avatar, R.drawable.pic_me_avatar);
                    finalFeedViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserOtherProfileActivity.start(v.getContext(), feed.userResp.getUid());
                        }
                    });

                    // Only the value 1 shows the VIP icon; INVISIBLE rather than GONE keeps the
                    // nickname in the same place either way.
                    if (feed.userResp.getIsVip() == 1) {
                        finalFeedViewHolder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        finalFeedViewHolder.vipIcon.setVisibility(View.INVISIBLE);
                    }
                    finalFeedViewHolder.nickname.setText(feed.userResp.getNickname());
                } else {
                    // With no user the avatar keeps no earlier tap target, though the image and
                    // nickname are left as they were.
                    finalFeedViewHolder.avatar.setOnClickListener(null);
                }

                //明星 来访记录-----> 直播间信息
                if (feed.roomResp != null) {
                    // Status 2 means live: red status text, the watch count and start time are
                    // shown, and the button enters the room.
                    if (feed.personalDynamicResp.status == 2) {
                        finalFeedViewHolder.statusText.setText(AppManager.getInstance().getString(R.string.current_living));
                        finalFeedViewHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.watch_living));
                        finalFeedViewHolder.statusText.setTextColor(Color.parseColor("#FB5D51"));
                        finalFeedViewHolder.livingDes.setVisibility(View.VISIBLE);
                        finalFeedViewHolder.previewDes.setVisibility(View.GONE);
                        //观看人数
                        finalFeedViewHolder.watchNum.setText(String.format(fragment.getString(R.string.discovery_room_view_number),
                                NumberFormatUtils.formatCount(feed.roomResp.getWatchNumber())));
                        //直播时间
                        long startTime = personalDynamicResp.startTime;
                        TimeFormatUtils.showStartTime(startTime, finalFeedViewHolder.startTime);
                        finalFeedViewHolder.operateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The star's own account never enters through this button; the
                                // second uid check inside repeats the first.
                                if (LoginInfoManager.getInstance().getUid() != feed.personalDynamicResp.uid) {
                                    if (null != feed.roomResp && LoginInfoManager.getInstance().getUid() != feed.personalDynamicResp.uid) {
                                        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(v.getContext(), fragment.getPageName(), feed.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                                    }
                                }
                            }
                        });
                    } else {
                        // Button text for a non-live entry: already followed with a room id above
                        // 0 reads "to question", followed without a room reads "reserved", and not
                        // followed reads "reserve".
                        if (personalDynamicResp.isFollowed) {
                            if (feed.roomResp.getRoomId() > 0) {
                                finalFeedViewHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_to_question));
                            } else {
                                finalFeedViewHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservated));
                            }
                        } else {
                            finalFeedViewHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservate));
                        }

                        finalFeedViewHolder.operateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (LoginInfoManager.getInstance().getUid() != feed.personalDynamicResp.uid) {
                                    // Followed with a room enters it, not followed starts a
                                    // follow, and followed without a room does nothing on tap.
                                    if (personalDynamicResp.isFollowed && feed.roomResp.getRoomId()>0) {
                                        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(v.getContext(), fragment.getPageName(), feed.roomResp.getRoomId(), LiveRoomSource.OTHER_SUBTYPE);
                                    }else if(!personalDynamicResp.isFollowed){
                                        // isFollowed is false on this branch, so toggleFollow
                                        // takes its follow path.
                                        toggleFollow(feed, finalFeedViewHolder.operateBtn);
                                    }
                                }
                            }
                        });
                        finalFeedViewHolder.statusText.setText(TimeFormatUtils.formatStartTime(personalDynamicResp.startTime));//下次直播时间
                        finalFeedViewHolder.statusText.setTextColor(Color.parseColor("#9B9898"));
                        finalFeedViewHolder.livingDes.setVisibility(View.GONE);
                        finalFeedViewHolder.previewDes.setVisibility(View.VISIBLE);
                    }

                    //最新评论
                    if (personalDynamicResp.commentResp != null
                            && personalDynamicResp.commentResp.getUserInfo() != null
                            && !TextUtils.isEmpty(personalDynamicResp.commentResp.getContent())) {
                        String nickName = personalDynamicResp.commentResp.getUserInfo().getNickname();
                        if (!TextUtils.isEmpty(nickName)) {
                            // Long nicknames are cut to 5 characters plus "..."; a nickname of
                            // "Alexandra" shows as "Alexa...".
                            if (nickName.length() > 5) {
                                finalFeedViewHolder.commentNickname.setText(nickName.substring(0, 5) + "...");
                            } else {
                                finalFeedViewHolder.commentNickname.setText(nickName);
                            }
                        }
                        // The comment text is prefixed with a full-width colon so it reads on from
                        // the nickname shown beside it.
                        finalFeedViewHolder.latestComment.setText("：" + personalDynamicResp.commentResp.getContent());
                    } else {
                        // Both fields are cleared so a recycled row does not show another entry's
                        // comment.
                        finalFeedViewHolder.latestComment.setText("");
                        finalFeedViewHolder.commentNickname.setText("");
                    }
                    //评论数
                    if (personalDynamicResp.commentNumber > 0) {
                        finalFeedViewHolder.commentNum.setText(NumberFormatUtils.formatCount(personalDynamicResp.commentNumber));
                    } else {
                        finalFeedViewHolder.commentNum.setText(AppManager.getInstance().getString(R.string.common_comment));
                    }
                    //点赞数
                    if (personalDynamicResp.likeNumber > 0) {
                        finalFeedViewHolder.likeNum.setText(NumberFormatUtils.formatCount(personalDynamicResp.likeNumber));
                    } else {
                        finalFeedViewHolder.likeNum.setText(AppManager.getInstance().getString(R.string.common_zan));
                    }
                    //封面
                    if (null != feed && feed.userResp != null && feed.roomResp != null && !TextUtils.isEmpty(feed.roomResp.getBackPic())) {
                        loadBackground(feed.roomResp.getBackPic(), feed.userResp.getHeadPortraitUrl(), finalFeedViewHolder.coverImage);
                    } else {
                        if (null != feed && feed.userResp != null) {
                            loadBackground(personalDynamicResp.backPic,feed.userResp.getHeadPortraitUrl(), finalFeedViewHolder.coverImage);
                        }
                    }
                    //标题
                    finalFeedViewHolder.roomTitle.setText(personalDynamicResp.liveTopic);
                    finalFeedViewHolder.previewDes.setText(personalDynamicResp.topicDesc);
                }
                // Hides the button on the logged-in user's own entry, including entries with no
                // room, while INVISIBLE keeps its space in the layout.
                if (personalDynamicResp.uid == LoginInfoManager.getInstance().getUid()) {
                    finalFeedViewHolder.operateBtn.setVisibility(View.INVISIBLE);
                } else {
                    finalFeedViewHolder.operateBtn.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Every row is a feed entry, so the count is simply the list size, and zero before any
        // list exists.
        return feedList == null ? 0 : feedList.size();
    }

    /** The feeds held, headers aside. */
    public int getDataCount() {
        // Gives the same number as getItemCount, since this adapter adds no extra rows.
        return feedList == null ? 0 : feedList.size();
    }

    public DataStarFeedBean getItem(int i) {
        // No bounds check: an index outside the list throws IndexOutOfBoundsException from
        // ArrayList.
        return feedList.get(i);
    }

    /**
     * Chooses the request from the entry's current isFollowed flag and updates the flag and the
     * given button text only in the success callbacks. A failed request leaves both unchanged and
     * shows nothing.
     */
    public void toggleFollow(final DataStarFeedBean dataStarFeedBean, final TextView tv) {


        if (dataStarFeedBean.personalDynamicResp.isFollowed) {
            NetworkManager.getInstance().unfollowUser(dataStarFeedBean.personalDynamicResp.uid, fragment.getPageName(), new ResponseCallback() {
                @Override
                public void failure(Throwable e) {

                }

                @Override
                public void completed(Object data) {
                    // After unfollowing, the button goes back to the plain "reserve" text.
                    tv.setText(AppManager.getInstance().getString(R.string.star_reservate));
                    dataStarFeedBean.personalDynamicResp.isFollowed = false;
                }
            });
        } else {
            NetworkManager.getInstance().followUser(dataStarFeedBean.personalDynamicResp.uid, fragment.getPageName(), new ResponseCallback() {
                @Override
                public void failure(Throwable e) {

                }

                @Override
                public void completed(Object data) {
                    // The follow response is expected to be a ResponseJoinGroupMsgData, which
                    // carries a group-join result alongside the follow.
                    handleJoinResult((ResponseJoinGroupMsgData)data);
                }

                /**
                 * 处理加群信息的结果
                 */
                public void handleJoinResult(ResponseJoinGroupMsgData responseJoinGroupMsgData){
                    if(dataStarFeedBean == null || dataStarFeedBean.personalDynamicResp == null){
                        return;
                    }
                    // Same text rule as in binding: a room id above 0 offers "to question",
                    // otherwise "reserved".
                    if(dataStarFeedBean.roomResp.getRoomId() > 0 ){
                        tv.setText(AppManager.getInstance().getString(R.string.star_to_question));
                    }else{
                        tv.setText(AppManager.getInstance().getString(R.string.star_reservated));
                    }
                    dataStarFeedBean.personalDynamicResp.isFollowed = true;
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.star_reservate_success));
                    // A second toast with the server's own message appears only when the joined
                    // group's type is 1 and a message was sent.
                    if(  responseJoinGroupMsgData.getData() != null &&
                            responseJoinGroupMsgData.getData().getGroupType() == 1 &&
                            responseJoinGroupMsgData.getData().getToastMessage() != null
                            ){
                        ToastUtils.showToast(responseJoinGroupMsgData.getData().getToastMessage());
                    }
                }
            });


        }

    }

    /**
     * 加载封面
     * @param coverUrl  封面原图
     * @param placeUrl  封面替代图
     * @param imageView  封面控件
     */
    private void loadBackground(String coverUrl, String placeUrl, ImageView imageView){
        // Chooses the source in order: the cover URL if not empty, then the fallback URL, then a
        // fixed vacancy icon.
        if (!TextUtils.isEmpty(coverUrl)) {
            // GIFs are loaded as a file and decoded here, since loadImage is only used for still
            // covers.
            boolean isGif = DensityUtils.isGif(coverUrl);
            if (isGif) {
                ImageLoader.loadFile(fragment, coverUrl, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            // Sets a fixed loop count on the decoded GIF.
                            gifDrawable.setLoopCount(65530);
                            if (imageView != null) {
                                imageView.setImageDrawable(gifDrawable);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return false;
                    }
                });
            } else {
                // Still covers and the fallback URL both show the small placeholder while loading.
                ImageLoader.loadImage(fragment, coverUrl, imageView, R.drawable.bg_small_placeholder);
            }
        } else if (!TextUtils.isEmpty(placeUrl)) {
            ImageLoader.loadImage(fragment, placeUrl, imageView, R.drawable.bg_small_placeholder);
        } else {
            imageView.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }

    /**
     * Holds one row's views, looked up once per inflated row; the comment-area listener is
     * attached here once and reads whatever tag the latest bind left.
     */
    private static class FeedViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView avatar;
        ImageView vipIcon;
        TextView nickname;
        TextView statusText;
        TextView watchNum;
        TextView startTime;
        TextView operateBtn;
        TextView roomTitle;
        TextView roomDes;
        ImageView livingFlag;
        ImageView coverImage;
        TextView latestComment;
        TextView commentNum;
        TextView likeNum;
        ImageView likeIcon;
        View commentLayout;
        View likeLayout;
        ImageView sectionIcon;
        TextView sectionDes;
        View sectionLayout;
        View divider;
        View commentRootLayout;
        View coverLayout;
        View livingDes;
        TextView previewDes;
        TextView commentNickname;

        FeedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_anchor_avatar_coming);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_anchor_is_v_coming);
            nickname = (TextView) itemView.findViewById(R.id.tv_anchor_nickname_coming);
            statusText = (TextView) itemView.findViewById(R.id.tv_living_status);
            livingDes = itemView.findViewById(R.id.living_des);
            previewDes = (TextView) itemView.findViewById(R.id.preview_des);
            watchNum = (TextView) itemView.findViewById(R.id.tv_live_room_watch_num);
            startTime = (TextView) itemView.findViewById(R.id.tv_live_start_time);
            coverLayout = itemView.findViewById(R.id.ll_star_coming_cover);
            operateBtn = (TextView) itemView.findViewById(R.id.operate_btn);
            roomTitle = (TextView) itemView.findViewById(R.id.tv_room_title);
            roomDes = (TextView) itemView.findViewById(R.id.tv_live_room_des);
            livingFlag = (ImageView) itemView.findViewById(R.id.living_flag);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_star_coming_cover);
            latestComment = (TextView) itemView.findViewById(R.id.latest_comment_coming);
            commentNickname = (TextView) itemView.findViewById(R.id.latest_comment_nickname);
            commentNum = (TextView) itemView.findViewById(R.id.tv_comment_num_coming);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_num_coming);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like_num_coming);
            commentLayout = itemView.findViewById(R.id.tv_comment_ll_coming);
            likeLayout = itemView.findViewById(R.id.ll_like_coming);
            sectionIcon = (ImageView) itemView.findViewById(R.id.section_icon);
            sectionDes = (TextView) itemView.findViewById(R.id.section_des);
            sectionLayout = itemView.findViewById(R.id.section_ll);
            divider = itemView.findViewById(R.id.divider);
            commentRootLayout = itemView.findViewById(R.id.comment_layout);
            commentRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null tag, set when the entry has no dynamic, makes the tap do nothing;
                    // otherwise the tag is unboxed as the dynamic id.
                    if (v.getTag() != null) {
                        long id = (long) v.getTag();
                        StarDetailActivity.start(v.getContext(), id);
                    }
                }
            });
        }
    }
}
