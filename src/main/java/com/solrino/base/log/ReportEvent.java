/*
 * Every builder starts from the private helper that sets name, begin, end and result. Each then
 * fills the generic fields (uid, roomid, roomStatus, type, questionId, questionPrice, count) with
 * what its event needs, so one field carries different meanings under different names. Builders
 * that go through create(name, begin, end, result) also stamp the signed-in account's uid from
 * ServiceHub; those that call the helper directly take a uid from the caller or leave it unset.
 * The report methods build the record and hand it to EventTracker themselves, while the rest only
 * return it.
 */
package com.solrino.base.log;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLogcenterM;

/**
 * Builds the log-center records the app reports on its slow or failing steps: what happened, when
 * it began and ended, the result ("200-success", or a code and message), and the ids involved.
 */
public final class ReportEvent {

    private ReportEvent() {
    }

    /**
     * Sets no uid; each caller decides where the uid comes from.
     */
    private static DataLogcenterM record(String name, long begin, long end, String result) {
        DataLogcenterM log = new DataLogcenterM();
        log.setName(name);
        log.setTb(begin);
        log.setTe(end);
        log.setResult(result);
        return log;
    }

    private static String currentUid() {
        // Read when the record is built, so the record carries whatever the account service
        // returns at that moment, turned into text.
        return String.valueOf(ServiceHub.getInstance().getAccountService().getUid());
    }

    /** A step that came from the given page or stream key. */
    public static DataLogcenterM create(String name, long begin, long end, String result) {
        DataLogcenterM log = record(name, begin, end, result);
        log.setUid(currentUid());
        return log;
    }

    public static DataLogcenterM create(String name, long begin, long end, String result, int type) {
        // Adds the type as text on top of a record that has the current uid; for example, type 3
        // becomes "3".
        DataLogcenterM log = create(name, begin, end, result);
        log.setType(String.valueOf(type));
        return log;
    }

    public static DataLogcenterM ofRequest(String name, long begin, long end, String result) {
        return create(name, begin, end, result);
    }

    public static DataLogcenterM create(String name, String result) {
        // Begin and end are both now, so the record has zero length. This suits one-off events
        // that have no span.
        long now = System.currentTimeMillis();
        return create(name, now, now, result);
    }

    public static DataLogcenterM create(int type) {
        // The type is used both as the result and as the type field. For example, 2 gives name
        // pay_channel, result "2" and type "2".
        DataLogcenterM log = create("pay_channel", String.valueOf(type));
        log.setType(String.valueOf(type));
        return log;
    }

    public static DataLogcenterM create(Long begin, Long end, String result) {
        // A null begin or end becomes 0, so boxed values can be passed without a null check. The
        // name is always request, and the uid is the current account's.
        return create("request", begin == null ? 0 : begin, end == null ? 0 : end, result);
    }

    /** A user's request that ended, with the user it was about. */
    public static DataLogcenterM create(long begin, long end, String result, String uid) {
        // Unlike the other request builder, this one takes the uid from the caller and never reads
        // the account.
        DataLogcenterM log = record("request", begin, end, result);
        log.setUid(uid);
        return log;
    }

    /** A resource that failed to load, with its id. */
    public static DataLogcenterM create(long begin, long end, String result, long resourceId) {
        // Goes through create, so the uid is the current account's; the id is kept in questionId.
        // ReportHelper uses this overload for a video result.
        DataLogcenterM log = create("resource", begin, end, result);
        log.setQuestionId(String.valueOf(resourceId));
        return log;
    }

    /** A move from one live room to another in the vertical list, and its direction. */
    public static DataLogcenterM create(long time, long fromRoomId, long toRoomId, int funcType, int direction) {
        // The target room id becomes the result, the source room goes in roomid, and the direction
        // goes in count. Begin and end are the same time.
        DataLogcenterM log = create("room_switch", time, time, String.valueOf(toRoomId));
        log.setRoomid(String.valueOf(fromRoomId));
        log.setType(String.valueOf(funcType));
        log.setCount(direction);
        return log;
    }

    /** A room's player step: when it began, the room, and the result. */
    public static DataLogcenterM create(long begin, String roomId, String result, long uid) {
        // End is taken when the record is built, and the uid is the one passed in, not the
        // account's.
        DataLogcenterM log = record("room_play", begin, System.currentTimeMillis(), result);
        log.setRoomid(roomId);
        log.setUid(String.valueOf(uid));
        return log;
    }

