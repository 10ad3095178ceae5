/*
 * A single-line TextView that repeats its marquee forever. The marquee scrolls only while the view
 * is selected, so setGiftInfo fills the text and selects it. stopScroll deselects it and switches
 * to an end ellipsis.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.room.R;

/** One line that scrolls a gift's name and description as a marquee until stopped. */
public class GiftScrollIntroduceView extends TextView {

    public GiftScrollIntroduceView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setTextColor(getResources().getColor(R.color.color_FFFFFF));
    }

    public void setGiftInfo(DataGoods goods) {
        // The name and the description are joined by a full-width colon.
        setText(goods.getName() + "：" + goods.getGoodsDesc());
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
