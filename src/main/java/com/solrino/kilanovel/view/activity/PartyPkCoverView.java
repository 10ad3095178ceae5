/*
 * Draws a two-sided PK cover inside a rounded background. The two image views from the inflated
 * layout are measured and laid out so that they overlap by the horizontal run of a line slanted at
 * the configured angle, minus a divider gap. XML attributes set that angle, the gap, the
 * background color and radius, the mask and shape drawables, and optional bottom labels; the
 * labels are created only when both label texts are given. setImages loads remote pictures into
 * the two halves, addLeftLabel and addRightLabel can attach labels later, and onLayout positions
 * whichever labels the fields hold.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.MaskImageView;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;
import java.io.IOException;

/**
 * Description: PartyPk背景
 */
public class PartyPkCoverView extends FrameLayout {

    private static final String TAG = "PartyPkCoverView";
    private static final String CENTER_ALIGN = "center";
    private Context context;
    private View rootView;
    /**
     * Slant angle in degrees, 80 by default; tanAngle caches its tangent for measuring and layout.
     */
    private float angle;
    private double tanAngle;
    private int backgroundColor;
    private int cornerRadius;
    /**
     * Gap in pixels, split evenly between the two halves; 2dp by default.
     */
    private int dividerWidth;
    private int leftMaskDrawable;
    private int rightMaskDrawable;
    private int leftShapeDrawable;
    private int rightShapeDrawable;
    private MaskImageView leftImage;
    private MaskImageView rightImage;
    private String rightText;
    private String leftText;
    private int labelTextSize;
    private int labelColor;
    private int labelBottomMargin;
    /**
     * With the value center, each label sits in the middle of its half. Any other value, including
     * none, moves the labels toward the outer edges, a third of the way in.
     */
    private String textAlign;

    private TextView leftLabel;
    private TextView rightLabel;

    public PartyPkCoverView(Context context) {
        this(context, null);
    }

