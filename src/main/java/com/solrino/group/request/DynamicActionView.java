/*
 * Declares the dynamic, topic, like and comment requests a page can start; each takes the callback
 * that is told the result, along with the ids of the target.
 */
package com.solrino.group.request;

/**
 * A page that runs actions on the dynamics it shows.
 */
public interface DynamicActionView {

    /**
     * position is a boxed Integer, so callers may pass null here, while every other argument needs
     * a value.
     */
    void requestDynamicAction(DynamicActionCallback requestType, int type, int positionType, int commentType,
                              int dynamicType, int adapterPosition, long dynamicId, Integer position);

    void requestTopicAction(DynamicActionCallback requestType, int type, int tagType, long dynamicId, int topicSource,
                            int topicChannelId, String topicChannelName, int dynamicType, int attentionStatusFinish);

    void requestLikeAction(DynamicActionCallback requestType, String url, int type, long id, int detailUi, int liked);

    void requestCommentAction(DynamicActionCallback requestType, int requestCode, int dynamicType, int commentType,
                              long dynamicId, long commentId, int detailType);
}
