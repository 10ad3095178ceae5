package com.solrino.video.publish;

/** The kinds of item in the publish page's picker. */
public class PublishItemType {

    /** A picked image or video; a long press drags it to another place. */
    public static final int TYPE_DRAGGABLE = 1;

    /** The button that opens the selector to pick more. */
    public static final int TYPE_ADD = 2;
}