    public PartyPkCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyPkCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Attributes are read by raw index into the PartyPkCoverView styleable, so each index must
     * match that styleable's attribute order. The defaults are an 80 degree angle, a 2dp divider,
     * color_FFFFFF for the background and labels, a 9dp corner radius, and 10dp for label size and
     * bottom margin. The party PK left and right mask icons serve as both the mask and the shape
     * drawables.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_party_pk_cover_view, this, true);
        leftImage = rootView.findViewById(R.id.iv_pk_left);
        rightImage = rootView.findViewById(R.id.iv_pk_right);

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.PartyPkCoverView);
        angle = typedArray.getFloat(5, 80);
        dividerWidth = typedArray.getDimensionPixelOffset(7, DensityUtils.dip2px(this.context, 2));
        backgroundColor = typedArray.getColor(6, this.context.getResources().getColor(R.color.color_FFFFFF));
        cornerRadius = typedArray.getDimensionPixelOffset(1, DensityUtils.dip2px(this.context, 9));
        leftMaskDrawable = typedArray.getResourceId(2, R.drawable.icon_mask_party_pk_left);
        rightMaskDrawable = typedArray.getResourceId(8, R.drawable.icon_mask_party_pk_right);

        leftShapeDrawable = typedArray.getResourceId(3, R.drawable.icon_mask_party_pk_left);
        rightShapeDrawable = typedArray.getResourceId(9, R.drawable.icon_mask_party_pk_right);

        rightText = typedArray.getString(10);
        leftText = typedArray.getString(4);
        labelTextSize = typedArray.getDimensionPixelOffset(13, DensityUtils.dip2px(this.context, 10));
        labelColor = typedArray.getColor(11, this.context.getResources().getColor(R.color.color_FFFFFF));
        labelBottomMargin = typedArray.getDimensionPixelOffset(12, DensityUtils.dip2px(this.context, 10));
        textAlign = typedArray.getString(0);

        // Neither label is created unless both texts are present. The shared params only give
        // wrap-content sizes, because onLayout places the labels directly.
        if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(leftText)) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftLabel = new TextView(getContext());
            leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            leftLabel.setTextColor(labelColor);
            leftLabel.setText(leftText);
            addView(leftLabel, layoutParams);

            rightLabel = new TextView(getContext());
            rightLabel.setTextColor(labelColor);
            rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            rightLabel.setText(rightText);
            addView(rightLabel, layoutParams);
        }

        typedArray.recycle();

        leftImage.setImageResource(leftMaskDrawable);
        rightImage.setImageResource(rightMaskDrawable);

        leftImage.setShapeDrawable(leftShapeDrawable);
        rightImage.setShapeDrawable(rightShapeDrawable);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        //整体背景设置
        setBackgroundDrawable(gradientDrawable);

        // Converts degrees to radians; at the default 80 degrees the tangent is about 5.67.
        tanAngle = Math.tan(angle * Math.PI / 180);
    }

    /**
     * super.onMeasure measures every child, labels included. The two halves are then measured
     * again at an exact width of (width + height / tanAngle) / 2 minus half the divider. Example:
     * width 1000, height 300, divider 6 and 80 degrees give 300 / 5.67 ≈ 52.9; (int) 1052.9 =
     * 1052; / 2 = 526; minus 3 gives 523 for each half.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) + MeasureSpec.getSize(heightMeasureSpec) / tanAngle) / 2 - dividerWidth / 2;
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * l and r are the two ends of the slanted split, half the run on either side of the middle.
     * The left half spans from 0 to l minus half the divider, and the right half from r plus half
     * the divider to the width, so the halves overlap between those points. With the numbers
     * above, l is 526 and r is 473, so the left half spans 0–523 and the right half 476–1000.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        View leftView = getChildAt(0);
        int l = (int) (width + getMeasuredHeight() / tanAngle) / 2;
        View rightView = getChildAt(1);
        int r = (int) (width - getMeasuredHeight() / tanAngle) / 2;
        leftView.layout(0, 0, l - dividerWidth / 2, getMeasuredHeight());
        rightView.layout(r + dividerWidth / 2, 0, width, getMeasuredHeight());

        // The left label is centred at r / 2 with center alignment and at r / 3 otherwise, which
        // gives 236 or 157 in the example. Its top sits its own height plus labelBottomMargin
        // above the bottom edge, and its box reaches that edge.
        if(leftLabel != null) {
            int labelL;
            if(CENTER_ALIGN.equals(textAlign)) {
                labelL = r / 2;
            } else {
                labelL = r / 3;
            }

            leftLabel.layout(labelL - leftLabel.getMeasuredWidth() / 2,
                    getMeasuredHeight() - (leftLabel.getMeasuredHeight() + labelBottomMargin),
                    labelL + leftLabel.getMeasuredWidth() / 2,
                    getMeasuredHeight());
        }

        // The right label is centred halfway, or two thirds of the way, along the span from l to
        // the width. With l at 526 and a width of 1000, that is 763 or 842.
        if(rightLabel != null){
            int labelR;

            if(CENTER_ALIGN.equals(textAlign)) {
                labelR = ((width - l) / 2) + l;
            } else {
                labelR = ((width - l) * 2 / 3) + l;
            }

            rightLabel.layout(labelR - rightLabel.getMeasuredWidth() / 2,
                    getMeasuredHeight() - (rightLabel.getMeasuredHeight() + labelBottomMargin),
                    labelR + rightLabel.getMeasuredWidth() / 2,
                    getMeasuredHeight());
        }
    }

    public void setImages(String leftImageUrl, String rightImageUrl) {
        loadImage(leftImageUrl, leftImage);
        loadImage(rightImageUrl, rightImage);
    }

    /**
     * An empty URL gives the default PK icon. GIF URLs are downloaded to a file and decoded into
     * an animated drawable, falling back to the icon on load failure. Other URLs go to
     * ImageLoader.displayImage.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (DensityUtils.isGifUrl(imageUrl)) {
                ImageLoader.loadFile(context, imageUrl, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable Exception e) {
                        imageView.setImageResource(R.drawable.icon_group_pk_normal);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else {
                ImageLoader.displayImage(imageUrl, imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_group_pk_normal);
        }
    }

    /**
     * Points the field at a new label styled from the attribute values, which onLayout will then
     * position. The caller receives the view and can change it further.
     */
    public TextView addLeftLabel(CharSequence text){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLabel = new TextView(getContext());
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        leftLabel.setTextColor(labelColor);
        leftLabel.setText(text);
        addView(leftLabel, layoutParams);

        return leftLabel;
    }

    public TextView addRightLabel(CharSequence text) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLabel = new TextView(getContext());
        rightLabel.setText(text);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        rightLabel.setTextColor(labelColor);
        addView(rightLabel, layoutParams);

        return rightLabel;
    }

    /**
     * Changes only the image resources of the two halves; the shape drawables set from attributes
     * stay as they were.
     */
    public void setMaskResources(@DrawableRes int leftMaskDrawable, @DrawableRes int rightMaskDrawable) {
        leftImage.setImageResource(leftMaskDrawable);
        rightImage.setImageResource(rightMaskDrawable);
    }

}
