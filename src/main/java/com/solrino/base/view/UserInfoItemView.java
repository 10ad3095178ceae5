/*
 * A single row of a profile-editing list: the view inflates its item layout into itself, keeps
 * references to the child views, and offers setters for the title, the value, images, a red dot
 * and a switch icon. The constructor reads two booleans from styled attributes that decide whether
 * the arrow and the switch start visible. Most setters return this, so callers can chain them, as
 * EditUserInfoActivity.refreshUserInfo does. The later setters are aliases that forward to a few
 * core setters, so any change in behaviour belongs in the core method.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.R;
import com.solrino.library.utils.screen.ScreenUtils;

/**
 * Description 编辑个人信息项
 */

public class UserInfoItemView extends LinearLayout {
    private TextView titleText;
    private TextView valueText;
    private ImageView arrowImage;
    private ImageView avatarImage;
    private ImageView redPointImage;
    private ImageView switchImage;

    public UserInfoItemView(Context context) {
        this(context, null);
    }

    public UserInfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read and the TypedArray is recycled before inflation. Because inflate
     * attaches the layout to this LinearLayout, the findViewById calls that follow search its new
     * children. Every child field is assigned here, before any setter can run.
     */
    public UserInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemView);
        // Indexes 0 and 1 of the UserInfoItemView styleable hold the two flags. With no
        // attributes, the arrow shows and the switch stays hidden.
        boolean showArrow = typedArray.getBoolean(0, true);
        boolean showSwitch = typedArray.getBoolean(1, false);
        // After recycle the array must not be read again, so both flags are copied into locals
        // first.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.item_edit_user_info, this, true);
        titleText = (TextView) findViewById(R.id.left_tv);
        valueText = (TextView) findViewById(R.id.right_tv);
        arrowImage = (ImageView) findViewById(R.id.right_iv);
        avatarImage = (ImageView) findViewById(R.id.avatar_iv);
        redPointImage = (ImageView) findViewById(R.id.red_point);
        switchImage = (ImageView) findViewById(R.id.switch_iv);
        switchImage.setVisibility(showSwitch ? VISIBLE : GONE);

        // The arrow_iv view is looked up here but not stored, and it is not the right_iv image
        // held in arrowImage. setArrowIcon looks it up again and makes it visible, which overrides
        // this attribute.
        findViewById(R.id.arrow_iv).setVisibility(showArrow ? VISIBLE : GONE);

        // The children are laid out in one row and centred.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public UserInfoItemView setTitle(@StringRes int titleText) {
        this.titleText.setText(titleText);
        return this;
    }

    public UserInfoItemView setTitle(String title) {
        this.titleText.setText(title);
        return this;
    }

    /**
     * A null argument leaves the current text in place, while an empty string clears it.
     * refreshUserInfo relies on this when it passes "" for an unknown gender.
     */
    public UserInfoItemView setValue(String text) {
        if (text != null) {
            this.valueText.setText(text);
        }
        return this;
    }

    /**
     * Zero or negative sizes are ignored. TextView.setTextSize(float) treats the value as scaled
     * pixels (sp).
     */
    public UserInfoItemView setValueTextSize(float textSize) {
        if(textSize > 0){
            this.valueText.setTextSize(textSize);
        }
        return this;
    }

    //设置头像
    public UserInfoItemView setAvatar(String url) {
        // The avatar view is made visible first, because the layout may start with it hidden.
        // pic_me_avatar is passed to displayCircle as the default resource.
        avatarImage.setVisibility(VISIBLE);
        ImageLoader.displayCircle(url, avatarImage, R.drawable.pic_me_avatar);
        return this;
    }

    //设置背景图
    public UserInfoItemView setBackPicture(String url) {
        // The image goes into the right_iv view (arrowImage), with user_info_back as the default
        // resource.
        arrowImage.setVisibility(VISIBLE);
        ImageLoader.display(url, arrowImage, R.drawable.user_info_back);
        return this;
    }

    public UserInfoItemView setArrowImage(String url, int defaultImage) {
        arrowImage.setVisibility(VISIBLE);
        ImageLoader.display(url, arrowImage,defaultImage);
        return this;
    }

    /**
     * The width and height are written into the existing layout params and are in pixels. The
     * params are not null because inflation gave the view a parent.
     */
    public UserInfoItemView setArrowImage(String url, int defaultImage ,int width ,int height) {
        arrowImage.getLayoutParams().width = width;
        arrowImage.getLayoutParams().height = height;
        arrowImage.setVisibility(VISIBLE);
        ImageLoader.display(url, arrowImage,defaultImage);
        return this;
    }

    /**
     * setCompoundDrawables draws a drawable using its bounds as they are. The bounds are therefore
     * set here to a 16 dp square, with 4 dp of padding between the icon and the title text.
     */
    public UserInfoItemView setTitleDrawable(@DrawableRes int drawableId) {
        int padding = ScreenUtils.dpToPx(getContext(),4);
        titleText.setCompoundDrawablePadding(padding);

        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        int size = ScreenUtils.dpToPx(getContext(),16);
        drawable.setBounds(0, 0, size, size);
        titleText.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /**
     * 设置item是否有红点
     */
    public void setRedPointStatus(boolean isNew) {
        // GONE is used rather than INVISIBLE, so a hidden dot takes up no room in the row.
        if(isNew){
            redPointImage.setVisibility(VISIBLE);
        }else{
            redPointImage.setVisibility(GONE);
        }
    }

    public void setSwitchClickListener(OnClickListener listener) {
        switchImage.setOnClickListener(listener);
    }

    /**
     * Only the icon changes. The view stores no checked state, so the caller has to track whether
     * the switch is on.
     */
    public void setSwitchState(boolean needOpen) {
        switchImage.setImageResource(needOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
    }

    /**
     * This setter and the ones after it, up to setImage, only forward to a core setter and add no
     * logic of their own.
     */
    public UserInfoItemView setTitleRes(@StringRes int titleRes) {
        return setTitle(titleRes);
    }

    public UserInfoItemView setTitleText(@StringRes int titleRes) {
        return setTitle(titleRes);
    }

    public UserInfoItemView setTitleText(String title) {
        return setTitle(title);
    }

    public UserInfoItemView setIcon(@DrawableRes int drawableId) {
        return setTitleDrawable(drawableId);
    }

    public UserInfoItemView setValueText(String text) {
        return setValue(text);
    }

    public UserInfoItemView setContent(String text) {
        return setValue(text);
    }

    public UserInfoItemView setContentText(String text) {
        return setValue(text);
    }

    public UserInfoItemView setRightText(String text) {
        return setValue(text);
    }

    public UserInfoItemView setTextSize(float textSize) {
        return setValueTextSize(textSize);
    }

    public UserInfoItemView setBackgroundImage(String url) {
        return setBackPicture(url);
    }

    public UserInfoItemView setImageUrl(String url) {
        return setBackPicture(url);
    }

    public UserInfoItemView loadImage(String url, int defaultImage) {
        return setArrowImage(url, defaultImage);
    }

    public UserInfoItemView setImage(String url, int defaultImage, int width, int height) {
        return setArrowImage(url, defaultImage, width, height);
    }

    /**
     * 右侧箭头换成给定的图标
     */
    public UserInfoItemView setArrowIcon(@DrawableRes int drawableId) {
        // Each call looks up arrow_iv again, swaps its image and shows it, even when the showArrow
        // attribute hid it.
        ImageView arrow = findViewById(R.id.arrow_iv);
        arrow.setImageResource(drawableId);
        arrow.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 标题旁的问号按钮
     */
    public void setQuestionBtnClickListener(OnClickListener listener) {
        // The listener goes on the whole title TextView, because the row has no separate question
        // button.
        titleText.setOnClickListener(listener);
    }

    /**
     * This is an alias of setSwitchState and only changes the icon.
     */
    public void setSwitchChecked(boolean checked) {
        setSwitchState(checked);
    }
}
