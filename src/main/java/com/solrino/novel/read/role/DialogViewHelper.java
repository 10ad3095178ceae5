/*
 * Turns chapter dialog records into list rows. getViewType classifies a dialog by content type,
 * role and scene, and createViewHolder inflates the matching layout for that type. bindViewHolder
 * then forwards each bind to the holder's bindStage. The nested holders map their layout views
 * onto the DialogRoleViewHolder fields, and image holders size and load their picture through
 * loadDialogPicture. Static screen-derived bounds and the blank-row offsets are shared by all
 * holders for the life of the process.
 */
package com.solrino.novel.read.role;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.guide.GuideConfig;
import com.solrino.novel.reading.ScreenUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 现在对话类型主要分为旁白文案、主角文案、配角文案、左图文（配角）、右图文（主角）、中间图片
 */
public class DialogViewHelper {
    /**
     * Mutable static offset subtracted from the screen height by BlankViewHolder; it starts at
     * zero, which makes a blank row as tall as the screen.
     */
    public static int  BLANK_VIEW_OFFSET;
    /**
     * Added to BLANK_VIEW_OFFSET only for rows in AVG mode.
     */
    public static int  AVG_BLANK_VIEW_OFFSET;
    /**
     * bindCommentCount receives these same integers as its style key, so the type values also pick
     * the badge artwork; for example, TYPE_PROTAGONIST_TEXT (1) gets the left bubble and
     * TYPE_SUPPORT_TEXT (2) the right one.
     */
    public static final int TYPE_ASIDE           = 0x00;
    public static final int TYPE_PROTAGONIST_TEXT = 0x01;
    public static final int TYPE_SUPPORT_TEXT     = 0x02;
    public static final int TYPE_LEFT_IMAGE       = 0x03;
    public static final int TYPE_RIGHT_IMAGE      = 0x04;
    public static final int TYPE_CENTER_IMAGE     = 0x05;

    public static final int TYPE_AVG_ASIDE           = 0x06;
    public static final int TYPE_AVG_PROTAGONIST_TEXT = 0x07;
    public static final int TYPE_AVG_SUPPORT_TEXT     = 0x08;
    public static final int TYPE_AVG_LEFT_IMAGE       = 0x09;
    public static final int TYPE_AVG_RIGHT_IMAGE      = 0x0A;

    public static final int TYPE_OPTIONS            = 0x0B;

    public static final int TYPE_AVG_CENTER_IMAGE   = 0X0C;

    public static final int TYPE_EMPTY            = 0X14;
    public static final int TYPE_CONTINUE_READ    = 0x15;
    public static final int TYPE_READ_OVER        = 0x16;
    public static final int TYPE_READ_BLANK       = 0x17;

    public static final int DIALOG_SIZE_228 = 228;
    public static final int DIALOG_SIZE_173 = 173;
    public static final int DIALOG_SIZE_268 = 268;
    public static final int DIALOG_SIZE_264 = 264;
    public static final int DIALOG_SIZE_198 = 198;
    public static final int DIALOG_SIZE_250 = 250;
    public static final int DIALOG_SIZE_138 = 138;
    public static final int DIALOG_SIZE_100 = 100;

    /**
     * The checks run in order: content type 4 wins over any role. A role id of 0 means narration,
     * and the four special role ids map to their placeholder types. Every other role is split by
     * getIsLeader, and getRoleResp must be non-null for those roles. Example: a leader dialog with
     * content type 2 in AVG mode returns TYPE_AVG_RIGHT_IMAGE. The same dialog outside AVG mode
     * returns TYPE_RIGHT_IMAGE.
     */
    public static int getViewType(DataChapterDetail.DialogRespsBean dialog, int index, int total) {

        if (dialog.getContentType() == 4) {
            //当时一个选项的时候
            return TYPE_OPTIONS;
        } else if (dialog.getRoleId() == 0) {
            //旁白文案
            if (dialog.getContentType() == 2) {
                // Content type 2 marks a picture, so narration with a picture becomes a center
                // image row.
                if (dialog.getSceneType() == SceneType.AVG_MODE) {
                    return TYPE_AVG_CENTER_IMAGE;
                }
                return TYPE_CENTER_IMAGE;
            } else {
                if (dialog.getSceneType() == SceneType.AVG_MODE) {
                    return TYPE_AVG_ASIDE;
                }
                return TYPE_ASIDE;
            }

        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
            return TYPE_EMPTY;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG) {
            return TYPE_CONTINUE_READ;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG) {
            return TYPE_READ_OVER;
        } else if (dialog.getRoleId() == DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG) {
            return TYPE_READ_BLANK;
        } else {
            // Leaders get right-side rows and every other role gets left-side rows.
            if (dialog.getRoleResp().getIsLeader() == 1) {
                if (dialog.getContentType() == 2) {
                    if (dialog.getSceneType() == SceneType.AVG_MODE) {
                        return TYPE_AVG_RIGHT_IMAGE;
                    }
                    return TYPE_RIGHT_IMAGE;
                }
                if (dialog.getSceneType() == SceneType.AVG_MODE) {
                    return TYPE_AVG_PROTAGONIST_TEXT;
                }
                return TYPE_PROTAGONIST_TEXT;
            } else {
                if (dialog.getContentType() == 2) {
                    if (dialog.getSceneType() == SceneType.AVG_MODE) {
                        return TYPE_AVG_LEFT_IMAGE;
                    }
                    return TYPE_LEFT_IMAGE;
                }
                if (dialog.getSceneType() == SceneType.AVG_MODE) {
                    return TYPE_AVG_SUPPORT_TEXT;
                }
                return TYPE_SUPPORT_TEXT;
            }

        }

    }

