/*
 * Wraps the base share dialog so that many differently named setters all lead to a few base calls.
 * Those base calls are setShareId, setShareContent, setRoomInfo, prepare and setSenderId. Every
 * setter returns this dialog, so calls can be chained in the app's own type.
 */
package com.solrino.kilanovel.view;

import android.content.Context;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.utils.CountDownHelper;

/**
 * 应用各页面的分享面板：即 {@link com.solrino.base.view.ShareDialog}，用应用页面调用的名字设置分享内容和发起页面。
 */
public class ShareDialog extends com.solrino.base.view.ShareDialog {

    public ShareDialog(Context context, CountDownHelper screenShotHelper) {
        super(context, screenShotHelper);
    }

    /** 按 id 分享（id 为 0 时分享页面本身） */
    public ShareDialog setShareParams(long id, int type) {
        setShareId(id, type);
        return this;
    }

    /**
     * setContent, setShareContent and setShareTarget are plain aliases of setShareParams(id,
     * type). All of them end in setShareId.
     */
    public ShareDialog setContent(long id, int type) {
        return setShareParams(id, type);
    }

    public ShareDialog setShareContent(long id, int type) {
        return setShareParams(id, type);
    }

    public ShareDialog setShareTarget(long id, int type) {
        return setShareParams(id, type);
    }

    /** 带截图内容分享 */
    public ShareDialog setShareData(long id, int bizType, DataShareContent content, int type) {
        setShareContent(id, bizType, content, type);
        return this;
    }

    /**
     * This overload takes the content first and passes the arguments in setShareData's order.
     */
    public ShareDialog setShareParams(DataShareContent content, long id, int bizType, int type) {
        return setShareData(id, bizType, content, type);
    }

    /** 分享用户主页；昵称由分享服务按 uid 取得 */
    public ShareDialog setShareUser(long uid, long roomId, String nickname, int type) {
        // Room info is set before the uid. Both calls get the same type.
        setRoomInfo(roomId, type);
        setShareId(uid, type);
        return this;
    }

    public ShareDialog setNovelShareData(long chapterId, long novelId, DataNovelDetailWithUserInfo novel, int type) {
        prepare(chapterId, novelId, novel, type);
        return this;
    }

    public ShareDialog setRoomShareData(long roomId, int type) {
        setRoomInfo(roomId, type);
        return this;
    }

    /** 发起分享的页面（其 hashCode），结果事件据此认领 */
    @Override
    public ShareDialog setSenderId(int senderId) {
        // The return type is narrowed, so chained calls still see this subclass's setters.
        super.setSenderId(senderId);
        return this;
    }

    /**
     * Every sender id alias below passes its value unchanged to setSenderId.
     */
    public ShareDialog setShareId(int senderId) {
        return setSenderId(senderId);
    }

    public ShareDialog setRequestCode(int senderId) {
        return setSenderId(senderId);
    }

    public ShareDialog setOwnerHashCode(int senderId) {
        return setSenderId(senderId);
    }

    public ShareDialog setSourceId(int senderId) {
        return setSenderId(senderId);
    }

    public ShareDialog setRequestTag(int senderId) {
        return setSenderId(senderId);
    }

    public ShareDialog setEventHash(int senderId) {
        return setSenderId(senderId);
    }
}
