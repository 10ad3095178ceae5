/*
 * Declares the screen of a column purchase page: its preview, its programs and an empty state. The
 * default methods map other call names onto these three, so an implementer writes only the
 * abstract ones.
 */
package com.solrino.kilanovel.tablive;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.List;

/**
 * 专栏购买页：专栏预览、节目列表和加载失败
 */
public interface ColumnLivesView extends BaseView {

    void showColumnPreview(DataColumnInfo dataColumnInfo);

    /**
     * @param updateSize 已更新的期数
     */
    void showPrograms(List<DataLiveRoomInfo> data, int updateSize);

    /**
     * 没有节目时收起预览
     */
    void updateEmptyState();

    default void showColumnInfo(DataColumnInfo dataColumnInfo) {
        showColumnPreview(dataColumnInfo);
    }

    default void showLives(List<DataLiveRoomInfo> lives, int total) {
        showPrograms(lives, total);
    }

    default void showLoadError() {
        updateEmptyState();
    }
}
