/*
 * Bottom panel for sharing. Callers chain setters onto a new dialog (room or content ids, content,
 * share type, sender) and then show it. The channel buttons call share, which passes the stored
 * content and ids to the share service and closes the panel. The save button instead posts a
 * ShareEvent on the bus. show(content, platform, ...) can skip the panel and share at once when
 * given a channel constant.
 */
package com.solrino.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.utils.CountDownHelper;

/**
 * 分享面板：选择分享渠道，交给分享服务分享准备好的内容；“保存到本地”发出 {@link ShareEvent}，由发起分享的页面处理。
 */
public class ShareDialog extends Dialog {

    /**
     * The channel constants go straight to the share service as its channel argument and also set
     * the valid platform range in show(Object, int, String, int), so they must stay consecutive
     * from WECHAT to WEIBO.
     */
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_MOMENTS = 2;
    public static final int CHANNEL_QQ = 3;
    public static final int CHANNEL_WEIBO = 4;
    /**
     * 保存到本地，与 ShareEvent 的状态 4 对应
     */
    public static final int ACTION_SAVE_LOCAL = 4;

    /**
     * Kept so setShareEnabled can hide the whole channel row after construction.
     */
    private final View shareLayout;
    private long roomId;
    private long contentId;
    private long parentId;
    private int contentType;
    private int bizType;
    private int shareType;
    private int senderId;
    private DataShareContent shareContent;

    public ShareDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent because the dialog has none yet; the panel's width and position
        // are set in show().
        View root = LayoutInflater.from(context).inflate(R.layout.layout_share_dialog, null);
        shareLayout = root.findViewById(R.id.ll_share_channels);
        bindChannel(root, R.id.tv_share_wechat, CHANNEL_WECHAT);
        bindChannel(root, R.id.tv_share_moments, CHANNEL_MOMENTS);
        bindChannel(root, R.id.tv_share_qq, CHANNEL_QQ);
        bindChannel(root, R.id.tv_share_weibo, CHANNEL_WEIBO);
        root.findViewById(R.id.tv_share_save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries shareType and senderId, so a listening page can compare
                // senderId with its own and ignore saves started elsewhere; the panel closes after
                // posting.
                BusProvider.getInstance().post(new ShareEvent(ACTION_SAVE_LOCAL, shareType, senderId));
                dismiss();
            }
        });
        root.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own backgrounds show instead of
            // the theme's default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * @param screenShotHelper 页面的截屏监听，分享面板不改变它
     */
    public ShareDialog(Context context, CountDownHelper screenShotHelper) {
        this(context);
    }

    private void bindChannel(View root, int id, final int channel) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(channel);
            }
        });
    }

    private void share(int channel) {
        // contentId wins whenever it is non-zero, so prepare(0, novelId, ...) shares the work
        // itself, and a non-zero chapter id shares that chapter.
        long singleId = contentId != 0 ? contentId : parentId;
        ServiceHub.getInstance().getShareService().shareContent(getContext(), null, shareContent, shareContent,
                roomId, singleId, contentType, channel);
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Applied on every show: the window spans the full width and sits at the bottom of the
        // screen.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * 分享直播间
     */
    public ShareDialog setRoomInfo(long roomId, int type) {
        this.roomId = roomId;
        this.contentType = type;
        return this;
    }

    public ShareDialog prepare(long roomId, int type) {
        return setRoomInfo(roomId, type);
    }

    /**
     * 分享作品的章节；chapterId 为 0 时分享作品本身
     */
    public ShareDialog prepare(long chapterId, long novelId, DataNovelDetailWithUserInfo novel, int type) {
        this.contentId = chapterId;
        this.parentId = novelId;
        this.contentType = type;
        return this;
    }

    /**
     * Only the id and type change; content and parent id from earlier calls stay as they were.
     */
    public ShareDialog setShareId(long id, int type) {
        this.contentId = id;
        this.contentType = type;
        return this;
    }

    /**
     * bizType is only stored here and read back through getBizType.
     */
    public ShareDialog setShareContent(long id, int bizType, DataShareContent content, int type) {
        this.contentId = id;
        this.bizType = bizType;
        this.shareContent = content;
        this.contentType = type;
        return this;
    }

    public ShareDialog setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    /**
     * false 时隐藏分享渠道，只能保存或取消
     */
    public ShareDialog setShareEnabled(boolean enabled) {
        // Hides all four channel buttons together, leaving only save and cancel.
        shareLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 发起分享的页面，结果事件带上它以便页面认领
     */
    public ShareDialog setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public ShareDialog setTarget(int senderId) {
        return setSenderId(senderId);
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * Shares the given content: straight to the platform when one of the channels is named,
     * otherwise by showing the panel.
     */
    public void show(Object content, int platform, String sharePosition, int shareType) {
        // A content object of any other type leaves the content set earlier in place.
        if (content instanceof DataShareContent) {
            this.shareContent = (DataShareContent) content;
        }
        this.shareType = shareType;
        // Platforms 1 to 4 share at once without showing the panel; any other value, such as 0,
        // opens the panel.
        if (platform >= CHANNEL_WECHAT && platform <= CHANNEL_WEIBO) {
            share(platform);
        } else {
            show();
        }
    }
}