    /**
     * TYPE_CONTINUE_READ, TYPE_READ_OVER and any unknown type fall through to the default AVG
     * aside holder. Empty and blank holders get no listener.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, int type, RoleClickListener listener) {

        switch (type) {
            case TYPE_ASIDE:
                return new AsideViewHolder(View.inflate(context, R.layout.item_novel_aside, null), listener);
            case TYPE_AVG_ASIDE:
                return new AsideViewHolder(View.inflate(context, R.layout.item_novel_avg_aside, null),listener);
            case TYPE_PROTAGONIST_TEXT:
                return new ProtagonistTextViewHolder(View.inflate(context, R.layout.item_novel_protagonist_text, null),
                        listener);
            case TYPE_AVG_PROTAGONIST_TEXT:
                return new ProtagonistTextViewHolder(View.inflate(context, R.layout.item_novel_protagonist_avg, null),
                        listener);
            case TYPE_SUPPORT_TEXT:
                return new SupportTextViewHolder(View.inflate(context, R.layout.item_novel_support_text, null), listener);
            case TYPE_AVG_SUPPORT_TEXT:
                return new SupportTextViewHolder(View.inflate(context, R.layout.item_novel_support_avg, null), listener);
            case TYPE_LEFT_IMAGE:
                return new LeftImageViewHolder(View.inflate(context, R.layout.item_novel_left_image_chat, null),
                        listener);
            case TYPE_AVG_LEFT_IMAGE:
                return new LeftImageViewHolder(View.inflate(context,R.layout.item_novel_avg_left_image, null),
                        listener);
            case TYPE_RIGHT_IMAGE:
                return new RightImageViewHolder(View.inflate(context, R.layout.item_novel_right_image_chat, null),
                        listener);
            case TYPE_AVG_RIGHT_IMAGE:
                return new RightImageViewHolder(View.inflate(context, R.layout.item_novel_avg_right_image, null),
                        listener);
            // Both center types share one layout, so AVG mode changes nothing for center images.
            case TYPE_CENTER_IMAGE:
            case TYPE_AVG_CENTER_IMAGE:
                return new CenterImageViewHolder(View.inflate(context, R.layout.item_novel_center_iamge, null), listener);
            case TYPE_OPTIONS:
                return new BranchOptionsViewHolder(
                        View.inflate(context, R.layout.item_novel_options, null), listener);
            case TYPE_EMPTY:
                return new EmptyViewHolder(View.inflate(context, R.layout.item_novel_empty, null));
            case TYPE_READ_BLANK:
                return new BlankViewHolder(View.inflate(context, R.layout.item_novel_blank, null));
            default:
                return new AsideViewHolder(View.inflate(context, R.layout.item_novel_avg_aside, null), listener);
        }

    }

    /**
     * Holders that do not implement RoleView are skipped without an error.
     */
    public static void bindViewHolder(IAvgNovelStage baseAvgActivity, RecyclerView.ViewHolder holder, DataChapterDetail.DialogRespsBean dialogRespsBean
            , int position, Context context) {
        // Holders that are not a RoleView are not bound at all.
        if (holder instanceof RoleView) {
            Logger.log("AVG Role", "convert holeder = " + holder.hashCode() + ", dialog id" +
                    " = " + dialogRespsBean
                    .getDialogId());
            ((RoleView) holder).bindStage(baseAvgActivity, context, dialogRespsBean, position);
        }
    }

