/*
 * TextView for one tag showing the name of a DataTag or the title or name of a novel, chapter or
 * category label; each setter shows null text when given null.
 */
package com.solrino.base.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTag;

/**
 * 单个标签：圈子名或作品名
 */
public class SingleTagView extends TextView {

    public SingleTagView(Context context) {
        this(context, null);
    }

    public SingleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centered vertically and kept to one line so each tag stays one row high in a flow
        // layout.
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        // Only a view with no background from XML or a style gets the default tag background.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.bg_flow_text_tag);
        }
    }

    public void setGroupInfo(DataTag tag) {
        setText(tag == null ? null : tag.getName());
    }

    public void setLabelInfo(DataNovelDetailWithUserInfo novel) {
        setText(novel == null ? null : novel.getTitle());
    }

    public void setLabelInfo(ChaptersBean chapter) {
        setText(chapter == null ? null : chapter.getTitle());
    }

    public void setLabelInfo(DataCategoryLabel label) {
        setText(label == null ? null : label.getName());
    }
}
