/*
 * Renders one radio-drama or album search result: square cover, type badge, title, description,
 * view count and a finished or ongoing status line. setData reads the DataRadioDrama from a
 * TimelineItemResp and fills the views cached in the constructor. It also installs a click
 * listener that opens the drama detail and reports an analytics event. The event's name depends on
 * both bizType and the hosting page.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.EventReporter;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.image.ImageManager;
import com.solrino.base.utils.CountFormatUtil;
import com.solrino.library.utils.display.DisplayUtil;
import com.solrino.library.view.NoDoubleClickListener;
import com.solrino.person.R;
import com.solrino.person.search.provider.SearchInfoProvider;

import java.util.HashMap;

public class SearchRadioDramaView extends RelativeLayout {
    private Context mContext;
    private ImageView coverView, avgSymbolIcon;
    private TextView titleView, avgSymbolText, descView, lookerNumView, statusView;
    /**
     * Square cover edge in pixels, from 104 dp, used for both width and height.
     */
    private int coverSize;

    public SearchRadioDramaView(Context context) {
        this(context, null);
    }

    public SearchRadioDramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRadioDramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.item_search_radio_drama_layout, this, true);
        coverView = (ImageView) findViewById(R.id.iv_work_cover);
        avgSymbolIcon = (ImageView) findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = (TextView) findViewById(R.id.tv_avg_novel_symbol);
        titleView = (TextView) findViewById(R.id.tv_search_radio_title);
        descView = (TextView) findViewById(R.id.tv_search_radio_desc);
        lookerNumView = (TextView) findViewById(R.id.tv_search_radio_looker_num);
        statusView = (TextView) findViewById(R.id.tv_search_radio_status);
        avgSymbolText.setVisibility(GONE);

        coverSize = DisplayUtil.dip2px(mContext, 104);
    }

    public void setData(TimelineItemResp resp) {
        // Shortcut that always shows the type badge text.
        setData(resp, true);
    }

    public void setData(TimelineItemResp resp, boolean isShowAvgSymbolLayout) {
        // A null response or a missing drama returns early, leaving the last bind on screen.
        if (resp == null) {
            return;
        }
        DataRadioDrama radioDrama = resp.getRadioDramaResp();
        if (null == radioDrama) {
            return;
        }
        //根据不同类型,显示不同图标文案
        if (radioDrama.getBizType() == 105) {
            //广播剧
            avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
            avgSymbolText.setText(mContext.getString(R.string.radio_palyer));
        } else if (radioDrama.getBizType() == 106) {
            //专辑
            avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
            avgSymbolText.setText(mContext.getString(R.string.album));
        }

        // Visibility is set for every bizType, even when neither branch above ran and the badge
        // still holds an earlier bind's icon and label.
        avgSymbolText.setVisibility(isShowAvgSymbolLayout ? VISIBLE : GONE);
        ImageManager.getInstance().display(coverView, radioDrama.getCoverPic(), R.drawable.bg_small_placeholder, coverSize, coverSize);
        titleView.setText(radioDrama.getTitle());
        lookerNumView.setText(CountFormatUtil.formatCount(radioDrama.getWatchCount()));
        // A missing description falls back to the search_radio_empty_des string rather than
        // leaving the view blank.
        descView.setText(TextUtils.isEmpty(radioDrama.getDesc())
                ? mContext.getString(R.string.search_radio_empty_des) : radioDrama.getDesc());
        // Finished dramas show the end description inside the radio_end format when there is one,
        // else the plain finish text; ongoing ones fill serialize_radio_update with
        // getLastSetTitle().
        if (radioDrama.isEndStatus()) {  //已完结
            if (TextUtils.isEmpty(radioDrama.getEndDesc())) {
                statusView.setText(mContext.getString(R.string.finish));
            } else {
                statusView.setText(String.format(mContext.getString(R.string.radio_end), radioDrama.getEndDesc()));
            }
        } else {  //连载中
            statusView.setText(String.format(mContext.getString(R.string.serialize_radio_update), radioDrama.getLastSetTitle()));
        }
        // The listener captures this bind's radioDrama, so the detail page and the event both use
        // the item shown.
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ServiceHub.getInstance().getFrameworkService().openRadioDramaDetail(getContext(), radioDrama.getRadioDramaId());

                String pageId = "";
                if (mContext instanceof PageIdProvider) {
                    pageId = ((PageIdProvider) mContext).getUxaPageId();
                }
                HashMap<String, String> map = new HashMap<>();
                if (mContext instanceof SearchInfoProvider) {
                    map.put("search_word", ((SearchInfoProvider) mContext).getSearchWord());
                    map.put("search_type", ((SearchInfoProvider) mContext).getSearchType());
                }
                String event;
                // Only bizType 105 reports radio-play events; 106 and every other type fall into
                // the album events.
                if (radioDrama.getBizType() == 105) {
                    if (pageId == "search_result_total") {
                        event = "click_search_result_radioplay";
                    } else {
                        event = "click_radiotab_radio";
                    }
                } else {
                    if (pageId == "search_result_total") {
                        event = "click_search_result_CD";
                    } else {
                        event = "click_albumtab_album";
                    }
                }

                EventReporter.getInstance().newEvent("consume", event)
                        .setPageId(pageId).setEventType("1").setExtras(map).report();
            }
        });
    }
}
