/*
 * Contract for a stage that plays an AVG interactive novel chapter: it is initialised, switches
 * and reports scenes, takes batches of dialog lines and presents them one speaker at a time. It
 * also exposes its context, a view count, a count of dialogs on stage and a way to clear itself.
 */
package com.solrino.novel.read.role;

import android.content.Context;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.SceneType;

import java.util.List;

/**
 * Description: AVG互动小说 - 舞台
 */
public interface IAvgNovelStage {
    /**
     * 初始化舞台
     */
    void initStage();

    void changeScene(SceneType scene);

    /**
     * 返回当前舞台的场景
     */
    SceneType getCurrentScene();

    /**
     * 添加新的对话
     */
    void addLines(List<DataChapterDetail.DialogRespsBean> dialogs);

    /**
     * 在舞台上登场当前说话的人
     */
    void showNextLines(DataChapterDetail.DialogRespsBean lastDialog,boolean hasNext);

    Context getContext();
    
    /**
     * 热度
     */
    long getViewCount();

    void clearStage();

    int getDialogCountInStage();
}