    /**
     * Text row for the leading role; its content text scrolls inside a fixed area.
     */
    public static class ProtagonistTextViewHolder extends DialogRoleViewHolder {
        public View clickArea;
        public ProtagonistTextViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_novel_dialog_name);
            this.avatarView = itemView.findViewById(R.id.iv_novel_dialog_head);
            this.contentView = itemView.findViewById(R.id.tv_novel_dialog_content_text);
            ((TextView) this.contentView).setMovementMethod(ScrollingMovementMethod.getInstance());
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.clickArea = itemView.findViewById(R.id.rl_click_content);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public ProtagonistTextViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return avatarView;
        }

        @Override
        public View getFooterView() {
            return nameView;
        }

        @Override
        public void bindStage(IAvgNovelStage baseAvgActivity, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean
                , int position) {
            ((TextView) this.contentView).scrollTo(0,0);
            super.bindStage(baseAvgActivity, context, dialogRespsBean, position);
        }
    }

    /**
     * Text row for non-leading roles; binds the same way as the protagonist row but has no click
     * area field.
     */
    public static class SupportTextViewHolder extends DialogRoleViewHolder {


        public SupportTextViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_novel_dialog_name);
            this.avatarView = itemView.findViewById(R.id.iv_novel_dialog_head);
            this.contentView = itemView.findViewById(R.id.tv_novel_dialog_content_text);
            ((TextView) this.contentView).setMovementMethod(ScrollingMovementMethod.getInstance());
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public SupportTextViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return avatarView;
        }

        @Override
        public View getFooterView() {
            return nameView;
        }

        @Override
        public void bindStage(IAvgNovelStage baseAvgActivity, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean, int position) {
            ((TextView) this.contentView).scrollTo(0,0);
            super.bindStage(baseAvgActivity,context,dialogRespsBean,position);
        }
    }

    /**
     * Bounds in pixels, computed lazily from the first context seen and kept in static fields;
     * they are recomputed only while one of them is still zero.
     */
    private static int MAX_IMAGE_WIDTH ;
    private static int MAX_IMAGE_HEIGHT ;
    private static int MIN_IMAGE_WIDTH ;
    private static int MIN_IMAGE_HEIGHT ;

    public static void loadDialogPicture(ImageView imageView, DataChapterDetail.DialogRespsBean dialogRespsBean
            , Context context) {
        if (MAX_IMAGE_HEIGHT == 0 || MAX_IMAGE_WIDTH == 0 || MIN_IMAGE_HEIGHT == 0 || MIN_IMAGE_WIDTH == 0) {
            // Example for a 1080x1920 screen: max width 720, max height 960, min width and height
            // 270.
            MAX_IMAGE_WIDTH = ScreenUtils.getScreenWidth(context) * 2 / 3;
            MAX_IMAGE_HEIGHT = ScreenUtils.getScreenHeight(context) / 2;
            MIN_IMAGE_WIDTH = ScreenUtils.getScreenWidth(context) / 4;
            MIN_IMAGE_HEIGHT = MIN_IMAGE_WIDTH;
        }
        if (imageView == null || dialogRespsBean == null) {
            return;
        }
        // The tag records which URL this view is currently meant to show, so asynchronous results
        // for an older bind can be recognised and dropped.
        imageView.setTag(R.id.iv_novel_dialog_pic, dialogRespsBean.getImageUrl());
        int w = dialogRespsBean.getWidth();
        int h = dialogRespsBean.getHeight();
        String url = dialogRespsBean.getImageUrl();
        // With no URL, the view gets a fixed 108x156 pixel size and the empty-cover drawable, and
        // nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = 108;
            layoutParams.height = 156;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.fictions_cover_empty);
            return;
        }
        // Unknown dimensions make the view wrap its content; the same non-positive w and h are
        // then passed on to loadImage.
        if (w <= 0 || h <= 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);
        } else {
            // Wide or square images are clamped by width and their height is scaled to keep the
            // ratio. Integer division truncates the result. With the 1080x1920 bounds, 1440x900
            // becomes 720x450 and 200x100 becomes 270x135.
            if (w >= h) {
                if (w > MAX_IMAGE_WIDTH) {
                    h = h * MAX_IMAGE_WIDTH / w;
                    w = MAX_IMAGE_WIDTH;
                } else if (w < MIN_IMAGE_WIDTH) {
                    h = h * MIN_IMAGE_WIDTH / w;
                    w = MIN_IMAGE_WIDTH;
                }
            } else {
                // Tall images are clamped by height. The width that would give is checked against
                // the width cap, and the image is scaled by width instead when the cap is
                // exceeded. With the 1080x1920 bounds, 1000x1100 gives a width of 872, which is
                // over 720, so the result is 720x792; 400x2000 becomes 192x960.
                if (h > MAX_IMAGE_HEIGHT) {
                    //默认宽度和高度都不起作用的话以宽度为基准
                    int width = w * MAX_IMAGE_HEIGHT / h;
                    if (width > MAX_IMAGE_WIDTH) {
                        h = h * MAX_IMAGE_WIDTH / w;
                        w = MAX_IMAGE_WIDTH;
                    } else {
                        w = width;
                        h = MAX_IMAGE_HEIGHT;
                    }
                } else if (h < MIN_IMAGE_HEIGHT) {
                    w = w * MIN_IMAGE_HEIGHT / h;
                    h = MIN_IMAGE_HEIGHT;
                }
            }
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            imageView.setLayoutParams(layoutParams);
        }

        // Clears the previous picture so a recycled view shows nothing while the new one loads.
        imageView.setImageDrawable(null);
        // GIFs are fetched as a file and played through GifDrawable; other images are loaded
        // directly into the view at the computed size.
        if (DensityUtils.isGif(url)) {
            ImageLoader.loadFile(context, url, new ImageLoadCallback<File>() {

                @Override
                public boolean onSuccess(File drawable) {
                    // The view was rebound to another URL while the file loaded, so this result is
                    // dropped.
                    if (!url.equals(imageView.getTag(R.id.iv_novel_dialog_pic))) {
                        return true;
                    }
                    try {
                        GifDrawable gifFromFile = new GifDrawable(drawable);
                        gifFromFile.setLoopCount(0xFFFA);
                        imageView.setImageDrawable(gifFromFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onFailure(Exception exception) {
                    Logger.log("novel", "load gif failed");
                    return true;
                }
            });

        } else {
            ImageLoader.loadImage(url, imageView, w, h, new ImageLoadCallback<Object>() {
                @Override
                public boolean onSuccess(Object drawable) {
                    return super.onSuccess(drawable);
                }

                @Override
                public boolean onFailure(Exception exception) {
                    // On failure, the fallback drawable is set as the background, so it shows
                    // behind the empty image.
                    imageView.setBackgroundResource(R.drawable.img_novel_img_subtle);
                    return false;
                }
            });
        }


    }

    /**
     * The type picks a pair of badge drawables, one for counts at or above GuideConfig.limit and
     * one for smaller counts. Types 0, 2, 3 and 5 use the right bubble pair and types 1 and 4 the
     * left bubble pair. Types 7 and 10 use the oneself_left_99 and oneself pair. Types 6, 8, 9, 12
     * and every other value use the oneself_right_99 and others pair.
     */
    public static void bindCommentCount(TextView tvCommentCount, int commentCount, int type) {
        int bg99;
        int bg;
        if (type == 0) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_right_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_right;
        } else if (type == 2) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_right_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_right;
        } else if (type == 3) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_right_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_right;
        } else if (type == 5) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_right_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_right;
        } else if (type == 1) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_left_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_left;
        } else if (type == 4) {
            bg99 = R.drawable.icon_novel_content_comments_bubbles_left_99;
            bg = R.drawable.icon_novel_content_comments_bubbles_left;
        } else if (type == 6) {
            bg99 = R.drawable.icon_comments_oneself_right_99;
            bg = R.drawable.icon_comments_others;
        } else if (type == 7) {
            bg99 = R.drawable.icon_comments_oneself_left_99;
            bg = R.drawable.icon_comments_oneself;
        } else if (type == 8) {
            bg99 = R.drawable.icon_comments_oneself_right_99;
            bg = R.drawable.icon_comments_others;
        } else if (type == 9) {
            bg99 = R.drawable.icon_comments_oneself_right_99;
            bg = R.drawable.icon_comments_others;
        } else if (type == 10) {
            bg99 = R.drawable.icon_comments_oneself_left_99;
            bg = R.drawable.icon_comments_oneself;
        } else if (type == 12) {
            bg99 = R.drawable.icon_comments_oneself_right_99;
            bg = R.drawable.icon_comments_others;
        } else {
            bg99 = R.drawable.icon_comments_oneself_right_99;
            bg = R.drawable.icon_comments_others;
        }
        // Zero or negative counts hide the badge entirely.
        if (commentCount <= 0) {
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.VISIBLE);
            // Counts at or above the limit show the fixed "more" string instead of the number.
            if (commentCount >= GuideConfig.limit) {
                tvCommentCount.setText(R.string.str_num_more_99);
                tvCommentCount.setBackgroundResource(bg99);
            } else {
                tvCommentCount.setText(String.valueOf(commentCount));
                tvCommentCount.setBackgroundResource(bg);
            }
        }
    }

    /**
     * Image row for non-leading roles; its name, avatar, picture, badge and voice views come from
     * the left image layouts.
     */
    public static class LeftImageViewHolder extends BaseImageDialogViewHolder {

        public LeftImageViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_novel_dialog_name);
            this.avatarView = itemView.findViewById(R.id.iv_novel_dialog_head);
            this.pictureView = itemView.findViewById(R.id.iv_novel_dialog_pic);
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public LeftImageViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return avatarView;
        }

        @Override
        public View getFooterView() {
            return nameView;
        }
    }

    public static class RightImageViewHolder extends BaseImageDialogViewHolder {

        /**
         * Private, so outside code can only create this holder through the listener constructor.
         */
        private RightImageViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_novel_dialog_name);
            this.avatarView = itemView.findViewById(R.id.iv_novel_dialog_head);
            this.pictureView = itemView.findViewById(R.id.iv_novel_dialog_pic);
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public RightImageViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return avatarView;
        }

        @Override
        public View getFooterView() {
            return nameView;
        }

    }

    /**
     * Picture row for narration; it has an avatar view but no name, so getFooterView returns null.
     */
    public static class CenterImageViewHolder extends BaseImageDialogViewHolder {

        public CenterImageViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.iv_novel_dialog_avatar);
            this.pictureView = itemView.findViewById(R.id.iv_novel_dialog_pic);
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public CenterImageViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return avatarView;
        }

        @Override
        public View getFooterView() {
            return null;
        }
    }

    /**
     * Narration text row; it has no header or footer view.
     */
    public static class AsideViewHolder extends DialogRoleViewHolder {

        public AsideViewHolder(View itemView) {
            super(itemView);
            this.contentView =  itemView.findViewById(R.id.tv_novel_dialog_aside);
            this.extraView = itemView.findViewById(R.id.tv_dialog_comment_count);
            this.voiceView = itemView.findViewById(R.id.iv_voice);
        }

        public AsideViewHolder(View itemView, RoleClickListener listener) {
            this(itemView);
            setClickListener(listener);
        }

        @Override
        public View getHeaderView() {
            return null;
        }

        @Override
        public View getFooterView() {
            return null;
        }

        @Override
        public void bindStage(IAvgNovelStage baseAvgActivity, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean
                , int position) {
            // Only AVG mode makes the narration text scroll, and its scroll offset is reset before
            // each bind; other scenes keep whatever the layout defines.
            if (dialogRespsBean.getSceneType() == SceneType.AVG_MODE) {
                ((TextView) this.contentView).setMovementMethod(ScrollingMovementMethod.getInstance());
                ((TextView) this.contentView).scrollTo(0,0);
            }
            super.bindStage(baseAvgActivity,context,dialogRespsBean,position);
        }
    }

    public static class EmptyViewHolder extends EmptyRoleViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Filler row whose height makes the remaining space up to one screen height; it does not call
     * super, so no click or badge is bound.
     */
    public static class BlankViewHolder extends EmptyRoleViewHolder {
        /**
         * Captured from the item view and used for the screen height instead of the context passed
         * to bindStage.
         */
        private Context context;
        public BlankViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.emptyView = itemView.findViewById(R.id.dialog_comment_blank_view);
        }

        @Override
        public void bindStage(IAvgNovelStage baseAvgActivity, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean, int position) {
            // Example: a 1920 pixel screen with BLANK_VIEW_OFFSET 300 and AVG_BLANK_VIEW_OFFSET
            // 100 gives 1620 pixels outside AVG mode and 1520 in AVG mode.
            int height = BLANK_VIEW_OFFSET;
            if (dialogRespsBean.getSceneType() == SceneType.AVG_MODE) {
                height += AVG_BLANK_VIEW_OFFSET;
            }
            setEmptyHeight(ScreenUtils.getScreenHeight(this.context) - height);
        }
    }


    /**
     * Shared base for picture rows. The picture acts as the content view, so the base click
     * handler lands on the image. isNameVisible returns true, and that value is passed to the
     * content-click callback.
     */
    public static abstract class BaseImageDialogViewHolder extends DialogRoleViewHolder {

        public ImageView pictureView;
        public BaseImageDialogViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isNameVisible() {
            return true;
        }

        @Override
        public View getContentView() {
            return pictureView;
        }

        @Override
        public void bindStage(IAvgNovelStage baseAvgActivity, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean
                , int position) {
            // The base bind runs first, then the picture is sized and loaded; loadDialogPicture
            // reads width, height and URL from the same dialog.
            super.bindStage(baseAvgActivity, context, dialogRespsBean, position);
            loadDialogPicture(pictureView,dialogRespsBean,context);
        }
    }
}
