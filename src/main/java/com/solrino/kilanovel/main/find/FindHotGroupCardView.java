/*
 * Card view for one hot group: it shows the name, a formatted member count and a cover, which is a
 * looping GIF or a plain image depending on the URL. setData resets the card and starts loadCover.
 * The load callbacks keep the decoded cover (a file path or a Bitmap) in fields. onClick passes
 * that cover to GroupAnimHelper before it opens the group detail page and sends two analytics
 * events.
 */
package com.solrino.kilanovel.main.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.kilanovel.R;

import java.io.File;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 热门鬼圈Item View
 *
 */

public class FindHotGroupCardView extends RelativeLayout implements View.OnClickListener {
    private ImageView coverView;
    private TextView nameView;
    private TextView membersView;
    /**
     * Id of the group last bound through setData. A click opens this group and it goes into both
     * analytics events.
     */
    private int groupId;
    /**
     * Absolute path of the downloaded GIF file. It is set only by the GIF load callback and
     * cleared on each bind.
     */
    private String coverPath;
    /**
     * Bitmap of a non-GIF cover, delivered by the display callback and cleared on each bind. At
     * most one of this and coverPath is filled for a given load.
     */
    private Bitmap coverBitmap;

    public FindHotGroupCardView(Context context) {
        this(context, null);
    }

    public FindHotGroupCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindHotGroupCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the findViewById calls below look up the
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_find_hot_group_, this, true);

        nameView = (TextView) findViewById(R.id.tv_name);
        membersView = (TextView) findViewById(R.id.tv_works);
        coverView = findViewById(R.id.iv_group_cover);

        setOnClickListener(this);

    }

    /**
     * A null group hides the card and returns early, so the fields keep their previous values.
     * Otherwise the cover state from the last item is cleared before the new load starts. This
     * stops a click on a recycled card from passing the old group's cover.
     */
    public void setData(DataGroupInfo groupInfo) {
        if (groupInfo == null) {
            setVisibility(GONE);
            return;
        }
        groupId = groupInfo.getId();
        coverPath = null;
        coverBitmap = null;

        setVisibility(VISIBLE);
        // An empty name leaves the text the view already shows unchanged.
        if (!TextUtils.isEmpty(groupInfo.getName())) {
            nameView.setText(groupInfo.getName());
        }

        loadCover(groupInfo.getCoverPicUrl());

        String countNumber = NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount());
        // The formatted count goes into the group_members string resource through String.format.
        membersView.setText(String.format(getResources().getString(R.string.group_members), countNumber));
    }

    /**
     * Before the load, the URL is stored as the cover view's tag. GIF URLs are downloaded as a
     * file and decoded with GifDrawable. Other URLs go to ImageLoader.displayImage, which sets the
     * image on the view itself.
     */
    private void loadCover(final String coverUrl) {
        coverView.setTag(coverUrl);
        if (UrlUtils.isGifUrl(coverUrl)) {
            ImageLoader.loadFile(getContext(), coverUrl, new ImageLoadCallback<File>() {
                @Override
                public boolean onSuccess(File resource) {
                    try {
                        // The path is recorded before the tag check, so it is set even when the
                        // drawable is not applied.
                        coverPath = resource.getAbsolutePath();

                        Object objectTag = coverView.getTag();
                        // A null or non-String tag applies the GIF unconditionally. When the tag
                        // is a String, the GIF is applied only if it still equals the URL this
                        // load was started for. If the card has been rebound to another URL in the
                        // meantime, the late result is dropped and does not overwrite the newer
                        // cover.
                        if (objectTag == null || !(objectTag instanceof String)) {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(0xFFFA);
                            coverView.setImageDrawable(gifDrawable);
                        } else {
                            if (TextUtils.equals(coverUrl, (String) objectTag)) {
                                GifDrawable gifDrawable = new GifDrawable(resource);
                                gifDrawable.setLoopCount(0xFFFA);
                                coverView.setImageDrawable(gifDrawable);
                            }
                        }

                    } catch (Exception e) {
                        // A failed GIF decode is printed and reported through the common service.
                        // The callback still returns true below.
                        e.printStackTrace();
                        ServiceHub.getInstance().getCommonService().reportException(e);
                    }
                    return true;
                }

                @Override
                public boolean onFailure(Exception ex) {
                    return false;
                }
            });
        } else {
            ImageLoader.displayImage(coverUrl, coverView, new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onSuccess(Bitmap resource) {
                    // Only the bitmap is kept here; displayImage puts it on coverView.
                    coverBitmap = resource;
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The cover is handed to GroupAnimHelper before launchGroupDetail is called with
        // coverView, so the detail page can get it when it opens. A null path or bitmap is
        // skipped, leaving the helper as it was.
        if (coverPath != null) {
            GroupAnimHelper.getInstance().setCoverPath(coverPath);
        }
        if (coverBitmap != null) {
            GroupAnimHelper.getInstance().setCoverBitmap(coverBitmap);
        }
        ServiceHub.getInstance().getGroupModule().launchGroupDetail(getContext(), groupId, coverView);

        // Two separate events are committed per click, under the "relation" and "default"
        // builders, each with the group id as the only parameter.
        HashMap<String, String> param = new HashMap<>();
        param.put("group", String.valueOf(groupId));
        AnalyticsManager.getInstance()
                .builder("relation", "click_find_newgroup")
                .setSourcePage("")
                .setTopic("index_label_show")
                .setEventType("1")
                .setParams(param)
                .commit();

        HashMap<String, String> map = new HashMap<>();
        map.put("group", String.valueOf(groupId));
        AnalyticsManager.getInstance().builder("default", "click_find_group")
                .setSourcePage("")
                .setTopic("index_label_show")
                .setEventType("1")
                .setParams(map)
                .commit();
    }
}
