/*
 * Shared setters for mic seat views: muted icon, speaking highlight, and extra description.
 */
package com.solrino.room.view.mic;

public interface MicAvatarView {

    void setAvatarMicStatus(boolean isOff);

    void setAvatarSpeakStatus(boolean isSpeaking);

    void setMicExtralDes(String extral,int drawable);

    void setMicExtralText(String extral);
}
