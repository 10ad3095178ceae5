/*
 * Shows an anime's updated episode count as formatted text, and hides itself when the content has
 * no anime data.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.R;

import java.util.Locale;

/**
 * 番剧更新集数。
 */

public class AnimeUpdateTextView extends TextView {
    public AnimeUpdateTextView(Context context) {
        this(context, null);
    }

    public AnimeUpdateTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeUpdateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(DataHomeVideoContent data) {
        // Both the content and its anime part must be non-null; otherwise the view becomes GONE,
        // so it takes no layout space.
        if (data != null && data.getAnimeResp() != null) {
            setVisibility(VISIBLE);
            setText(formatUpdateCount(data.getAnimeResp().getVideoCount()));
        } else {
            setVisibility(GONE);
        }
    }

    public String formatUpdateCount(int updateCount) {
        // The locale is fixed to Locale.CHINA, so the digits do not follow the device locale. The
        // resource string gets exactly one integer argument.
        return String.format(Locale.CHINA,
                getContext().getString(R.string.video_anime_update_count), updateCount);
    }
}