    /**
     * Same name as the overload above, picked when the last argument is a String. This one keeps
     * the room status and reads the uid from the account instead of taking it.
     */
    public static DataLogcenterM create(long begin, String roomId, String roomStatus, String result) {
        DataLogcenterM log = record("room_play", begin, System.currentTimeMillis(), result);
        log.setRoomid(roomId);
        log.setRoomStatus(roomStatus);
        log.setUid(currentUid());
        return log;
    }

    /** A join or order step about one user and a type of it. */
    public static DataLogcenterM create(long begin, long end, String uid, String type, String result) {
        // The name is always join, whatever the step. The uid and type are stored exactly as the
        // caller gives them.
        DataLogcenterM log = record("join", begin, end, result);
        log.setUid(uid);
        log.setType(type);
        return log;
    }

    /** A gift sent in a room: the room, its state, the gift, its price and how many. */
    public static DataLogcenterM create(long begin, String roomId, String roomStatus, long end, long cost,
                                       String result, long uid, String giftId, int price, int count) {
        // The gift id goes in questionId, the price in questionPrice and the number sent in count.
        DataLogcenterM log = record("send_gift", begin, end, result);
        log.setRoomid(roomId);
        log.setRoomStatus(roomStatus);
        log.setUid(String.valueOf(uid));
        log.setQuestionId(giftId);
        log.setQuestionPrice(price);
        log.setCount(count);
        return log;
    }

    public static DataLogcenterM createGiftSendEvent(long begin, String roomId, String roomStatus, long end, long cost,
                                                     String result, long uid, String giftId, int price, int count) {
        // Another name for the ten-argument create; it builds the same send_gift record.
        return create(begin, roomId, roomStatus, end, cost, result, uid, giftId, price, count);
    }

    /** A payment: the goods, the order, the payer, the pay type and count. */
    public static DataLogcenterM create(long begin, long goodsId, String orderNo, long uid, int payType, int count,
                                       String result) {
        // The order number is kept in roomid and the goods id in questionId. End is taken now, so
        // the span runs up to building the record.
        DataLogcenterM log = record("pay", begin, System.currentTimeMillis(), result);
        log.setQuestionId(String.valueOf(goodsId));
        log.setRoomid(orderNo);
        log.setUid(String.valueOf(uid));
        log.setType(String.valueOf(payType));
        log.setCount(count);
        return log;
    }

    /** A column bought: the column, its price and the pay type. */
    public static DataLogcenterM create(long begin, long columnId, double price, int payType, String result) {
        DataLogcenterM log = record("pay_column", begin, System.currentTimeMillis(), result);
        log.setQuestionId(String.valueOf(columnId));
        // The cast drops the fraction; for example, 9.99 is stored as 9.
        log.setQuestionPrice((long) price);
        log.setType(String.valueOf(payType));
        log.setUid(currentUid());
        return log;
    }

    /** A verification code asked for a phone. */
    public static DataLogcenterM create(long begin, String phone, String code, long end, long cost, String result,
                                       long uid) {
        // The code is kept in questionId, and the uid comes from the caller, not the account.
        DataLogcenterM log = record("verify_code", begin, end, result);
        log.setQuestionId(code);
        log.setUid(String.valueOf(uid));
        return log;
    }

    public static DataLogcenterM forSendGift(long begin, long end, String result, String toUid, long giftId, int count) {
        // Shares the send_gift name with the room gift builder, but here uid is the receiver and
        // no room is set.
        DataLogcenterM log = record("send_gift", begin, end, result);
        log.setUid(toUid);
        log.setQuestionId(String.valueOf(giftId));
        log.setCount(count);
        return log;
    }

    public static DataLogcenterM forGachaGo(long begin, long end, String result, long itemId, int count) {
        // Goes through create, so the uid is the current account's; the item id goes in questionId
        // and the number in count.
        DataLogcenterM log = create("gacha_go", begin, end, result);
        log.setQuestionId(String.valueOf(itemId));
        log.setCount(count);
        return log;
    }

    public static DataLogcenterM forCompound(long begin, long end, String result, long itemId, long resultId) {
        // The item used goes in questionId and the resulting id in roomid.
        DataLogcenterM log = create("compound", begin, end, result);
        log.setQuestionId(String.valueOf(itemId));
        log.setRoomid(String.valueOf(resultId));
        return log;
    }

    public static DataLogcenterM createAdvClick(long time, long advId) {
        // A click always has zero length and the result "200-success".
        DataLogcenterM log = create("adv_click", time, time, "200-success");
        log.setQuestionId(String.valueOf(advId));
        return log;
    }

