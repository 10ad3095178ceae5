/*
 * Turns a chapter's list of dialog beans into RecyclerView rows: narration, left and right speaker
 * bubbles, pictures, and synthetic rows such as a spacer, an in-page ad page and two
 * end-of-chapter panels. getItemViewType derives a view type from the bean's role id, leader flag
 * and content type; onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the bean and from chapter-level fields set through the setters. Partial binds with an
 * Integer payload refresh only a row's voice animation or comment badge. One express ad and one
 * close-ad view are shared by every ad row, and the ad result callback clears the ad so later
 * binds show the close view or hide the slot.
 */
package com.solrino.novel.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.UrlUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;
import com.solrino.novel.guide.GuideConfig;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.read.ads.AdHandler;
import com.solrino.novel.read.ads.PageLoadListener;
import com.solrino.novel.read.feed.FeedEntry;
import com.solrino.novel.read.view.NovelSpecialThanksView;
import com.solrino.novel.reading.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class NovelDialogAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, indexed directly by adapter position. setDialogs stores the caller's list
     * itself, so the insert and remove methods below also change that list.
     */
    private ArrayList<DataChapterDetail.DialogRespsBean> dialogs = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Used only to show the express ad and receive its result callback.
     */
    private AdHandler adManager;
    /**
     * The single express ad shared by the page-ad row and both end-of-chapter rows. It is set by
     * setExpressAd and becomes null once the ad reports a result.
     */
    private TTNativeExpressAd expressAd;
    /**
     * When true and no ad is held, page-ad rows show the close-ad view instead of an ad.
     */
    private boolean adShowing;
    /**
     * Replaced by a freshly inflated view each time a page-ad holder is created, so only the most
     * recent inflation is used. It is moved between containers rather than copied.
     */
    private View closeAdView;
    private int likeCount;
    private int viewCount;
    private int dialogCount;
    private int bottomTipCount;
    private List<DataNovelInfo> novelInfoList;
    private boolean audioEnabled;
    private boolean enableComments;
    private boolean bottomTipShown;
    private List<DataNoticeThanksUsers> thanksUsers;
    private long novelId;
    /**
     * Written by both setChapterInfo and setThanksUsers; whichever runs last supplies the text for
     * the to-be-continued title and the thanks panel.
     */
    private String novelName;


    /**
     * Static, so every adapter instance shares these limits and each new instance recomputes them.
     * For a 1080x1920 screen: max width 720, max height 960, min width and min height 270.
     */
    private static int maxImageWidth;
    private static int maxImageHeight;
    private static int minImageWidth;
    private static int minImageHeight;
    private FeedEntry readCallback;
    private long chapterId;
    private int chapterIndex;

    /**
     * View type ids returned by getItemViewType. TYPE_ASIDE and TYPE_NONE share the value 0.
     */
    public static final int TYPE_PROTAGONIST_TEXT = 1;
    public static final int TYPE_SUPPORT_TEXT = 2;
    public static final int TYPE_LEFT_PICTURE = 3;
    public static final int TYPE_RIGHT_PICTURE = 4;
    public static final int TYPE_ASIDE = 0;
    public static final int TYPE_CENTER_PICTURE = 5;
    private static final int TYPE_NONE = 0;
    public static final int TYPE_EMPTY = 20;
    public static final int TYPE_BE_CONTINUED = 21;
    public static final int TYPE_READ_OVER = 22;
    public static final int TYPE_BLANK = 23;
    public static final int TYPE_AD_PAGE = 24;
    /**
     * May be null; the click handlers built in this adapter check for null before calling it.
     */
    private DialogActionListener listener;

    /**
     * The context must be a ReadNovelActivity, because it is cast to one for the end rows and
     * page-ad rows, and to an Activity when showing the ad.
     */
    public NovelDialogAdapter(Context context, boolean enableComments, AdHandler manager) {
        this.context = context;
        this.enableComments = enableComments;
        this.adManager = manager;
        // The widths and heights are integer fractions of the screen size: two thirds and one half
        // for the maximums, one quarter for the square minimum.
        maxImageWidth = ((ScreenUtils.getScreenWidth(context)) * 2) / 3;
        maxImageHeight = ((ScreenUtils.getScreenHeight(context)) * 1) / 2;
        minImageWidth = ((ScreenUtils.getScreenWidth(context)) * 1) / 4;
        minImageHeight = minImageWidth;

        inflater = LayoutInflater.from(context);
    }


    /**
     * The ten declared types each map to a layout. Any other value, including the -1 that
     * getItemViewType returns for a bean with no role, falls back to the narration layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_ASIDE:
                return new AsideViewHolder(inflater.inflate(R.layout.item_novel_aside, viewGroup, false));
            case TYPE_PROTAGONIST_TEXT:
                return new ProtagonistTextViewHolder(inflater.inflate(R.layout.item_novel_protagonist_text, viewGroup, false));
            case TYPE_SUPPORT_TEXT:
                return new SupportTextViewHolder(inflater.inflate(R.layout.item_novel_support_text, viewGroup, false));
            case TYPE_LEFT_PICTURE:
                return new LeftImageViewHolder(inflater.inflate(R.layout.item_novel_left_image, viewGroup, false));
            case TYPE_RIGHT_PICTURE:
                return new RightImageViewHolder(inflater.inflate(R.layout.item_novel_right_image, viewGroup, false));
            case TYPE_CENTER_PICTURE:
                return new CenterImageViewHolder(inflater.inflate(R.layout.item_novel_center_iamge, viewGroup, false));
            case TYPE_EMPTY:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_novel_empty, viewGroup, false));
            case TYPE_BE_CONTINUED:
                // The activity is passed in because the end-row base holder takes a
                // ReadNovelActivity; the cast fails for any other context.
                return new BeContinuedViewHolder((ReadNovelActivity) context, inflater.inflate(R.layout.item_novel_be_continued, viewGroup, false));
            case TYPE_READ_OVER:
                return new ReadOverViewHolder((ReadNovelActivity) context, inflater.inflate(R.layout.item_novel_read_over, viewGroup, false));
            case TYPE_BLANK:
                return new BlankViewHolder(inflater.inflate(R.layout.item_novel_blank, viewGroup, false));

            case TYPE_AD_PAGE: {
                // Each page-ad holder inflates its own close-ad view into the shared field, so
                // this replaces any earlier one.
                closeAdView = inflater.inflate(R.layout.layout_close_ad, viewGroup, false);
                View view = inflater.inflate(R.layout.item_novel_ad_page, viewGroup, false);
                return new PageAdViewHolder(view);
            }
        }
        return new AsideViewHolder(inflater.inflate(R.layout.item_novel_aside, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, final int position) {
        // Every row, synthetic ones included, has a backing bean. bindPageAd accepts a null bean,
        // but the dialog branches assume a non-null one.
        final DataChapterDetail.DialogRespsBean dialog = dialogs.get(position);

        if (t instanceof AsideViewHolder) {
            AsideViewHolder asideViewHolder = (AsideViewHolder) t;
            asideViewHolder.asideView.setText(dialog.getContent());
            // Narration rows always use the right-hand bubble icons.
            bindCommentCount(asideViewHolder.commentCountView, dialog.getCommentCount(),
                    R.drawable.icon_novel_content_comments_bubbles_right_99,
                    R.drawable.icon_novel_content_comments_bubbles_right);
            // The position is captured when the row is bound. The range-changed notifications in
            // insertBlankDialog and removeBlankDialog rebind shifted rows so this value stays
            // current.
            asideViewHolder.asideView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onDialogClick(dialog, position, false);
                    }
                }
            });
            bindVoicePlay(asideViewHolder.voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof ProtagonistTextViewHolder) {
            // getItemViewType returns the text types only when getRoleResp() is non-null, so no
            // null check is needed here. HTTP URLs load through displayAvatar with the context;
            // other values go to displayImage.
            if (UrlUtils.isHttpUrl(dialog.getRoleResp().getCoverPicUrl())) {
                ImageLoader.displayAvatar(context, dialog.getRoleResp().getCoverPicUrl(), ((ProtagonistTextViewHolder) t).avatarView, R.drawable.pic_me_avatar);
            } else {
                ImageLoader.displayImage(dialog.getRoleResp().getCoverPicUrl(), ((ProtagonistTextViewHolder) t).avatarView, R.drawable.pic_me_avatar);
            }
            ProtagonistTextViewHolder holder = (ProtagonistTextViewHolder) t;
            holder.nameView.setText(dialog.getRoleResp().getName());
            holder.contentView.setText(dialog.getContent());
            bindCommentCount(holder.commentCountView, dialog.getCommentCount(),
                    R.drawable.icon_novel_content_comments_bubbles_left_99,
                    R.drawable.icon_novel_content_comments_bubbles_left);
            holder.contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onDialogClick(dialog, position, false);
                    }
                }
            });
            bindVoicePlay(((ProtagonistTextViewHolder) t).voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof SupportTextViewHolder) {
            if (UrlUtils.isHttpUrl(dialog.getRoleResp().getCoverPicUrl())) {
                ImageLoader.displayAvatar(context, dialog.getRoleResp().getCoverPicUrl(), ((SupportTextViewHolder) t).avatarView, R.drawable.pic_me_avatar);
            } else {
                ImageLoader.displayImage(dialog.getRoleResp().getCoverPicUrl(), ((SupportTextViewHolder) t).avatarView, R.drawable.pic_me_avatar);
            }

            SupportTextViewHolder supportTextViewHolder = (SupportTextViewHolder) t;
            supportTextViewHolder.nameView.setText(dialog.getRoleResp().getName());
            supportTextViewHolder.contentView.setText(dialog.getContent());
            bindCommentCount(supportTextViewHolder.commentCountView, dialog.getCommentCount(),
                    R.drawable.icon_novel_content_comments_bubbles_right_99,
                    R.drawable.icon_novel_content_comments_bubbles_right);
            supportTextViewHolder.contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onDialogClick(dialog, position, false);
                    }
                }
            });
            bindVoicePlay(((SupportTextViewHolder) t).voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof BeContinuedViewHolder) {
            BeContinuedViewHolder holder = (BeContinuedViewHolder) t;
            holder.novelNameView.setText(novelName);
            // chapterIndex is zero-based, so index 0 is shown as chapter 1.
            holder.chapterNumView.setText(String.format(context.getString(R.string.novel_chapter_num), chapterIndex + 1));
            holder.bindReadCallback(readCallback, chapterId);
            holder.bindCounts(dialogCount, viewCount, likeCount);
            holder.bindBottomTip(bottomTipCount, bottomTipShown);
            // The to-be-continued row passes false and the read-over row passes true, both here
            // and to bindRecommendNovels.
            holder.bindAudioState(audioEnabled, false);
            holder.bindRecommendNovels(false, novelInfoList, listener);
            // A null thanks list is replaced in the field with an empty one, so the view always
            // receives a list and later binds reuse it.
            if (thanksUsers == null) {
                thanksUsers = new ArrayList<>();
            }
            holder.thanksView.setVisibility(View.VISIBLE);
            holder.thanksView.setData(thanksUsers);
            holder.thanksView.setNovelId(novelId);
            holder.thanksView.setNovelName(novelName);
            // Both end rows inherit the ad slot from ChapterEndAdViewHolder and bind it the same
            // way, as slot 1.
            bindChapterEndAd(holder);
        } else if (t instanceof ReadOverViewHolder) {
            ReadOverViewHolder holder = (ReadOverViewHolder) t;
            holder.bindReadCallback(readCallback, chapterId);
            holder.bindBottomTip(bottomTipCount, bottomTipShown);
            holder.bindCounts(dialogCount, viewCount, likeCount);
            holder.bindAudioState(audioEnabled, true);
            holder.bindRecommendNovels(true, novelInfoList, listener);
            if (thanksUsers == null) {
                thanksUsers = new ArrayList<>();
            }
            holder.thanksView.setVisibility(View.VISIBLE);
            holder.thanksView.setData(thanksUsers);
            holder.thanksView.setNovelId(novelId);
            holder.thanksView.setNovelName(novelName);
            bindChapterEndAd(holder);
        } else if (t instanceof LeftImageViewHolder) {
            LeftImageViewHolder holder = (LeftImageViewHolder) t;
            holder.nameView.setText(dialog.getRoleResp().getName());
            bindImageDialog(position, dialog, holder);
            bindVoicePlay(((LeftImageViewHolder) t).voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof RightImageViewHolder) {
            RightImageViewHolder holder = (RightImageViewHolder) t;
            holder.nameView.setText(dialog.getRoleResp().getName());
            bindImageDialog(position, dialog, holder);
            bindVoicePlay(((RightImageViewHolder) t).voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof CenterImageViewHolder) {
            CenterImageViewHolder holder = (CenterImageViewHolder) t;
            bindImageDialog(position, dialog, holder);
            bindVoicePlay(((CenterImageViewHolder) t).voiceView, dialog.getDialogMaterialResp(), position, dialog.isAudioPlaying(), dialog.getRoleResp());
        } else if (t instanceof PageAdViewHolder) {
            bindPageAd((PageAdViewHolder) t, dialog);
        }
    }

    /**
     * Slot 1 is the end-of-chapter ad. With no ad held, the whole ad layout is hidden. The two
     * free-ad buttons are wired in both cases.
     */
    private void bindChapterEndAd(ChapterEndAdViewHolder holder) {
        if (expressAd != null) {
            attachExpressAd(1, holder.adContainer, holder.endAdLayout);
        } else {
            holder.endAdLayout.setVisibility(View.GONE);
        }
        bindFreeAdClicks(holder.memberFreeAdView, holder.watchVideoAdView, 1);
    }


    /**
     * The page-ad row shows a speaker bubble from its bean above ad slot 2. With an ad held, the
     * ad is attached. With no ad but adShowing set, the close view is shown. Otherwise the
     * container is left untouched.
     */
    private void bindPageAd(PageAdViewHolder t, DataChapterDetail.DialogRespsBean dialogRespsBean) {
        if (dialogRespsBean != null) {
            if (dialogRespsBean.getRoleResp() != null) {
                DataChapterDetail.DialogRespsBean.RoleRespBean roleRespBean = dialogRespsBean.getRoleResp();
                // Unlike the text rows, this path always uses loadAvatar, whatever the URL scheme.
                ImageLoader.loadAvatar(context, roleRespBean.getCoverPicUrl(), t.avatarView, R.drawable.pic_me_avatar);
                t.nameView.setText(roleRespBean.getName());
            }
            t.contentView.setText(dialogRespsBean.getContent());
        }
        if (expressAd != null) {
            attachExpressAd(2, t.adContainer, t.pageAdLayout);
        } else if (adShowing) { // 如果曾经加载过广告，展示关闭广告页
            if (closeAdView != null) {
                // Clears whatever a recycled holder still contains before adding the shared close
                // view.
                t.adContainer.removeAllViews();
                addCloseAdView(t.adContainer);
            }
        }
        bindFreeAdClicks(t.memberFreeAdView, t.watchVideoAdView, 2);
    }


    /**
     * An Android view can have only one parent, so the ad view is attached only while it has none.
     * If another row already holds it, this row's container and visibility are not changed. The
     * type argument is the slot number: 1 for the chapter end, 2 for the page ad.
     */
    private void attachExpressAd(final int type, final ViewGroup container, final View closeLayout) {
        if (expressAd == null) {
            return;
        }
        View adView = expressAd.getExpressAdView();
        if (adView != null && adView.getParent() == null) {
            closeLayout.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(adView);
            // A new result listener is registered on each successful attach.
            showExpressAd(expressAd, type, container, closeLayout);
        }
    }

    /**
     * The last argument is the ad slot number, not a row position. The member button reports
     * through onAvatarClick and the video button through onNameClick, each with that slot.
     */
    private void bindFreeAdClicks(final TextView freeWatchMemberTV, final TextView watchVideoTV, final int position) {
        freeWatchMemberTV.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });
        watchVideoTV.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onNameClick(position);
                }
            }
        });
    }

    /** The one close view is shared by every row, so it leaves its last container first. */
    private void addCloseAdView(ViewGroup container) {
        if (closeAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeAdView.getParent()).removeView(closeAdView);
        }
        container.addView(closeAdView);
    }

    /**
     * Any result status is handled the same way: the ad is dropped so no later bind can attach it,
     * and the container is emptied. Slot 2 then shows the close view and sets adShowing so rebinds
     * keep showing it. Slot 1 hides its layout and clears adShowing. The listener is told which
     * slot closed.
     */
    private void showExpressAd(final TTNativeExpressAd ad, final int position, final ViewGroup container, final View adLayout) {
        adManager.showExpressAd(ad, (Activity) context, new PageLoadListener() {
            @Override
            public void onResult(int status, String message) {
                Logger.print("点击 onSelected " + message);

                // Cleared before the view work, so binds after this point take the close or hide
                // paths.
                expressAd = null;
                container.removeAllViews();
                if (position == 2) {
                    if (closeAdView != null) {
                        addCloseAdView(container);
                    }
                    adShowing = true;
                } else {
                    adLayout.setVisibility(View.GONE);
                    adShowing = false;
                }
                if (listener != null) {
                    listener.onAdClose(position);
                }
            }
        });
    }

    /**
     * Only the first payload is read. Integers 1 and 2 refresh the voice animation, and 0
     * refreshes the comment badge. Other payload types do nothing, so no full rebind happens. With
     * no payloads, the base implementation calls the two-argument onBindViewHolder for a full
     * bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        if (!list.isEmpty()) {
            Object payload = list.get(0);
            if (payload instanceof Integer) {
                // updateCommentCount sends 0, and setAudioPlaying sends its isPlaying argument as
                // the payload.
                int type = (int) payload;
                DataChapterDetail.DialogRespsBean dialogRespsBean = dialogs.get(position);
                switch (type) {
                    case 1:
                    case 2:
                        refreshVoiceView(holder, dialogRespsBean);
                        break;
                    case 0:
                        if (dialogRespsBean != null) {
                            // The badge side matches the full bind: protagonist text uses the left
                            // icons, support text uses the right.
                            if (holder instanceof TextDialogViewHolder) {
                                int commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
                                int commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
                                if (holder instanceof ProtagonistTextViewHolder) {
                                    commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
                                    commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
                                } else {
                                    commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_right_99;
                                    commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_right;
                                }
                                bindCommentCount(((TextDialogViewHolder) holder).commentCountView, dialogRespsBean.getCommentCount(),
                                        commentIconLevel1,
                                        commentImageLevel2);
                            } else if (holder instanceof ImageDialogViewHolder) {
                                int commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
                                int commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
                                if (holder instanceof RightImageViewHolder) {
                                    commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
                                    commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
                                } else {
                                    commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_right_99;
                                    commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_right;
                                }
                                bindCommentCount(((ImageDialogViewHolder) holder).commentCountView, dialogRespsBean.getCommentCount(),
                                        commentIconLevel1,
                                        commentImageLevel2);
                            } else if (holder instanceof AsideViewHolder) {
                                int commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_right_99;
                                int commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_right;
                                bindCommentCount(((AsideViewHolder) holder).commentCountView, dialogRespsBean.getCommentCount(),
                                        commentIconLevel1,
                                        commentImageLevel2);
                            }
                        }
                        break;
                }

            }
        } else {
            super.onBindViewHolder(holder, position, list);
        }

    }

    /**
     * Picks the voice icon from the text, image or narration holder families. Any other holder is
     * ignored.
     */
    private void refreshVoiceView(RecyclerView.ViewHolder viewHolder, DataChapterDetail.DialogRespsBean dialogRespsBean) {
        ImageView voiceView = null;
        if (viewHolder instanceof TextDialogViewHolder) {
            voiceView = ((TextDialogViewHolder) viewHolder).voiceView;
        } else if (viewHolder instanceof ImageDialogViewHolder) {
            voiceView = ((ImageDialogViewHolder) viewHolder).voiceView;
        } else if (viewHolder instanceof AsideViewHolder) {
            voiceView = ((AsideViewHolder) viewHolder).voiceView;
        }
        if (voiceView == null) {
            return;
        }

        applyVoiceAnimation(voiceView, dialogRespsBean.getRoleResp(), dialogRespsBean.isAudioPlaying());
    }

    /**
     * The icon's drawable must be an AnimationDrawable or null; null is skipped. When playing, the
     * animation starts. When stopped, it is halted and replaced by a fresh, unstarted animation
     * for the speaker's side.
     */
    private void applyVoiceAnimation(ImageView voiceView, DataChapterDetail.DialogRespsBean.RoleRespBean roleRespBean, boolean audioPlaying) {
        if (voiceView == null) {
            return;
        }

        AnimationDrawable voiceAnim = (AnimationDrawable) voiceView.getDrawable();
        if (voiceAnim == null) {
            return;
        }
        if (audioPlaying) {
            voiceAnim.start();
        } else {
            if (voiceAnim.isRunning()) {
                voiceAnim.stop();
            }
            // A missing role or a role id of 0 or less counts as narration and gets the left
            // animation.
            if (roleRespBean == null || roleRespBean.getRoleId() <= 0) {
                voiceView.setImageResource(R.drawable.anim_novel_voice_left);
            } else {// 主角与非主角的不同
                if (roleRespBean.getIsLeader() == 1) {
                    voiceView.setImageResource(R.drawable.anim_novel_voice_right);
                } else {
                    voiceView.setImageResource(R.drawable.anim_novel_voice_left);
                }
            }
        }
    }

    /**
     * Shared by the left, right and center picture rows. It sets the avatar only when the bean has
     * a role, picks the badge side, sizes the picture, and reports picture taps with isImage set
     * to true.
     */
    private void bindImageDialog(int position, final DataChapterDetail.DialogRespsBean dialog, final ImageDialogViewHolder holder) {
        if (dialog.getRoleResp() != null) {
            if (UrlUtils.isHttpUrl(dialog.getRoleResp().getCoverPicUrl())) {
                ImageLoader.displayAvatar(context, dialog.getRoleResp().getCoverPicUrl(), holder.avatarView, R.drawable.pic_me_avatar);
            } else {
                ImageLoader.displayImage(dialog.getRoleResp().getCoverPicUrl(), holder.avatarView, R.drawable.pic_me_avatar);
            }
        }
        int commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
        int commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
        if (holder instanceof RightImageViewHolder) {
            commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_left_99;
            commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_left;
        } else {
            commentIconLevel1 = R.drawable.icon_novel_content_comments_bubbles_right_99;
            commentImageLevel2 = R.drawable.icon_novel_content_comments_bubbles_right;
        }
        bindCommentCount(holder.commentCountView, dialog.getCommentCount(),
                commentIconLevel1,
                commentImageLevel2);

        // The picture view and the bean are both passed to bindImageSize, which returns early if
        // either is null.
        bindImageSize(((ImageDialogViewHolder) holder).pictureView, dialog);

        holder.pictureView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onDialogClick(dialog, position, true);
                }
            }
        });
    }

    /**
     * Sizes the picture box from the bean's width and height, then loads the image asynchronously.
     * The URL is stored as a tag so a late result for a recycled view can be recognised.
     */
    private void bindImageSize(final ImageView imageView, DataChapterDetail.DialogRespsBean dialog) {
        if (imageView == null || dialog == null) {
            return;
        }
        final int originalWidth = dialog.getWidth();
        final int originalHeight = dialog.getHeight();
        final String url = dialog.getImageUrl();
        // The tag holds the URL this view currently expects. The GIF callback compares against it,
        // so a download that ends after the view was rebound to another URL is dropped.
        imageView.setTag(R.id.iv_novel_dialog_pic, url);

        // 没有图片地址时以固定大小显示默认封面
        if (TextUtils.isEmpty(url)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // These are raw pixel values, not density-scaled.
            layoutParams.width = 108;
            layoutParams.height = 156;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.fictions_cover_empty);
            return;
        }

        // Worked example on a 1080x1920 screen (max 720x960, min 270). Portrait 600x1200 is taller
        // than 960, so it becomes 480x960. Portrait 100x200 is shorter than 270, so it becomes
        // 135x270. Landscape 1440x720 is wider than 720, so it becomes 720x360. Landscape 200x100
        // becomes 270x135. Integer division truncates.
        if (originalWidth > 0 && originalHeight > 0) {
            int width;
            int height;
            // Portrait images are bounded by height. Square and landscape images take the else
            // branch and are bounded by width.
            if (originalWidth < originalHeight) {
                if (originalHeight > maxImageHeight) {
                    width = (originalWidth * maxImageHeight) / originalHeight;
                    // Scaling to the maximum height can still exceed the maximum width, so width
                    // is clamped and height is recomputed from the width ratio.
                    if (width > maxImageWidth) {
                        width = maxImageWidth;
                        height = (originalHeight * maxImageWidth) / originalWidth;
                    } else {
                        height = maxImageHeight;
                    }
                } else if (originalHeight < minImageHeight) {
                    height = minImageHeight;
                    width = (originalWidth * minImageHeight) / originalHeight;
                } else {
                    width = originalWidth;
                    height = originalHeight;
                }
            } else {
                if (originalWidth > maxImageWidth) {
                    width = maxImageWidth;
                    height = (originalHeight * maxImageWidth) / originalWidth;
                } else if (originalWidth < minImageWidth) {
                    width = minImageWidth;
                    height = (originalHeight * minImageWidth) / originalWidth;
                } else {
                    width = originalWidth;
                    height = originalHeight;
                }
            }
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);
        }

        // Clears the previous image so a recycled view shows nothing while the new one loads.
        imageView.setImageDrawable(null);
        if (DensityUtils.isGifUrl(url)) {//load gif
            // GIFs are downloaded to a file and decoded with GifDrawable. All other images go
            // through displayImageWithSize with the bean's size.
            ImageLoader.downloadFile(context, url, new ImageLoadCallback<File>() {
                @Override
                public boolean onResourceReady(File resource) {
                    if (resource != null && url.equals(imageView.getTag(R.id.iv_novel_dialog_pic))) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;

                }

                @Override
                public boolean onLoadFailed(Exception e) {
                    Logger.printWithTag("novel", "load gif failed");
                    return false;
                }
            });

        } else {
            ImageLoader.displayImageWithSize(url, imageView, originalWidth, originalHeight, new ImageLoadCallback() {
                @Override
                public boolean onLoadFailed(Exception resultException) {
                    // On failure the placeholder is set as the background, and the result comes
                    // from the base callback.
                    imageView.setBackgroundResource(R.drawable.img_novel_img_subtle);
                    return super.onLoadFailed(resultException);
                }

            });
        }
    }


    /**
     * A count of 0 or less hides the badge. A count at or above GuideConfig.limit shows the capped
     * string on the wider bubble. Any other count shows its number: with a limit above 5, a count
     * of 5 shows "5" on the plain bubble.
     */
    private void bindCommentCount(TextView commentCountView, int commentCount, int resIdChar99, int resIdChar) {
        int maxCommentCount = GuideConfig.limit;

        if (commentCount <= 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            if (commentCount >= maxCommentCount) {
                commentCountView.setText(R.string.str_num_more_99);
                commentCountView.setBackgroundResource(resIdChar99);
            } else {
                commentCountView.setText(String.valueOf(commentCount));
                commentCountView.setBackgroundResource(resIdChar);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dialogs.size();
    }

    /**
     * Role id 0 is narration, and content type 2 marks a picture. The sentinel role ids are
     * checked next and map to the synthetic rows, so those rows need no role object. Then a
     * missing role yields -1, and the leader flag picks the right-hand types over the left-hand
     * ones.
     */
    @Override
    public int getItemViewType(int position) {
        DataChapterDetail.DialogRespsBean dialog = dialogs.get(position);
        if (dialog.getRoleId() == 0) {
            if (dialog.getContentType() == 2) {
                return TYPE_CENTER_PICTURE;
            } else {
                return TYPE_ASIDE;
            }
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
            return TYPE_EMPTY;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG) {
            return TYPE_BE_CONTINUED;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG) {
            return TYPE_READ_OVER;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG) {
            return TYPE_BLANK;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_AD_PAGE) {
            return TYPE_AD_PAGE;
        } else if (dialog.getRoleResp() == null) {
            return -1; // 不可用
        } else if (dialog.getRoleResp().getIsLeader() == 1) {
            if (dialog.getContentType() == 2) {
                return TYPE_RIGHT_PICTURE;
            } else {
                return TYPE_PROTAGONIST_TEXT;
            }
        } else {
            if (dialog.getContentType() == 2) {
                return TYPE_LEFT_PICTURE;
            } else {
                return TYPE_SUPPORT_TEXT;
            }
        }
    }


    /**
     * Stores the reference without notifying, so the caller must notify RecyclerView.
     */
    public void setDialogs(ArrayList<DataChapterDetail.DialogRespsBean> dialogs) {
        this.dialogs = dialogs;
    }

    /**
     * The chapterName argument is stored in novelName. Nothing is notified, so the values appear
     * on the next bind of an end row.
     */
    public void setChapterInfo(long chapterId, String chapterName, int chapterIndex, int dialogCount, int viewCount, int likeCount,
                               boolean audioEnabled, int bottomTipCount, boolean bottomTipShown) {
        this.chapterId = chapterId;
        this.novelName = chapterName;
        this.chapterIndex = chapterIndex;
        this.dialogCount = dialogCount;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.audioEnabled = audioEnabled;
        this.bottomTipCount = bottomTipCount;
        this.bottomTipShown = bottomTipShown;
    }

    /**
     * The like count comes first in the arguments, but it is assigned second.
     */
    public void setCounts(int likeCount, int viewCount) {
        this.viewCount = viewCount;
        this.likeCount = likeCount;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public void setBottomTip(int bottomTipCount, boolean bottomTipShown) {
        this.bottomTipCount = bottomTipCount;
        this.bottomTipShown = bottomTipShown;
    }

    public void setReadCallback(FeedEntry readCallback) {
        this.readCallback = readCallback;
    }

    public void setDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the rows. The int passed to onAdClose, onNameClick and onAvatarClick is the
     * ad slot (1 or 2). The int passed to onDialogClick and onVoicePlay is the row position.
     */
    public interface DialogActionListener {
        void onDialogClick(DataChapterDetail.DialogRespsBean dialog, int position, boolean isImage);

        void onContinueReading();

        void onNovelInfoClick(DataNovelInfo novelInfo);

        void onVoicePlay(int position, String voiceUrl);

        void onAdClose(int type);

        void onNameClick(int position);

        void onAvatarClick(int position);
    }

    // *********** ViewHolders ***********

    public class AsideViewHolder extends RecyclerView.ViewHolder {
        public TextView asideView;
        public TextView commentCountView;
        public ImageView voiceView;

        public AsideViewHolder(View itemView) {
            super(itemView);
            asideView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_aside);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);
            voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);
        }
    }

    /**
     * The base class looks up only the voice icon. Each subclass looks up the other views from its
     * own layout, and the separate subclasses let instanceof tell the bubble side.
     */
    public class TextDialogViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public TextView contentView;
        public TextView commentCountView;
        public ImageView voiceView;

        public TextDialogViewHolder(View itemView) {
            super(itemView);

            voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);
        }
    }

    public class ProtagonistTextViewHolder extends TextDialogViewHolder {

        public ProtagonistTextViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_head);
            contentView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_content_text);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);
        }
    }

    public class SupportTextViewHolder extends TextDialogViewHolder {

        public SupportTextViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_head);
            contentView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_content_text);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);
        }
    }

    /**
     * As with the text holders, the base finds only the voice icon. The center subclass never sets
     * nameView, and the center branch of onBindViewHolder never uses it.
     */
    public class ImageDialogViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public ImageView pictureView;
        public TextView commentCountView;
        public ImageView voiceView;


        public ImageDialogViewHolder(View itemView) {
            super(itemView);
            voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);
        }
    }

    public class LeftImageViewHolder extends ImageDialogViewHolder {

        public LeftImageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_nickname);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_avatar);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_pic);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);

        }
    }

    public class RightImageViewHolder extends ImageDialogViewHolder {

        public RightImageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_nickname);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_avatar);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_pic);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);
        }
    }

    public class CenterImageViewHolder extends ImageDialogViewHolder {

        public CenterImageViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_avatar);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_pic);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);

        }
    }

    /**
     * Holds no views and is never bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The continue button is handled directly by the activity. A thanks panel click reports
     * through onContinueReading.
     */
    public class BeContinuedViewHolder extends ChapterEndAdViewHolder {

        private NovelSpecialThanksView thanksView;
        private TextView novelNameView;
        private TextView chapterNumView;
        private TextView continueButton;

        public BeContinuedViewHolder(ReadNovelActivity readNovelActivity, View itemView) {
            super(readNovelActivity, itemView);
            novelNameView = (TextView) itemView.findViewById(R.id.tv_novel_name);
            chapterNumView = (TextView) itemView.findViewById(R.id.tv_current_chapter_num);
            continueButton = (TextView) itemView.findViewById(R.id.btn_continue_reading);
            thanksView = (NovelSpecialThanksView) itemView.findViewById(R.id.view_special_novel);
            thanksView.setPanelListener(new NovelSpecialThanksView.PanelListener() {
                @Override
                public void onPanelClick() {
                    listener.onContinueReading();
                }
            });
            continueButton.setOnClickListener((ReadNovelActivity) NovelDialogAdapter.this.context);
        }
    }

    /**
     * Ad slot shared by both end-of-chapter rows. bindReadCallback, bindCounts and the other bind
     * calls made on these holders come from ReadNovelBottomViewHolder.
     */
    public class ChapterEndAdViewHolder extends ReadNovelBottomViewHolder {
        View endAdLayout;
        FrameLayout adContainer;
        TextView memberFreeAdView;
        TextView watchVideoAdView;

        public ChapterEndAdViewHolder(ReadNovelActivity readNovelActivity, View itemView) {
            super(readNovelActivity, itemView);
            endAdLayout = itemView.findViewById(R.id.chapter_end_ad_layout);
            adContainer = (FrameLayout) itemView.findViewById(R.id.item_novel_end_ad_contain);
            memberFreeAdView = (TextView) itemView.findViewById(R.id.tv_member_free_ad);
            watchVideoAdView = (TextView) itemView.findViewById(R.id.tv_watch_video_free_ad);
        }
    }

    /**
     * Has the same thanks-panel wiring as the to-be-continued row, but without the title, chapter
     * number or continue button.
     */
    public class ReadOverViewHolder extends ChapterEndAdViewHolder {

        private NovelSpecialThanksView thanksView;

        public ReadOverViewHolder(ReadNovelActivity readNovelActivity, View itemView) {
            super(readNovelActivity, itemView);
            thanksView = (NovelSpecialThanksView) itemView.findViewById(R.id.view_special_novel);
            thanksView.setPanelListener(new NovelSpecialThanksView.PanelListener() {
                @Override
                public void onPanelClick() {
                    listener.onContinueReading();
                }
            });
        }
    }

    public class PageAdViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView commentCountView;
        View pageAdLayout;
        LinearLayout adContainer;
        TextView memberFreeAdView;
        TextView watchVideoAdView;
        TextView continueReadingButton;

        public PageAdViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_novel_dialog_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_novel_dialog_content_text);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_dialog_comment_count);
            // The badge is hidden once here. The payload path never handles this holder type, so
            // the badge stays hidden.
            commentCountView.setVisibility(View.GONE);
            pageAdLayout = itemView.findViewById(R.id.chapter_page_ad_layout);
            adContainer = (LinearLayout) itemView.findViewById(R.id.item_novel_ad_page_contain);
            memberFreeAdView = (TextView) itemView.findViewById(R.id.tv_member_free_ad);
            watchVideoAdView = (TextView) itemView.findViewById(R.id.tv_watch_video_free_ad);
            continueReadingButton = (TextView) itemView.findViewById(R.id.btn_continue_reading);
            // The context is used as the click listener, so ReadNovelActivity must implement
            // View.OnClickListener.
            continueReadingButton.setOnClickListener((ReadNovelActivity) NovelDialogAdapter.this.context);
        }
    }

    /**
     * Returns the tappable content of a dialog row: the narration text, the bubble text or the
     * picture. Any other row gets null.
     */
    public View getContentView(RecyclerView.ViewHolder holder) {
        View contentView = null;
        if (holder instanceof AsideViewHolder) {
            contentView = ((AsideViewHolder) holder).asideView;
        } else if (holder instanceof TextDialogViewHolder) {
            contentView = ((TextDialogViewHolder) holder).contentView;
        } else if (holder instanceof ImageDialogViewHolder) {
            contentView = ((ImageDialogViewHolder) holder).pictureView;
        }
        return contentView;
    }

    /**
     * Returns the voice icon for the narration, text and picture families, and null for any other
     * row.
     */
    public View getVoiceView(RecyclerView.ViewHolder holder) {
        View voiceView = null;
        if (holder instanceof AsideViewHolder) {
            voiceView = ((AsideViewHolder) holder).voiceView;
        } else if (holder instanceof TextDialogViewHolder) {
            voiceView = ((TextDialogViewHolder) holder).voiceView;
        } else if (holder instanceof ImageDialogViewHolder) {
            voiceView = ((ImageDialogViewHolder) holder).voiceView;
        }
        return voiceView;

    }

    /**
     * The inserted bean must be a spacer; anything else throws. It goes in at clickPosition, which
     * must be an existing index, so it cannot be appended at the end. For a list of 10 and
     * clickPosition 3, the list grows to 11 and rows 4 to 10 are rebound so their captured
     * positions update.
     */
    public void insertBlankDialog(DataChapterDetail.DialogRespsBean blankDialog, int clickPosition) {
        if (blankDialog == null || blankDialog.getRoleId() != DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG) {
            throw new IllegalStateException("dialog is null or roleId not BLANK");
        }

        if (clickPosition < 0 || clickPosition >= dialogs.size()) {
            return;
        }
        dialogs.add(clickPosition, blankDialog);
        notifyItemInserted(clickPosition);
        notifyItemRangeChanged(clickPosition + 1, dialogs.size() - clickPosition - 1);
    }

    /**
     * Removes the row only when it is a spacer; other rows and out-of-range indexes are ignored.
     * The rows from the removed index onward are rebound to refresh their captured positions.
     */
    public void removeBlankDialog(int dialogIndex) {
        if (dialogIndex < 0 || dialogIndex >= dialogs.size()) {
            return;
        }
        DataChapterDetail.DialogRespsBean spacerDialog = dialogs.get(dialogIndex);
        if (spacerDialog != null && spacerDialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG) {
            dialogs.remove(dialogIndex);
            notifyItemRemoved(dialogIndex);
            notifyItemRangeChanged(dialogIndex, dialogs.size() - 1);
        }
    }

    public void updateCommentCount(int commentCount, int position) {
        if (position >= 0 && position < dialogs.size()) {
            dialogs.get(position).setCommentCount(commentCount);
            // Payload 0 routes to the badge-only branch of the three-argument onBindViewHolder.
            // Out-of-range positions are ignored.
            notifyItemChanged(position, Integer.valueOf(0)); // update parts;
        }
    }

    /**
     * The button is hidden when the bean has no material or no voice URL. Otherwise it is shown, a
     * tap reports the row position and URL, and the animation is synced to isPlaying.
     */
    public void bindVoicePlay(ImageView button, final DataChapterDetail.DialogRespsBean.DialogMaterialResp materialBean,
                              final int position, boolean isPlaying, final DataChapterDetail.DialogRespsBean.RoleRespBean roleResp) {
        if (materialBean == null) {
            button.setVisibility(View.GONE);
            return;
        }
        final DataMediaRes voice = materialBean.getVoiceResource();
        if (voice != null && !TextUtils.isEmpty(voice.getUrl())) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVoicePlay(position, voice.getUrl());
                    }
                }
            });

            applyVoiceAnimation(button, roleResp, isPlaying);

        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Only 1 means playing; any other value stores false. The isPlaying value itself becomes the
     * notify payload, and the three-argument onBindViewHolder routes it.
     */
    public void setAudioPlaying(int position, int isPlaying) {
        if (dialogs != null && dialogs.size() > 0 && position < dialogs.size()) {
            DataChapterDetail.DialogRespsBean dialogRespsBean = dialogs.get(position);
            if (dialogRespsBean != null) {
                dialogRespsBean.setAudioPlaying(isPlaying == 1);
                notifyItemChanged(position, Integer.valueOf(isPlaying));
            }
        }
    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
            View blankView = itemView.findViewById(R.id.dialog_comment_blank_view);
            ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
            // Makes the spacer nearly a full screen tall: the screen height minus
            // ScreenUtils.dip2px of 127. If dip2px returns 381, a 1920-pixel screen gives 1539.
            layoutParams.height = ScreenUtils.getScreenHeight(itemView.getContext()) - ScreenUtils.dip2px(itemView.getContext(), 127.0F);
            blankView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also overwrites novelName, replacing any value set by setChapterInfo. A null list is turned
     * into an empty one at bind time.
     */
    public void setThanksUsers(List<DataNoticeThanksUsers> dataNoticeThanksUsers, long novelId, String novelName) {
        this.thanksUsers = dataNoticeThanksUsers;
        this.novelId = novelId;
        this.novelName = novelName;
    }

    /**
     * adShowing is cleared only when a null ad arrives for slot 1. Any non-null ad, or a null ad
     * for slot 2, sets it. So setExpressAd(null, 2) makes page-ad rows show the close view.
     */
    public void setExpressAd(TTNativeExpressAd ad, int position) {
        if (ad == null && position == 1) {
            adShowing = false;
        } else {
            adShowing = true;
        }
        this.expressAd = ad;
    }

    /**
     * Passed to bindRecommendNovels on both end-of-chapter rows.
     */
    public void setNovelInfos(List<DataNovelInfo> novelInfo) {
        this.novelInfoList = novelInfo;
    }
}
