/*
 * Single-line text view that marquees a gift description; the marquee runs only while the view is
 * selected, which setGiftInfo turns on and release turns off.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;

/**
 * 选中礼物的介绍：单行文字过长时循环滚动
 */
public class ReGiftScrollIntroduceView extends TextView {

    public ReGiftScrollIntroduceView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
        setTextColor(getResources().getColor(R.color.views_dialog_bg));
        setTextSize(12);
    }

    public void setGiftInfo(DataGoods goods) {
        // A null gift clears the text but still selects the view.
        setText(goods == null ? null : goods.getGoodsDesc());
        setSelected(true);
    }

    /**
     * 停止滚动
     */
    public void release() {
        setSelected(false);
        setText(null);
    }
}
