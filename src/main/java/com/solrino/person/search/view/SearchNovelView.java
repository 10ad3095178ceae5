/*
 * Renders one novel search result: cover, type badge, author row, title, tags, introduction and
 * view count. It also handles clicks, which open the novel and report an analytics event. The
 * constructor inflates the item layout and caches its child views and the cover size. setData
 * fills them from a TimelineItemResp and hands the author row to bindUser. Both setData and
 * bindUser install fresh click listeners on each call, capturing the novel and user of that call.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.EventReporter;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtil;
import com.solrino.base.utils.CountFormatUtil;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.CategoryLabelTagAdapter;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DisplayUtil;
import com.solrino.library.view.NoDoubleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.provider.SearchInfoProvider;

import java.util.HashMap;
import java.util.List;

public class SearchNovelView extends RelativeLayout {
    private Context mContext;
    private LinearLayout avatarLayout;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private UserIdentificationInfoLayout levelLayout;
    private CVIconViewGroup voiceSignView;
    private ImageView coverView, avgSymbolIcon;
    private TextView titleView, avgSymbolText;
    private TextView introduceView, lookerNumView;
    private FlowTagLayout tagLayout;
    /**
     * Cover target size in pixels, computed once from 104 by 146 dp and passed to the image loader
     * on each bind.
     */
    private int coverWidth, coverHeight;

    public SearchNovelView(Context context) {
        this(context, null);
    }

    public SearchNovelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNovelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.item_search_novel_layout, this, true);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar_nick_layout);
        avatarView = (AvatarImageView) findViewById(R.id.avatar_iv);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        levelLayout = (UserIdentificationInfoLayout) findViewById(R.id.level_layout);
        coverView = (ImageView) findViewById(R.id.iv_work_cover);
        avgSymbolIcon = (ImageView) findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = (TextView) findViewById(R.id.tv_avg_novel_symbol);
        voiceSignView = (CVIconViewGroup) findViewById(R.id.icon_voice_sign);
        titleView = (TextView) findViewById(R.id.tv_search_novel_title);
        introduceView = (TextView) findViewById(R.id.tv_search_novel_introduce);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_search_novel_tags);
        lookerNumView = (TextView) findViewById(R.id.tv_search_novel_looker_num);

        // The badge text starts hidden; setData decides its visibility on each bind.
        avgSymbolText.setVisibility(GONE);

        coverWidth = DisplayUtil.dip2px(mContext, 104);
        coverHeight = DisplayUtil.dip2px(mContext, 146);
    }

    public void setData(TimelineItemResp resp, String requestPage) {
        // Shortcut that always shows the type badge text.
        setData(resp, requestPage, true);
    }

    public void setData(TimelineItemResp resp, String requestPage, boolean isShowAvgSymbolLayout) {
        // A null response, or one without a novel, returns before touching any view, so the
        // previous bind stays on screen.
        if (resp == null) {
            return;
        }
        DataNovelDetailWithUserInfo novelDetail = resp.getNovelResp();
        if (null == novelDetail) {
            return;
        }

        // The voice-sign icon appears only when the novel has at least one dub; a count of 0 or
        // less hides it.
        if (novelDetail.getNovelDubCount() > 0) {
            voiceSignView.setVisibility(VISIBLE);
        } else {
            voiceSignView.setVisibility(GONE);
        }
        // AVG novels get their own icon and label; every other novel falls back to the
        // dialog-novel ones.
        if (novelDetail.isAvgType()) {
            avgSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
            avgSymbolText.setText(mContext.getResources().getString(R.string.avg_novel));
        } else {
            avgSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
            avgSymbolText.setText(mContext.getResources().getString(R.string.dialog_novel));
        }
        avgSymbolText.setVisibility(isShowAvgSymbolLayout ? VISIBLE : GONE);

        ImageLoaderUtil.displayImage(novelDetail.getCoverPicUrl(), coverView, R.drawable.bg_small_placeholder, coverWidth, coverHeight);

        bindUser(novelDetail.getUserResp());
        titleView.setText(novelDetail.getTitle());

        List<DataCategoryLabel> list = novelDetail.getAllLabelRespList();
        CategoryLabelTagAdapter tagAdapter;
        // A new CategoryLabelTagAdapter is built on each bind so the tags carry the current
        // requestPage; the label list is passed as returned.
        tagLayout.setTagAdapter(tagAdapter = new CategoryLabelTagAdapter(requestPage));
        tagAdapter.setTags(list);

        // An empty or null introduction hides the line instead of showing a blank row.
        if (TextUtils.isEmpty(novelDetail.getIntroduce())) {
            introduceView.setVisibility(GONE);
        } else {
            introduceView.setVisibility(VISIBLE);
            introduceView.setText(novelDetail.getIntroduce());
        }
        lookerNumView.setText(CountFormatUtil.formatCount(novelDetail.getTotalViewCount()));

        // Replacing the listener on each bind keeps the click tied to this call's novelDetail and
        // requestPage.
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ServiceHub.getInstance().getFrameworkService().openNovelDetail(getContext(), requestPage, novelDetail);

                // pageId and the extras map stay empty unless the hosting context implements the
                // matching provider interfaces; the event is reported either way.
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
                // The event name depends on pageId: the search_result_total branch reports the
                // overall-results event, and any other page reports the novel-tab event.
                if (pageId == "search_result_total") {
                    event = "click_search_result_novel";
                } else {
                    event = "click_noveltab_novel";
                }
                EventReporter.getInstance().newEvent("consume", event)
                        .setPageId(pageId).setEventType("1").setExtras(map).report();
            }
        });
    }

    protected void bindUser(DataLogin user) {
        // A null user leaves the author row, including its old click listener, as the last bind
        // set it.
        if (null != user) {
            avatarView.setData(user);

            // An empty nickname keeps whatever text the view already had instead of clearing it.
            if (!TextUtils.isEmpty(user.getNickname())) {
                nicknameView.setText(user.getNickname());
            }
            nicknameView.setSingleLine(true);
            levelLayout.setUserInfo(user);

            // The listener captures this user, so a tap on the avatar row opens that user's home
            // page by deep link.
            avatarLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SchemeJumpUtil.openUrl(mContext, DeepLinkBuilder.buildUserHomeUrl(user.getUid()));
                }
            });
        }
    }
}
