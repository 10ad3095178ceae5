/*
 * Shows a group card that slides up into view and slides back down when it is closed. setData
 * fills the cover, name, member line and background color from a DataGroup and then starts the
 * show animation; a null group hides the view instead. hideSuspension reverses the slide and sets
 * the view to GONE when the slide ends.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;

public class GroupSuspensionView extends FrameLayout implements View.OnClickListener {
    private final String logTag = "GroupSuspensionView";

    private ImageView coverImage;
    private TextView nameText;
    private TextView memberText;
    private View closeButton;
    private View rootLayout;

    /**
     * How far the card moves: showing raises it by 76 dp, and hiding brings it back to its
     * laid-out position.
     */
    private final float slideDistance = DensityUtils.dpToPx(AppManager.getInstance().getContext(), 76f);

    public GroupSuspensionView(Context context) {
        this(context, null);
    }

    public GroupSuspensionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupSuspensionView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        // The layout is inflated with attachToRoot true, so root is this view and the lookups
        // search its inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_group_suspension, this, true);
        coverImage = root.findViewById(R.id.iv_group);
        nameText = root.findViewById(R.id.tv_group_name);
        memberText = root.findViewById(R.id.tv_join_content);
        closeButton = root.findViewById(R.id.iv_close);
        rootLayout = root.findViewById(R.id.root);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        // Setting a listener on the whole view makes it clickable, so taps on its body are
        // consumed, even though onClick acts only on the close button.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                hideSuspension();
                break;
        }
    }

    public void setData(DataGroup dataGroup) {
        if (dataGroup == null) {
            Logger.log(logTag, "dataGroup is null");
            this.setVisibility(GONE);
            return;
        }

        nameText.setText(dataGroup.getName());
        ImageLoader.displayImage(getContext(), dataGroup.getCoverPicUrl(),
                coverImage, R.drawable.icon_default_group_pic);
        long count = dataGroup.getMemberNum();

        String friendTitle = dataGroup.getFriendTitle();
        // A count of 0 uses the plain invitation text. Otherwise the count, cast to int and
        // formatted, fills the first slot, and the friend title fills the second; a default label
        // replaces the title when it is null or empty.
        String content = count == 0 ?
                getContext().getString(R.string.wait_you_join) :
                String.format(getContext().getString(R.string.fan_wait_you),
                        NumberFormatUtils.formatCount((int) count), TextUtils.isEmpty(friendTitle) ?
                                getContext().getString(R.string.little_cute) : friendTitle);

        memberText.setText(content);
        // The root's background must be a GradientDrawable for this cast to work; its fill color
        // is replaced with the group's color.
        GradientDrawable background = ((GradientDrawable) rootLayout.getBackground());
        background.setColor(GroupColorHelper.getGroupColor(dataGroup));

        showSuspension();
        // setAlpha(0f) runs after the animation has started, so the card stays hidden during the
        // 500 ms start delay; once the animators run, the alpha animator holds it at full opacity
        // while it slides.
        this.setAlpha(0f);
    }

    public void showSuspension() {
        // Runs for 500 ms after the 500 ms delay with deceleration, so the card eases into its
        // raised position.
        ObjectAnimator showSlide = ObjectAnimator.ofFloat(this, "translationY",
                0, -slideDistance);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(showSlide, alpha);
        set.setStartDelay(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(500);
        set.start();
    }

    public void hideSuspension() {
        ObjectAnimator showSlide = ObjectAnimator.ofFloat(this, "translationY",
                -slideDistance, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(showSlide, alpha);
        // This slide has no start delay and speeds up as the card drops. The listener sets GONE
        // when the slide ends, so the card then takes no space and no touches.
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        set.start();
    }


}
