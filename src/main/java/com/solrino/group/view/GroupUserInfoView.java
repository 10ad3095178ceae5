/*
 * Shows a user's avatar, nickname and identification badge in one horizontal row, styled at
 * construction from three layout attributes: avatar size, name color and whether a star shows
 * before the name. The constructor reads the attributes into fields before initView inflates the
 * layout, because initView applies those fields to the inflated children. bindData later fills the
 * row from a DataLogin plus a level and tag. The other public setters adjust the name's shadow and
 * margin and the badge's visibility, and only work after the constructor has inflated the layout.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Horizontal row with an avatar, a nickname and an identification/level badge, plus an optional
 * star before the name.
 */
public class GroupUserInfoView extends LinearLayout {
    private int avatarSize;

    private int nameColor;

    private boolean showLeftStar;

    private View leftStarView;

    private AvatarImageView avatarView;

    private TextView nameView;

    private Context context;

    private UserIdentificationInfoLayout levelLayout;

    public GroupUserInfoView(Context context) {
        this(context, null);
    }

    public GroupUserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupUserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupUserInfoView);
        // Attribute index 0 is read as a dimension in pixels; when it is absent the size falls
        // back to 30 passed through DensityUtils.dip2px.
        avatarSize = (int) typedArray.getDimension(0, DensityUtils.dip2px(context, 30));
        // Attribute index 1 is the name color, defaulting to the color_FFFFFF resource.
        nameColor = typedArray.getColor(1, getResources().getColor(R.color.color_FFFFFF));
        // Attribute index 2 decides the star; without it the star stays hidden.
        showLeftStar = typedArray.getBoolean(2, false);

        // The context must be stored before initView, which inflates the layout with it.
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_group_userinfo, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        avatarView = (AvatarImageView) findViewById(R.id.iv_host_avatar);
        nameView = (TextView) findViewById(R.id.tv_host_name);
        levelLayout = findViewById(R.id.host_level_layout);
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        leftStarView = findViewById(R.id.iv_name_left_star);
        layoutParams.width = avatarSize;
        // The params object is changed in place before the first layout, so no setLayoutParams
        // call is needed.
        layoutParams.height = avatarSize;

        nameView.setTextColor(nameColor);

        // GONE rather than INVISIBLE, so a hidden star leaves no empty space before the name.
        leftStarView.setVisibility(showLeftStar ? VISIBLE : GONE);
    }

    /**
     * data must not be null, since several of its fields are read. Calling this method also makes
     * the view visible.
     */
    public void bindData(DataLogin data,int level,String tag , View.OnClickListener nameClickListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener onUserIdentificationClickListener) {
        setVisibility(VISIBLE);
        avatarView.setData(data,true);
        avatarView.setGenderInnerBorder(data.getGender(), DensityUtils.dip2px(context,2));
        levelLayout.bindUser(data);
        levelLayout.setOnUserIdentificationClickListener(onUserIdentificationClickListener);
        nameView.setText(data.getNickname());
        nameView.setOnClickListener(nameClickListener);
        levelLayout.bindIdentification(level, tag, data.getUid());
    }
    /**
     * setData and setUserInfo add no logic of their own and pass every argument straight to
     * bindData.
     */
    public void setData(DataLogin data, int level, String tag, View.OnClickListener nameClickListener,
                        UserIdentificationInfoLayout.OnUserIdentificationClickListener identificationClickListener) {
        bindData(data, level, tag, nameClickListener, identificationClickListener);
    }

    public void setUserInfo(DataLogin data, int level, String tag, View.OnClickListener nameClickListener,
                            UserIdentificationInfoLayout.OnUserIdentificationClickListener identificationClickListener) {
        bindData(data, level, tag, nameClickListener, identificationClickListener);
    }

    /**
     * A zero radius removes the shadow of the name.
     */
    public void setShadowLayerToUserName(float radius, float dx, float dy, int colorRes) {
        // colorRes must be a color resource id, not a color value, because it is looked up through
        // getResources; an unknown id throws Resources.NotFoundException.
        nameView.setShadowLayer(radius, dx, dy, getResources().getColor(colorRes));
    }

    /**
     * The gap between the avatar and the name, in pixels.
     */
    public void setLinearLayoutNameLeft(int leftMargin) {
        ViewGroup.LayoutParams params = nameView.getLayoutParams();
        // The margin is only changed when the name's params support margins; otherwise the call
        // has no effect. setLayoutParams is then called so the changed params take effect.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = leftMargin;
            nameView.setLayoutParams(params);
        }
    }

    public void setUserIdentificationVisible(boolean visible) {
        // GONE also frees the badge's space, so the row shrinks when it is hidden.
        levelLayout.setVisibility(visible ? VISIBLE : GONE);
    }
}
