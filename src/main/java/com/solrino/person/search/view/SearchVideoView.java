/*
 * Renders one video search result and routes its taps. setData keeps the TimelineItemResp in
 * videoResp and fills the cover, caption, video badge, tags, play count and author row. onClick is
 * registered once in the constructor for the nickname, the level view and the whole view, and it
 * reads videoResp back to decide where to go. Taps on the level view open the author's level page
 * and taps on the nickname open the author's home page. Any other tap opens the video player and
 * reports a search-result event.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.EventReporter;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtil;
import com.solrino.base.utils.CountFormatUtil;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DisplayUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.provider.SearchInfoProvider;

import java.util.HashMap;
import java.util.List;

public class SearchVideoView extends FrameLayout implements View.OnClickListener {
    private ImageView coverView, avgSymbolIcon;
    private TextView titleView, avgSymbolText;
    private FlowTagLayout tagLayout;
    private TextView lookerNumView;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private LevelTextView levelView;

    /**
     * The last item passed to setData; onClick depends on it and does nothing until the first
     * valid bind.
     */
    private TimelineItemResp videoResp;

    private int coverSize;

    public SearchVideoView(Context context) {
        this(context, null);
    }

    public SearchVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.search_result_video_view, this, true);
        coverView = (ImageView) findViewById(R.id.cover_iv);
        avgSymbolIcon = (ImageView) findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = (TextView) findViewById(R.id.tv_avg_novel_symbol);
        titleView = (TextView) findViewById(R.id.title_tv);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_search_novel_tags);
        lookerNumView = (TextView) findViewById(R.id.tv_looker_num);
        avatarView = (AvatarImageView) findViewById(R.id.avatar_iv);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        levelView = (LevelTextView) findViewById(R.id.level_layout);

        // One listener serves three views; onClick tells them apart by id, and the root view falls
        // to the last branch.
        nicknameView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        this.setOnClickListener(this);

        coverSize = DisplayUtil.dip2px(context, 104);
    }

    public void setData(final TimelineItemResp item, String requestPage) {
        // A null item, or one without video content, returns before videoResp changes, so clicks
        // still act on the previous item.
        if (item == null || item.getVideoResp() == null) {
            return;
        }
        videoResp = item;

        DataHomeVideoContent vfd = item.getVideoResp();
        ImageLoaderUtil.displayImage(vfd.getCoverPic(), coverView, R.drawable.bg_small_placeholder, coverSize, coverSize);

        // The title line shows the video's introduce text.
        titleView.setText(vfd.getIntroduce());

        // The badge is always the video icon and label, while the novel and radio views switch it
        // by type.
        avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_video_small);
        avgSymbolText.setText(R.string.vedio);

        List<DataTag> list = vfd.getTagList();
        TagAdapter tagAdapter;
        tagLayout.setTagAdapter(tagAdapter = new TagAdapter(requestPage));
        tagAdapter.setTags(list);

        // Play count goes through formatPlayCount rather than formatCount.
        lookerNumView.setText(CountFormatUtil.formatPlayCount(vfd.getPlayCount()));

        DataLogin login = vfd.getUserResp();
        // A video without a user keeps the previous author's avatar, name and level on screen, and
        // the nickname and level taps then do nothing.
        if (login != null) {
            avatarView.setData(login, true);
            nicknameView.setText(login.getNickname());
            levelView.setData(login.getUid(), login.getLevel());
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a tap before any successful setData.
        if (getContext() == null || videoResp == null || videoResp.getVideoResp() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.level_layout) {
            DataLogin login = videoResp.getVideoResp().getUserResp();
            if (login != null) {
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserLevelUrl(login.getUid()));
            }
        } else if (id == R.id.tv_nickname) {
            DataLogin login = videoResp.getVideoResp().getUserResp();
            if (login != null) {
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserHomeUrl(login.getUid()));
            }
        } else {
            // Any id other than the level view and the nickname, including the root view, opens
            // the player with the stored item and the fixed argument 36.
            ServiceHub.getInstance().getFrameworkService().openVideoPlayer(getContext(), videoResp, 36);
            // pageId and the extras stay empty when the context lacks the provider interfaces; the
            // event name here is fixed.
            String pageId = "";
            if (getContext() instanceof PageIdProvider) {
                pageId = ((PageIdProvider) getContext()).getUxaPageId();
            }
            HashMap<String, String> map = new HashMap<>();
            if (getContext() instanceof SearchInfoProvider) {
                map.put("search_word", ((SearchInfoProvider) getContext()).getSearchWord());
                map.put("search_type", ((SearchInfoProvider) getContext()).getSearchType());
            }

            EventReporter.getInstance().newEvent("consume", "click_search_result_videoplay")
                    .setPageId(pageId).setEventType("1").setExtras(map).report();
        }
    }
}
