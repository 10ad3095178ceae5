/*
 * Shows upload progress for a media item. The constructor inflates a layout into this frame and
 * keeps its icon, tip text, progress bar and description row. Callers then choose the media kind
 * with setUploadType, pass values with setProgress and reveal the view with setProgVisible. Each
 * setter works only on those stored child views, so all of them depend on the constructor's
 * lookups.
 */
package com.solrino.base.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.base.R;

public class UploadProgressBar extends FrameLayout {

    /**
     * These are the values setUploadType accepts; any other value matches no case and leaves the
     * icon and tip unchanged.
     */
    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_AUDIO = 0x02;
    public static final int TYPE_VIDEO = 0x03;

    private ImageView iconView;
    private TextView tipText;
    private ProgressBar progressBar;
    private LinearLayout descriptionLayout;

    public UploadProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public UploadProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the third argument is true, the layout is attached to this frame and the
        // returned view is this frame itself, so the lookups below search the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.progress_bar_upload, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.iv_upload_icon);
        tipText = (TextView) rootView.findViewById(R.id.tv_upload_tip);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_upload_progress);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.ll_upload_description);
    }

    public void setUploadType(int type) {
        switch (type) {
            case TYPE_IMAGE:
                iconView.setImageResource(R.drawable.icon_community_uploading_img);
                tipText.setText(R.string.upload_img_txt_tip);
                break;
            case TYPE_AUDIO:
                iconView.setImageResource(R.drawable.icon_community_uploading_audio);
                tipText.setText(R.string.upload_audio_tip);
                break;
            case TYPE_VIDEO:
                iconView.setImageResource(R.drawable.icon_video_upload);
                tipText.setText(R.string.upload_video_tip);
                break;
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Sets both this view and the description row to VISIBLE; showing only the outer view would
     * leave the row with whatever visibility it had before.
     */
    public void setProgVisible(){
        setVisibility(VISIBLE);
        descriptionLayout.setVisibility(VISIBLE);
    }

}
