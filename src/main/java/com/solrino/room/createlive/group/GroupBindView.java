package com.solrino.room.createlive.group;

import android.view.View;

import com.solrino.base.bean.data.DataTag;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

/**
 * 社群绑定操作类.
 */
public interface GroupBindView {
    /**
     * 设置可绑定的标签数据.
     */
    void setData(DataGroupBindList data);

    /**
     * 获取已经选择标签的id（字符串）.
     */
    String getSelectedIds();

    /**
     * 设置预置标签.
     */
    void setPresetTags(List<DataTag> presetTags);

    /**
     * 返回显示面板的view，如果为单选标签，返回的view可以直接进行点击响应；但是多选标签，此处不会直接响应点击事件.
     */
    View getView();

    /**
     * 设置用于显示的View的显示隐藏.
     */
    void setVisible(boolean visible);

    /**
     * 标签的列表是否为空.
     */
    boolean isTagListEmpty();

    /**
     * 获取单选时已选择的标签.
     */
    DataTag getSelectedTag();
}
