/*
 * Contract for the AVG reading stage; ReadAvgNovelFragment sends addLines and showNextLines
 * through a java.lang.reflect.Proxy built on this interface.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg;

import android.content.Context;
import androidx.annotation.Keep;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.SceneType;

import java.util.List;

@Keep
public interface IAvgNovelStage {

    // 初始化
    void initStage();

    // 清空剧场
    void clearStage();

    // 加载台词
    void addLines(List<DataChapterDetail.DialogRespsBean> result);

    // 显示下一段台词
    void showNextLines(DataChapterDetail.DialogRespsBean bean, boolean smoothScroll);

    // 切换场景
    void changeScene(SceneType type);

    // 获取当前场景
    SceneType getCurrentScene();

    // 获取上下文
    Context getContext();

    // 获取已加载的台词数
    int getDialogCountInStage();

    // 获取热度
    long getViewCount();
}