    public static DataLogcenterM ofBannerClick(long time, long advId) {
        // Built as an adv_click and then renamed, so the two records differ only in name.
        DataLogcenterM log = createAdvClick(time, advId);
        log.setName("banner_click");
        return log;
    }

    public static DataLogcenterM createBindPhoneEvent(long begin, long end, String operator, String code, String message) {
        // The result joins code and message with a dash; for example, code 0 and message ok give
        // "0-ok". The operator goes in type.
        DataLogcenterM log = create("bind_phone", begin, end, code + "-" + message);
        log.setType(operator);
        return log;
    }

    public static DataLogcenterM createQuickLoginEvent(long begin, long end, String operator, String code, String message) {
        // Same shape as bind_phone, under the name quick_login.
        DataLogcenterM log = create("quick_login", begin, end, code + "-" + message);
        log.setType(operator);
        return log;
    }

    public static DataLogcenterM buildLongPicShareEvent(long begin, long end, String result, String uid) {
        // The uid is the caller's, not read from the account.
        DataLogcenterM log = record("long_pic_share", begin, end, result);
        log.setUid(uid);
        return log;
    }

    public static DataLogcenterM buildChapterLoadEvent(long begin, long end, String result, String uid) {
        // The uid is the caller's, not read from the account.
        DataLogcenterM log = record("chapter_load", begin, end, result);
        log.setUid(uid);
        return log;
    }

    /** A photo upload: where the photo came from, its kind and the result. */
    public static DataLogcenterM createEvent(String source, String photoType, String result) {
        // Begin and end are both now, and the uid is the account's. The source is kept in roomid
        // and the photo kind in type.
        DataLogcenterM log = create("upload_photo", result);
        log.setRoomid(source);
        log.setType(photoType);
        return log;
    }

    /** A chat message sent: who to, its kind, the session and ids, when and the result. */
    public static DataLogcenterM buildLogEntry(String uid, String targetId, String roomStatus, String msgType,
                                               String sessionId, String msgId, long clientMsgId, long time,
                                               String result, String sessionFlag) {
        // The client message id fills the begin field and the given time fills the end field.
        DataLogcenterM log = record("send_msg", clientMsgId, time, result);
        log.setUid(uid);
        log.setRoomid(sessionId);
        log.setRoomStatus(roomStatus);
        log.setQuestionId(msgId);
        // Type joins the message kind and the session flag with a dash; for example, text and 1
        // give "text-1". The target id is kept in blockReason.
        log.setType(msgType + "-" + sessionFlag);
        log.setBlockReason(targetId);
        return log;
    }

    /** A copy of a record, to report it as it stands. */
    public static DataLogcenterM fromLog(DataLogcenterM source) {
        // Returns the very object it was given, so a change made through the result also changes
        // source.
        return source;
    }

    /** Reports how a video played (type of the page it played on). */
    public static void report(int source, String result, long videoId) {
        // The page type goes in type and the video id, as text, in videoUrl. The record is queued
        // on EventTracker at once.
        DataLogcenterM log = create("video_play", result);
        log.setType(String.valueOf(source));
        log.setVideoUrl(String.valueOf(videoId));
        EventTracker.getInstance().report(log);
    }

    public static void reportVideoState(int source, String result, long videoId) {
        report(source, result, videoId);
    }

    public static void report(String name, String result) {
        // Builds a zero-length record carrying the current uid and queues it at once.
        EventTracker.getInstance().report(create(name, result));
    }

    /** A gift whose animation could not be shown in a room. */
    public static void reportLottieUnavailable(long roomId, int roomStatus, long lottieId) {
        // The result is "300-" followed by the animation id; for example, id 42 gives "300-42".
        DataLogcenterM log = create("lottie_unavailable", "300-" + lottieId);
        log.setRoomid(String.valueOf(roomId));
        log.setRoomStatus(String.valueOf(roomStatus));
        EventTracker.getInstance().report(log);
    }
    /** A dialog line edited in the story editor: whether it changed, and the error if any. */
    public static DataLogcenterM createDialogEditEvent(long begin, long end, String modified, String error) {
        // With no error the result is just modified; otherwise modified and error are joined by a
        // dash, for example "true-timeout".
        DataLogcenterM log = record("dialog_edit", begin, end, error == null ? modified : modified + "-" + error);
        log.setUid(currentUid());
        return log;
    }
}
