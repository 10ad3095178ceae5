/*
 * Draws a row of overlapping, gender-colored circular avatars inside an OverlayView, with an
 * optional count bubble after them. setSelfWidth must run before setData, because it computes
 * maxDisplayCount from the available width. setData stores the list and member count, and refresh
 * rebuilds every child from that stored state on each call. The overlap step is itemSize minus
 * pressedWidth, and both the avatar spacing and the bubble offset use it.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class OnlineChatImagesView extends FrameLayout {

    private static final String TAG = "OnlineChatImagesView";

    private TextView moreTv;
    private OverlayView imageList;

    private int itemSize;
    private int pressedWidth;

    private int maxDisplayCount;

    private List<DataLogin> users;

    private int memberCount;


    public OnlineChatImagesView(Context context) {
        this(context, null);
    }

    public OnlineChatImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineChatImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OnlineChatImagesView);
        // Attribute index 0 is the avatar size (default 44dp); index 1 is how much each avatar
        // overlaps the previous one (default 12dp).
        itemSize = typedArray.getDimensionPixelOffset(0,
                DensityUtils.dp2px(context, 44f));
        pressedWidth = typedArray.getDimensionPixelOffset(1,
                DensityUtils.dp2px(context, 12f));
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.online_chat_image_list, this, true);
        imageList = (OverlayView) findViewById(R.id.image_list);
        moreTv = (TextView) findViewById(R.id.more_tv);

        imageList.setItemLength(itemSize);
        imageList.setPressedWidth(pressedWidth);
        imageList.setAvatarColoring(true);
    }

    public void setSelfWidth(int width) {
        // The first avatar takes a full itemSize and each further one adds itemSize -
        // pressedWidth. For example, width 300, itemSize 44 and pressedWidth 12 give (256 / 32) +
        // 1 = 9; integer division drops any partial slot.
        maxDisplayCount = ((width - itemSize) / (itemSize - pressedWidth)) + 1;
        AppLogger.debug(TAG, "max display count = " + maxDisplayCount);
    }

    public void setData(List<DataLogin> dataLogins, final int memberCount) {
        // A null or empty list only hides the view; users and memberCount keep their earlier
        // values.
        if (dataLogins == null || dataLogins.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        users = dataLogins;
        this.memberCount = memberCount;
        refresh();
    }

    private void refresh() {
        int size = users.size();

        imageList.removeAllViews();
        // This compares the total member count, not the list size, so the bubble appears whenever
        // the room has more members than fit, even if fewer users were sent. One slot is held back
        // for the bubble.
        if (memberCount > maxDisplayCount) {
            int realShowSize = Math.min(size, maxDisplayCount - 1);
            for (int i = 0; i < realShowSize; i++) {
                imageList.addView(createAvatarView(users.get(i)));
            }

            moreTv.setVisibility(VISIBLE);
            LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
            // Places the bubble in the slot after the last avatar; with a max of 9, up to 8
            // avatars are shown and the margin is 32 * 8 = 256px.
            layoutParams.leftMargin = (itemSize - pressedWidth) * realShowSize;
            // The bubble shows the full member count, not the number of members left out.
            moreTv.setText(String.valueOf(memberCount));
            moreTv.setLayoutParams(layoutParams);
        } else {
            int realShowSize = Math.min(size, maxDisplayCount);
            for (int i = 0; i < realShowSize; i++) {
                imageList.addView(createAvatarView(users.get(i)));
            }
            moreTv.setVisibility(GONE);
        }
    }

    private View createAvatarView(DataLogin user) {
        ImageView imageView = new ImageView(getContext());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(100);
        // Gender 1 and 2 get their own ring colors; 0 and any other value use the gray fallback.
        switch (user.getGender()) {
            case 1:
                gradientDrawable.setColor(getResources().getColor(R.color.color_7EA6FD));
                break;
            case 2:
                gradientDrawable.setColor(getResources().getColor(R.color.color_FF85A4));
                break;
            case 0:
            default:
                gradientDrawable.setColor(getResources().getColor(R.color.color_E9E8E8));
                break;
        }
        imageView.setBackgroundDrawable(gradientDrawable);
        int gap = DensityUtils.dp2px(getContext(), 1.5f);
        // The 1.5dp padding leaves a band of the colored circle visible around the photo, which
        // forms the ring.
        imageView.setPadding(gap, gap, gap, gap);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        ImageLoader.displayWithPlaceholder(user.getHeadPortraitUrl(), imageView, R.drawable.pic_me_avatar);
        return imageView;
    }

}
