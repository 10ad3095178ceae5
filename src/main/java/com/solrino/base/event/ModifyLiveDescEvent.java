/*
 * A public field, so receivers may read or change the text directly.
 */
package com.solrino.base.event;

/** Posted when the introduction of a live room was edited: the new text. */
public class ModifyLiveDescEvent {
    public String introduce;

    public ModifyLiveDescEvent(String introduce) {
        this.introduce = introduce;
    }
}
