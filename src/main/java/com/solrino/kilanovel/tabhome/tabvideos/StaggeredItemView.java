/*
 * Renders one card of a two-column video feed: a cover image in a sized container, a title with an
 * optional icon or coloured prefix, the author name, the play count, a tag row and an update
 * counter. Callers size the cover first with setHeight or setWidthAspectRatio, which store
 * coverWidth and coverHeight. setData, setCover and setCoverAndTitle then pass those sizes to
 * ImageLoader, so binding before sizing requests the image at 0 by 0. hideViews and the cover-only
 * binders collapse the text rows for a compact card.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagType;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.view.tag.TagAdapter;
import com.solrino.dynamic.view.AnimeUpdateTextView;

import java.util.List;

public class StaggeredItemView extends LinearLayout {
    private Context context;
    /**
     * Cover size in pixels handed to ImageLoader; both stay 0 until setHeight or
     * setWidthAspectRatio runs.
     */
    private int coverWidth;
    private int coverHeight;

    FlowTagLayout tagLayout;
    TextView titleView;
    TextView playCountView;
    TextView nameView;
    ImageView coverView;
    View coverContainer;

    private AnimeUpdateTextView updateCountView;

    public StaggeredItemView(Context context) {
        this(context , null);
    }

    public StaggeredItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_staggered_item_view, this , true);
        tagLayout = (FlowTagLayout) findViewById(R.id.flow_tag);
        titleView = (TextView) findViewById(R.id.title_tv);
        playCountView = (TextView) findViewById(R.id.play_count_tv);
        nameView = (TextView) findViewById(R.id.name_tv);
        coverView = (ImageView) findViewById(R.id.cover_iv);
        coverContainer = findViewById(R.id.cover_container);

        updateCountView = (AnimeUpdateTextView) findViewById(R.id.update_count_tv);

        setOrientation(VERTICAL);
    }

    /**
     * Fills every part of the card from one item; pageId and pageName are used only by the tag
     * adapter.
     */
    public void setData(DataHomeVideoContent data, String pageId, String pageName){
        ImageLoader.displayImage(data.getCoverPic(), coverView, R.drawable.icon_homecover_vacancy , coverWidth , coverHeight);
        // Without a user object the name keeps whatever text it held before this call.
        if (data.getUserResp() != null) {
            nameView.setText(data.getUserResp().getNickname());
        }
        playCountView.setText(CountFormatUtils.formatCount(data.getPlayCount()));
        // Recommended items get the topping icon to the left of the title and plain text, with no
        // prefix.
        if (data.getIsRecommend() == 1) {
            Drawable topping = getContext().getResources().getDrawable(R.drawable.icon_topping);
            titleView.setCompoundDrawablesWithIntrinsicBounds(topping,null,null,null);
            titleView.setCompoundDrawablePadding(5);
            titleView.setText(data.getIntroduce());
        } else {
            // Clears any icon left by an earlier recommended item bound to this same view.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            long source = data.getSource();
            // Items with bizType 12 and source 0 or 1 get the origin flag string prepended; the
            // span colours characters 0 up to 4 of the combined text, which begins with the flag.
            if(12==data.getBizType()&& (0==source || 1==source)){
                SpannableString msp = new SpannableString(context.getResources().getString(R.string.origin_flag)
                        + data.getIntroduce());
                int backgroundColor = AppContext.getInstance().getResources().getColor(R.color.color_FF8383);
                msp.setSpan(new ForegroundColorSpan(backgroundColor), 0, 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(msp);
            } else if (4 == data.getBizType() && data.getThemeResp() != null) {
                try {
                    SpannableString msp = new SpannableString(titleView.getResources().getString(R.string.pia_flag)
                            + data.getIntroduce());
                    int backgroundColor = AppContext.getInstance().getResources().getColor(R.color.color_FF8383);
                    msp.setSpan(new ForegroundColorSpan(backgroundColor), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(msp);
                }catch (Throwable e){

                }
            }else {
                titleView.setText(data.getIntroduce());
            }
        }

        /**
         * 设置标签
         */
        List<DataTag> tagList = data.getTagList();
        // An absent or empty list collapses the tag row so it takes no space; otherwise a fresh
        // TagAdapter is built on each bind.
        if (tagList == null || tagList.size() <= 0){
            tagLayout.setVisibility(GONE);
        }else{
            tagLayout.setVisibility(VISIBLE);
            final TagAdapter tagAdapter = new TagAdapter(context, pageId, TagType.VIDEO, pageName);
            tagLayout.setTagAdapter(tagAdapter);
            tagAdapter.setTagList(tagList);
        }

        updateCountView.setData(data);
    }

    /**
     * Portrait or square sources (height at least width, both non-zero) get a square cover;
     * anything else, including unknown 0 sizes, gets 16:9. For width 360, a landscape source gives
     * 360 * 9 / 16 = 202 after integer division.
     */
    public void setHeight(DataHomeVideoContent data, int width){
        LayoutParams coverLayoutParams = (LayoutParams) coverContainer.getLayoutParams();
        if (data.getHeight() != 0 && data.getWidth() != 0 && (data.getHeight() >= data.getWidth())){
            int height = (width);
            coverLayoutParams.height = height;
        }else {
            int height = width * 9 / 16;
            coverLayoutParams.height = height;
        }
        // Stored for the next image load in setData or the cover binders.
        coverWidth = width;
        coverHeight = coverLayoutParams.height;
        coverContainer.setLayoutParams(coverLayoutParams);
    }

    /**
     * Height is parentWidth scaled by ratioH / ratioW with integer division, so ratioW must be
     * non-zero; for 3:4 at 300 wide, 300 * 4 / 3 = 400.
     */
    public void setWidthAspectRatio(int ratioW, int ratioH, int parentWidth){
        LayoutParams coverLayoutParams = (LayoutParams) coverContainer.getLayoutParams();
        coverLayoutParams.width = parentWidth;
        coverLayoutParams.height = (parentWidth * ratioH) / ratioW;
        coverWidth = parentWidth;
        coverHeight = coverLayoutParams.height;
        coverContainer.setLayoutParams(coverLayoutParams);
    }

    /**
     * A null item is ignored and leaves the view unchanged; otherwise only the cover and title
     * stay shown.
     */
    public void setCoverAndTitle(DataHomeVideoContent data){
        if(data!=null){
            hideViews();
            ImageLoader.displayImage(data.getCoverPic(), coverView, R.drawable.icon_homecover_vacancy ,coverWidth, coverHeight);
            titleView.setVisibility(VISIBLE);
            titleView.setText(data.getIntroduce());
        }
    }

    public void setCover(DataHomeVideoContent data){
        if(data!=null){
            hideViews();
            ImageLoader.displayImage(data.getCoverPic(), coverView, R.drawable.icon_homecover_vacancy ,coverWidth, coverHeight);
        }
    }

    /**
     * setData does not set the title, name, play count or update counter back to visible; only the
     * tag row is shown again there.
     */
    public void hideViews(){
        tagLayout.setVisibility(GONE);
        titleView.setVisibility(GONE);
        nameView.setVisibility(GONE);
        playCountView.setVisibility(GONE);
        updateCountView.setVisibility(GONE);
    }

    public void setTitleColor(@ColorRes int colorRes){
        titleView.setTextColor(getContext().getResources().getColor(colorRes));
    }
}
