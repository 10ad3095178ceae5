/*
 * Built once per share result: type and platform are final, while the sender hash, error, text and
 * link can be set later. Most getters are aliases that read one of those six fields, so a receiver
 * may call whichever name it uses. A hash of 0 marks an event for any screen; the three-argument
 * constructors set it from an int or from a long id, or leave it 0 and keep an exception.
 */
package com.solrino.base.event.share;

/**
 * Posted when a share ends: the result type, the platform shared to, the hash of the screen that
 * asked for it (0 for any), and the text, link or error that go with the result.
 */
public class ShareEvent {

    /**
     * Constructors accept any int for type; nothing here checks it against these four.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILURE = 1;
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_QRCODE = 3;

    private final int type;
    private final int platform;
    /**
     * Not final, so setShareId can fill it after construction.
     */
    private int senderHash;
    private Exception exception;
    private String message;
    private String url;

    /** A share asked for by any screen. */
    public ShareEvent(int type, int platform) {
        this(type, platform, 0);
    }

    public ShareEvent(int type, int platform, int senderHash) {
        this.type = type;
        this.platform = platform;
        this.senderHash = senderHash;
    }

    /** A share whose id (the asking screen's hash) is kept as a long by the share data. */
    public ShareEvent(int type, int platform, long shareId) {
        // The long is narrowed to int: ids within int range come through whole, e.g. 12345L gives
        // 12345, and a hash widened to long, negative ones included, comes back as the same int;
        // larger ids lose their high bits.
        this(type, platform, (int) shareId);
    }

    /** A failed share with its error. */
    public ShareEvent(int type, int platform, Exception exception) {
        // An error event has hash 0, so any screen may take it.
        this(type, platform, 0);
        this.exception = exception;
    }

    public void setShareId(long shareId) {
        // Narrows the same way as the long constructor and replaces any hash set before.
        this.senderHash = (int) shareId;
    }

    public int getType() {
        return type;
    }

    /**
     * This getter and the six below it all return type.
     */
    public int getStatus() {
        return type;
    }

    public int getState() {
        return type;
    }

    public int getResult() {
        return type;
    }

    public int getResultCode() {
        return type;
    }

    public int getResultType() {
        return type;
    }

    public int getShareType() {
        return type;
    }

    public int getAction() {
        return type;
    }

    public int getPlatform() {
        return platform;
    }

    public int getChannel() {
        return platform;
    }

    /** Hash of the screen that asked for the share, 0 when any screen may handle it. */
    public int getSenderHash() {
        return senderHash;
    }

    /**
     * This getter and those below it, through getOwnerHashCode, all return senderHash.
     */
    public int getSenderId() {
        return senderHash;
    }

    public int getTargetId() {
        return senderHash;
    }

    public int getRequestId() {
        return senderHash;
    }

    public int getRequestHash() {
        return senderHash;
    }

    public int getRequestCode() {
        return senderHash;
    }

    public int getActivityHash() {
        return senderHash;
    }

    public int getSourceId() {
        return senderHash;
    }

    public int getSourceHash() {
        return senderHash;
    }

    public int getSourceHashCode() {
        return senderHash;
    }

    public int getOwnerId() {
        return senderHash;
    }

    public int getOwnerHashCode() {
        return senderHash;
    }

    public Exception getException() {
        return exception;
    }

    public Exception getError() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /** The shared text, or the reason of a failure. */
    public String getMessage() {
        return message;
    }

    /**
     * getShareInfo through getFailReason all return message, whatever it holds.
     */
    public String getShareInfo() {
        return message;
    }

    public String getShareChannel() {
        return message;
    }

    public String getExtra() {
        return message;
    }

    public String getData() {
        return message;
    }

    public String getContent() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getFailReason() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The link of the shared file, for a save-to-device share. */
    public String getUrl() {
        return url;
    }

    public String getPayload() {
        return url;
    }

    public String getShareTarget() {
        return url;
    }

    /**
     * Returns the url as a String, while setShareId takes a long and writes senderHash; the two do
     * not meet.
     */
    public String getShareId() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
