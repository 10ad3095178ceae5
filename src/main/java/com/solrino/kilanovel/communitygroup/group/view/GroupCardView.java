/*
 * A card view showing a community group's name, translucent theme color and cover image, which
 * opens the group detail screen when tapped. setGroupData fills the views and starts loadCover.
 * loadCover stores either the downloaded GIF file path or the loaded bitmap, and onClick passes
 * whichever is present to GroupAnimHelper, together with coverView, before opening the detail.
 */
package com.solrino.kilanovel.communitygroup.group.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.UrlUtils;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.kilanovel.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GroupCardView extends ConstraintLayout implements View.OnClickListener {

    private int groupId;
    private ImageView coverView;
    private GradientDrawable colorBackground;
    private TextView groupNameView;

    private Bitmap coverBitmap;
    private String coverPath;

    public GroupCardView(Context context) {
        this(context, null);
    }

    public GroupCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_group_card, this, true);
        groupNameView = findViewById(R.id.tv_group_name);
        // The color is applied only when the layout's background is a GradientDrawable. Otherwise
        // colorBackground stays null and setGroupData skips the tint.
        Drawable backgroundDrawable = findViewById(R.id.second_color_bg).getBackground();
        if (backgroundDrawable instanceof GradientDrawable) {
            colorBackground = (GradientDrawable) backgroundDrawable;
        }
        coverView = findViewById(R.id.iv_group_cover);
        setOnClickListener(this);
    }

    public void setGroupData(DataGroupInfo dataGroupInfo) {
        // A null group hides the card and leaves the previous fields in place.
        if (dataGroupInfo == null) {
            setVisibility(GONE);
            return;
        }

        this.groupId = dataGroupInfo.getId();
        // Clears the previous group's cover so a click before the new cover loads does not pass
        // the old one to GroupAnimHelper.
        coverPath = null;
        coverBitmap = null;
        setVisibility(VISIBLE);
        // An empty name leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(dataGroupInfo.getName())) {
            groupNameView.setText(dataGroupInfo.getName());
        }
        if (colorBackground != null) {
            colorBackground.setColor(GroupColorHelper.getThemeColorTranslucent(dataGroupInfo));
        }
        loadCover(dataGroupInfo.getCoverPicUrl());
    }

    private void loadCover(String url) {
        // Captures the id at request time so a download that finishes after the card was rebound
        // to another group can be recognized.
        final int loadGroupId = groupId;
        if (UrlUtils.isGifUrl(url)) {
            ImageLoader.downloadFile(getContext(),
                    url,
                    new ImageLoadCallback<File>() {
                        @Override
                        public boolean onResourceReady(File file) {
                            // The file belongs to a group this card no longer shows, so it is
                            // dropped without touching the view or coverPath.
                            if (loadGroupId != groupId) {
                                return true;
                            }
                            // The path is recorded before decoding, so it is kept even when
                            // GifDrawable throws and no image is shown.
                            coverPath = file.getAbsolutePath();
                            try {
                                GifDrawable drawable = new GifDrawable(file);
                                drawable.setLoopCount(0xfffa);
                                coverView.setImageDrawable(drawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(Exception e) {
                            return false;
                        }
                    });
        } else {
            ImageLoader.displayImage(url,
                    coverView,
                    new ImageLoadCallback<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap bitmap) {
                            // This path stores the bitmap without checking groupId, and the view
                            // is filled by ImageLoader.displayImage.
                            coverBitmap = bitmap;
                            return true;
                        }
                    });
        }
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Either cover, or both, may be null if loading has not finished. The detail screen still
        // opens, with only coverView passed along.
        if (coverPath != null) {
            GroupAnimHelper.getInstance().setCoverPath(coverPath);
        }
        if (coverBitmap != null) {
            GroupAnimHelper.getInstance().setCoverBitmap(coverBitmap);
        }
        ServiceHub.getInstance().getGroupModule().openGroupDetail(getContext(), groupId, coverView);
    }
}
