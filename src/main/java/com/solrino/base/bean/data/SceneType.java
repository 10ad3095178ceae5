/*
 * Two constants only, so any switch over it has just these cases to cover.
 */
package com.solrino.base.bean.data;

/**
 * How a novel's dialogue is staged: as a chat or as an AVG scene.
 */
public enum SceneType {
    CHAT_MODE,
    AVG_MODE
}
