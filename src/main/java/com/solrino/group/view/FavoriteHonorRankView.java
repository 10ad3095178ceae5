/*
 * Shows a ranking honour as text and opens the tag's jump url on tap; setHonorTag sets visibility,
 * text and listener together, so it runs on every bind.
 */
package com.solrino.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.group.R;

/**
 * A novel's honour on a ranking, such as "No.3 of the new novels"; a tap opens the ranking.
 */
public class FavoriteHonorRankView extends TextView {

    public FavoriteHonorRankView(Context context) {
        this(context, null);
    }

    public FavoriteHonorRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * labelName is the category the novel is listed under; it names the honour when the tag has no
     * name of its own.
     */
    public void setHonorTag(final DataHonerTagResp tag, DataNovelDetailWithUserInfo novel, String labelName) {
        // A null tag hides the view; the old text and listener stay, but a gone view cannot be
        // seen or tapped.
        if (tag == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty tag name falls back to labelName, and a null result becomes an empty string
        // before it is formatted with the rank.
        String name = TextUtils.isEmpty(tag.getName()) ? labelName : tag.getName();
        setText(getContext().getString(R.string.group_honor_rank, name == null ? "" : name, tag.getRank()));
        // With no jump url the listener is cleared, so a reused view never keeps a stale link.
        setOnClickListener(TextUtils.isEmpty(tag.getJumpUrl()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeJumpUtil.openUrl(v.getContext(), tag.getJumpUrl());
            }
        });
    }
}
