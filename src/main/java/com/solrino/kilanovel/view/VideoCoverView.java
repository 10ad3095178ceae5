/*
 * Shows a video cover image inside a rounded-corner container, with optional author-name and
 * play-count labels. Corner radii are read once from XML attributes at construction. The caller
 * then picks a sizing mode (square, fixed width with a ratio, or derived from the video's shape),
 * which also records the cover size that setCover passes to the image loader. Choose a sizing mode
 * before setCover if the image should be loaded at that size.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.view.round.RCFrameLayout;

public class VideoCoverView extends FrameLayout {
    private TextView playCountView;
    private RCFrameLayout coverContainer;
    private ImageView coverView;
    private TextView nameView;
    private int coverWidth;
    private int coverHeight;
    private Context context;

    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are obtained before inflation but read after it, because applying the radius
        // needs coverContainer to exist.
        TypedArray t =
                context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView);
        initViews(context);
        readAttributes(t);
    }

    private void readAttributes(TypedArray t) {
        // Indices are positions within the VideoCoverView styleable. Dimensions are truncated to
        // whole pixels, and 0 counts as unset.
        radius = (int) t.getDimension(0, 0);
        topLeftRadius = (int) t.getDimension(3, 0);
        topRightRadius = (int) t.getDimension(4, 0);
        bottomLeftRadius = (int) t.getDimension(1, 0);
        bottomRightRadius = (int) t.getDimension(2, 0);
        t.recycle();

        setCoverContainerRadius(coverContainer);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_cover_view, this, true);
        playCountView = findViewById(R.id.play_count_tv);
        nameView = findViewById(R.id.name_tv);
        coverView = findViewById(R.id.cover_iv);
        coverContainer = findViewById(R.id.cover_container);
    }

    private void setCoverContainerRadius(RCFrameLayout coverContainer) {

        // A uniform radius wins. Otherwise only one side is rounded: the left pair if both left
        // values are positive, else the right pair if both are. Example: topLeft 8 and bottomLeft
        // 0, with both right values 8, rounds only the right side; a single positive corner on its
        // own is ignored.
        if (radius > 0) {
            coverContainer.setRadius(radius);
            coverContainer.requestLayout();
        } else {

            if (topLeftRadius > 0 && bottomLeftRadius > 0) {
                coverContainer.setTopLeftRadius(topLeftRadius);
                coverContainer.setBottomLeftRadius(bottomLeftRadius);
            } else if (topRightRadius > 0 && bottomRightRadius > 0) {
                coverContainer.setTopRightRadius(topRightRadius);
                coverContainer.setBottomRightRadius(bottomRightRadius);
            }
        }
    }


    public void setCover(String coverPic) {
        // A size hint is sent only when a sizing mode has set both dimensions; otherwise the
        // loader gets just the placeholder.
        if (coverWidth > 0 && coverHeight > 0) {
            ImageLoader.loadImageWithSize(coverPic, coverView, R.drawable.icon_homecover_vacancy, coverWidth, coverHeight);
        } else {
            ImageLoader.loadImageWithPlaceholder(coverPic, coverView, R.drawable.icon_homecover_vacancy);
        }
    }

    public void setVideoAuthor(DataHomeVideoContent contentInfo) {
        // contentInfo must be non-null. The label is only ever made visible here, never hidden, so
        // when user info is missing it keeps its previous text and visibility.
        if (contentInfo.getUserResp() != null) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(contentInfo.getUserResp().getNickname());
        }
    }

    public void setVideoPlayCount(DataHomeVideoContent contentInfo) {
        // Unlike setVideoAuthor, a null contentInfo is tolerated and leaves the label as it was.
        if (contentInfo != null) {
            playCountView.setVisibility(VISIBLE);
            playCountView.setText(NumberFormatUtils.formatNumber(contentInfo.getPlayCount()));
        }
    }

    public void setSameRatioModel(int coverWidth) {
        ViewGroup.LayoutParams param = coverContainer.getLayoutParams();
        // The cast to FrameLayout.LayoutParams requires the container's parent in the layout to be
        // a FrameLayout.
        LayoutParams coverParam = (LayoutParams) param;
        coverParam.height = coverWidth;
        coverParam.width = coverWidth;
        this.coverWidth = coverWidth;
        this.coverHeight = coverWidth;
        coverContainer.setLayoutParams(coverParam);
    }


    /**
     * 宽固定的模式，高度按比例
     *
     * @param width   封面宽度
     * @param ratio_w 宽度比例
     * @param ratio_h 高度比例
     */
    public void setDiffRatioModel(int width, int ratio_w, int ratio_h) {
        ViewGroup.LayoutParams param = coverContainer.getLayoutParams();
        LayoutParams coverParam = (LayoutParams) param;
        // Uses integer arithmetic: width 300 with ratio 3:4 gives 300 * 4 / 3 = 400. A ratio_w of
        // 0 throws ArithmeticException.
        coverParam.height = width * ratio_h / ratio_w;
        coverParam.width = width;
        this.coverWidth = width;
        this.coverHeight = coverParam.height;
        coverContainer.setLayoutParams(coverParam);
    }

    public void setRatioModelByVideo(DataHomeVideoContent videoInfo, int videoWidth, int maxWidth) {
        ViewGroup.LayoutParams param = coverContainer.getLayoutParams();
        LayoutParams coverParam = (LayoutParams) param;
        // Portrait or square videos with known dimensions get a maxWidth square. Landscape videos,
        // or ones with a zero dimension, get 16:9 at videoWidth; for example, 320 gives 320 * 9 /
        // 16 = 180.
        if (videoInfo.getHeight() != 0 && videoInfo.getWidth() != 0 && videoInfo.getHeight() >= videoInfo.getWidth()) {
            coverParam.height = maxWidth;
            coverParam.width =  maxWidth;
            this.coverWidth = maxWidth;

        } else {
            coverParam.height = videoWidth * 9 / 16;
            coverParam.width =  videoWidth;
            this.coverWidth = videoWidth;
        }
        this.coverHeight = coverParam.height;

        // The recorded coverWidth and coverHeight feed later setCover calls.
        coverContainer.setLayoutParams(coverParam);
    }
}
