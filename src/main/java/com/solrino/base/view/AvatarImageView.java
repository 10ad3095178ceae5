/*
 * Shows a user's avatar inside a custom ViewGroup, with optional rings, a K/V badge, a host/guest
 * badge, a pendant above and a cover decoration on top. XML attributes are read in the
 * constructor, and onFinishInflate adds the internal image views around any XML children.
 * onMeasure sets avatarSize and totalWidth, and onLayout and onDraw reuse both, so the ring and
 * badge positions always come from the last measure pass. setData and setUserInfo load the image
 * and choose the badge. Visual state is changed later through setters that either invalidate or
 * request a new layout.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 头像控件
 * 1.头像
 * 2.头像环
 * 3.五环
 */

public class AvatarImageView extends ViewGroup {

    public static final int DEFAULT_ANGLE = 45;//K字躲起来的角度
    /**
     * Kept from the constructor; used to create child views, resolve colors and look up a page id
     * for click tracking.
     */
    private Context context;
    //绘制头像部分
    private ImageView avatarIv;
    private KVipImageView kVipIv;//K和vip
    private ImageView chatLeaderOrGuestIv;
    //视频挂件
    private View pendantView;

    //头像控件的宽
    private int avatarSize;

    //顶层头像装饰
    private View avatarCoverView;

    //控件总宽度
    private int totalWidth;
    private double angle = DEFAULT_ANGLE;//K字躲起来的角度
    private int kLength;//k五环logo尺寸
    private int pendantHeight;//视频挂件高度
    /**
     * Used only when the width spec is not EXACTLY. Otherwise the size comes from the spec.
     */
    private int defaultAvatarSize = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 40);//默认头像尺寸
    private int defaultKLength = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 15);//默认k 尺寸

    //头像图标
    private int vIconRes = R.drawable.icon_v;
    private int kIconRes = R.drawable.icon_k;
    //动效图片
    private int animFrameRes = R.drawable.anim_frame_klogo;


    //默认头像
    private int defaultAvatarRes = R.drawable.pic_me_avatar;
    private boolean vipCanClick;
    //圆形边线部分绘制
    private int borderWidth;
    /**
     * Current ring color. It can be turned transparent by setBorderVisible while savedBorderColor
     * keeps the chosen value.
     */
    private int borderColor;

    private int innerBorderWidth;
    private int innerBorderColor;

    private Paint borderPaint;
    private Paint innerBorderPaint;

    //是否有挂件
    private boolean hasPendant;

    //是否有头像挂件
    private boolean hasAvatarCover;
    private boolean useRcAvatar;
    private int rcAvatarRadius;
    private boolean showKLogo;
    private int sexBorderWidth;//内环宽度
    private int chatLeaderOrGuestSize;
    /**
     * The saved pair records the last color and width set from XML or through the public setters,
     * so setBorderVisible(VISIBLE) can restore them after INVISIBLE or GONE.
     */
    private int savedBorderColor;
    private int savedBorderWidth;


    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        // A ViewGroup skips onDraw by default. Without this call the border and inner rings would
        // never be painted.
        setWillNotDraw(false);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);

        angle = mTypedArray.getInteger(R.styleable.AvatarImageView_k_angle, DEFAULT_ANGLE);
        kLength = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_k_length, defaultKLength);

        borderColor = mTypedArray.getColor(R.styleable.AvatarImageView_border_color, Color.WHITE);
        savedBorderColor = borderColor;
        borderWidth = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_border_width, 0);
        savedBorderWidth = borderWidth;
        innerBorderWidth = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_inner_border_width, 0);
        innerBorderColor = mTypedArray.getColor(R.styleable.AvatarImageView_inner_border_color, Color.WHITE);
        hasAvatarCover = mTypedArray.getBoolean(R.styleable.AvatarImageView_has_avatar_cover, false);
        hasPendant = mTypedArray.getBoolean(R.styleable.AvatarImageView_has_pendant, false);
        pendantHeight = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_pendant_height, 0);
        defaultAvatarRes = mTypedArray.getResourceId(R.styleable.AvatarImageView_default_avatar_res, defaultAvatarRes);
        useRcAvatar = mTypedArray.getBoolean(R.styleable.AvatarImageView_use_rc_avatar, false);
        // The default of 360 is passed as-is to RCImageView.setRadius when useRcAvatar is on.
        rcAvatarRadius = mTypedArray.getInteger(R.styleable.AvatarImageView_use_rc_avatar_radius, 360);
        showKLogo = mTypedArray.getBoolean(R.styleable.AvatarImageView_show_k_logo, true);
        sexBorderWidth = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_sex_border_width, 0);
        // With no attribute the host/guest badge gets the same default size as the K badge.
        chatLeaderOrGuestSize = mTypedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_chat_leader_or_guest_tab, defaultKLength);
        vipCanClick = mTypedArray.getBoolean(R.styleable.AvatarImageView_vip_can_click, true);
        // The TypedArray must be recycled after all values are read. No attribute is read after
        // this point.
        mTypedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children must come in a fixed order: the pendant first, then the cover. If the count
        // does not match the flags, the fields stay null, and measure and layout then skip them.
        int childCount = getChildCount();
        if (hasPendant && hasAvatarCover && childCount == 2) {
            pendantView = getChildAt(0);
            avatarCoverView = getChildAt(1);
            // The tag stores the cover's child index, which is used below as the insertion index
            // for the avatar.
            avatarCoverView.setTag(1);
        } else if (hasPendant && !hasAvatarCover && childCount == 1) {
            pendantView = getChildAt(0);
        } else if (hasAvatarCover && !hasPendant && childCount == 1) {
            avatarCoverView = getChildAt(0);
            avatarCoverView.setTag(0);
        }

        if (useRcAvatar) {
            avatarIv = new RCImageView(context);
            ((RCImageView) avatarIv).setRadius(rcAvatarRadius);
        } else {
            avatarIv = new ImageView(context);
        }
        avatarIv.setImageResource(defaultAvatarRes);
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (hasAvatarCover) {
            // Inserting at the cover's index puts the avatar just below the cover in drawing
            // order. With a pendant at 0 and the cover at 1, the order becomes pendant, avatar,
            // cover.
            addView(avatarIv, (int) avatarCoverView.getTag());
        } else {
            addView(avatarIv);
        }

        kVipIv = new KVipImageView(context);
        kVipIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(kVipIv);

        chatLeaderOrGuestIv = new ImageView(context);
        chatLeaderOrGuestIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(chatLeaderOrGuestIv);


        // Moves the K/V badge to the last child position, so it draws over the avatar, the cover
        // and the host/guest badge.
        kVipIv.bringToFront();

    }


    /**
     * 设置主持/嘉宾标识图标
     */
    public void setChatLeaderOrGuestImagRes(int chatLeaderOrGuestImagesId) {
        chatLeaderOrGuestIv.setImageResource(chatLeaderOrGuestImagesId);
    }

    /**
     * 设置主持/嘉宾标识是否显示
     */
    public void setChatLeaderOrGuestVisible(boolean visibility) {
        if (visibility) {
            chatLeaderOrGuestIv.setVisibility(VISIBLE);
        } else {
            chatLeaderOrGuestIv.setVisibility(GONE);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //未设置头像尺寸时使用默认头像尺寸
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            avatarSize = defaultAvatarSize;
        } else {
            // An UNSPECIFIED height carries no limit, so the width alone sets the size then.
            avatarSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? width : Math.min(width, height);//只取正方形
        }

        // Must run after avatarSize is set, because the width depends on it. The avatar area is
        // square, so the height starts equal to the width.
        totalWidth = getTotalWidth();
        int totalHeight = totalWidth;

        int avatarSpec = MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY);
        avatarIv.measure(avatarSpec, avatarSpec);

        if (hasAvatarCover && avatarCoverView != null) {
            avatarCoverView.measure(avatarSpec, avatarSpec);
        }

        int kSpec = MeasureSpec.makeMeasureSpec(kLength, MeasureSpec.EXACTLY);
        kVipIv.measure(kSpec, kSpec);
        int chatLeaderOrGuestSpec = MeasureSpec.makeMeasureSpec(chatLeaderOrGuestSize, MeasureSpec.EXACTLY);
        chatLeaderOrGuestIv.measure(chatLeaderOrGuestSpec, chatLeaderOrGuestSpec);

        if (hasPendant && pendantView != null) {
            // The pendant is measured against the parent's own specs. Only the pendantHeight
            // attribute, not the pendant's measured height, is added to the total height.
            measureChild(pendantView, widthMeasureSpec, heightMeasureSpec);
            totalHeight += pendantHeight;
        }
        setMeasuredDimension(totalWidth, totalHeight);

    }

    /**
     * 视图总体宽度
     *
     * @return px
     */
    private int getTotalWidth() {
        // Reserves room for the badge at the given angle. The ring diameter times the larger of
        // |cos| and |sin| gives the badge center's offset, plus one badge length. With avatar 120,
        // no borders, kLength 45 and 45°: 0.7071×120+45≈129.9, which rounds up to 130. This is
        // then compared with the bare ring diameter of 120.
        double cosA = Math.abs(Math.cos(angle * Math.PI / 180));
        double sinA = Math.abs(Math.sin(angle * Math.PI / 180));
        double bWidth = avatarSize + borderWidth * 2 + innerBorderWidth * 2;
        return (int) Math.ceil(Math.max(Math.max(cosA, sinA) * bWidth + kLength, bWidth));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The avatar area is a square totalWidth wide, so totalWidth/2 serves as the center's x
        // and, after adding pendantHeight, as its y.
        int centerPointX = totalWidth / 2;

        if (innerBorderWidth > 0) {
            if (innerBorderPaint == null) {
                innerBorderPaint = new Paint();
                innerBorderPaint.setStyle(Paint.Style.STROKE);
                innerBorderPaint.setAntiAlias(true);
            }
            innerBorderPaint.setColor(innerBorderColor);
            innerBorderPaint.setStrokeWidth(innerBorderWidth);
            // A stroke is centered on its radius. A radius of avatarSize/2 + innerBorderWidth/2
            // therefore makes the ring start exactly at the avatar's edge. With avatar 120 and
            // inner 6, the radius is 63 and the ring spans 60–66.
            canvas.drawCircle(centerPointX, centerPointX + pendantHeight, avatarSize / 2 + innerBorderWidth / 2, innerBorderPaint);
        }

        if (borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The outer ring sits just outside the inner one. With avatar 120, inner 6 and border
            // 4, the radius is 68, so the stroke spans 66–70.
            canvas.drawCircle(centerPointX, centerPointX + pendantHeight, avatarSize / 2 + innerBorderWidth + borderWidth / 2, borderPaint);
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerPointX = totalWidth / 2;

        if (hasPendant && pendantView != null) {
            int pw = pendantView.getMeasuredWidth();
            int ph = pendantView.getMeasuredHeight();
            int pl = centerPointX - pw / 2;
            // The pendant is centered horizontally at the top. The avatar area begins
            // pendantHeight below it.
            pendantView.layout(pl, 0, pl + pw, ph);
        }

        double cosA = Math.cos(angle * Math.PI / 180);
        double sinA = Math.sin(angle * Math.PI / 180);
        int cl = (avatarSize / 2 + innerBorderWidth + borderWidth);

        // Places the badge center on the outer ring edge at the given angle. Screen y grows
        // downward, so 45° puts it lower right. With cl 60, kLength 45 and center 65: left = 42.4
        // − 22 + 65 ≈ 85.4, and the right edge is about 130, which is the reserved width.
        double kl = cosA * cl - kLength / 2 + centerPointX;
        double kt = sinA * cl - kLength / 2 + centerPointX + pendantHeight;
        kVipIv.layout((int) kl, (int) kt, (int) (kl + kLength), (int) (kt + kLength));

        int al = (totalWidth - avatarSize) / 2;
        int at = (totalWidth - avatarSize) / 2 + pendantHeight;
        avatarIv.layout(al, at, al + avatarSize, at + avatarSize);

        // Pinned at the left edge, starting 2px left of the view and 2px below the avatar's top.
        chatLeaderOrGuestIv.layout(-2, at + 2, chatLeaderOrGuestSize, at + 2 + chatLeaderOrGuestSize);

        if (hasAvatarCover && avatarCoverView != null) {
            avatarCoverView.layout(al, at, al + avatarSize, at + avatarSize);
        }
    }

    public void setData(final DataLogin data) {
        // No click action. A null user shows the default image and hides the badge.
        setData(data, false, null);
    }

    public void setData(final DataLogin data, boolean clickable) {
        setData(data, clickable, null);
    }

    /**
     * With clickable set, a click opens the user's profile deep link and, when map is non-null,
     * reports an analytics event. A null privilege response counts as member type 0. The gender
     * ring is drawn only when sexBorderWidth is above zero.
     */
    public void setData(final DataLogin data, boolean clickable, final HashMap<String,String> map) {
        if (data == null) {
            avatarIv.setImageResource(defaultAvatarRes);
            kVipIv.setVisibility(GONE);
        } else {
            if (clickable) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoUrl(data.getUid()));
                        trackClick("default","content_user_click",map);
                    }
                });
            }
            setUserInfo(data.getHeadPortraitUrl(), data.getIsVip(), data.getUserType(),
                    data.getPrivilegeResp() == null ? 0 : data.getPrivilegeResp().getMemberType());
            setGenderInnerBorder(data.getGender(), sexBorderWidth);
        }
    }

    /**
     * Only stores the resources. They take effect on the next setVipInfo call.
     */
    public void setKResource(int kResId, int vResId, int frameResId) {
        animFrameRes = frameResId;
        kIconRes = kResId;
        vIconRes = vResId;
    }

    public void setUserInfo(String url, byte vip, int userType, int vipLevel) {
        ImageLoader.displayImage(url, avatarIv, defaultAvatarRes);
        setVipInfo(vip, userType, vipLevel);
    }


    /**
     * Only one badge is chosen, in priority order: logo disabled, then vip equal to 1 (V icon),
     * then userType above 0 (animated K icon), and otherwise hidden. Only the K branch sets a
     * click listener.
     */
    public void setVipInfo(byte vip, int userType, int vipLevel) {
        if (!showKLogo) {
            setKVisiable(GONE);
            return;
        }
        if (vip == 1) { //v
            kVipIv.setVisibility(VISIBLE);
            kVipIv.setBackgroundResource(0);
            kVipIv.resetIcon();
            kVipIv.setImageResource(vIconRes);
        } else if (userType > 0) {
            kVipIv.setVisibility(VISIBLE);
            kVipIv.setBackgroundResource(0);
            kVipIv.setImageResource(0);
            kVipIv.setVipIcon(userType, vipLevel, animFrameRes, kIconRes);

            kVipIv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // When vip clicks are disabled the tap is ignored. Otherwise a registered
                    // OnClickPartListener replaces the default recharge deep link.
                    if (!vipCanClick) {
                        return;
                    }
                    if (onPartClickListener != null) {
                        onPartClickListener.onClickPart();
                    } else {
                        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
                    }
                }
            });
        } else {
            kVipIv.setVisibility(GONE);
        }
    }

    public void setLaneData(DataLogin laneData) {
        // Forces a 3dp gender ring before binding, so setData draws it.
        sexBorderWidth = DensityUtils.dip2px(getContext(), 3);
        setData(laneData);
    }

    public void setSexBorderWidth(int sexBorderWidth) {
        this.sexBorderWidth = sexBorderWidth;
    }

    /**
     * Also updates the saved color, so a later setBorderVisible(VISIBLE) restores this value
     * rather than an older one.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        savedBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        savedBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * Read only in setVipInfo, so it applies from the next data bind.
     */
    public void setShowKLogo(boolean isShow) {
        this.showKLogo = isShow;
    }

    /**
     * INVISIBLE keeps the width but paints it transparent, so the space stays. GONE drops the
     * width to 0. These only invalidate, so totalWidth and the badge position keep the old width
     * until the next measure.
     */
    public void setBorderVisible(int visibility) {
        if (visibility == VISIBLE) {
            borderWidth = savedBorderWidth;
            borderColor = savedBorderColor;
        } else if (visibility == INVISIBLE) {
            borderWidth = savedBorderWidth;
            borderColor = 0x00000000;
        } else {
            borderWidth = 0;
            borderColor = 0x00000000;
        }
        invalidate();
    }

    public void setInnerBorderColor(int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    /**
     * Only redraws. The total width and badge offset pick up the new width at the next layout
     * pass.
     */
    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = innerBorderWidth;
        invalidate();
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // The angle changes both the total width and the badge position, so a full measure and
        // layout is needed.
        requestLayout();
    }

    public void setKVisiable(int visiable) {
        if (kVipIv != null) {
            kVipIv.setVisibility(visiable);
        }
    }

    public void setImageResource(int resId) {
        avatarIv.setImageResource(resId);
    }

    public ImageView getAvatarIv() {
        return avatarIv;
    }

    /**
     * 设置默认头像图
     */
    public void setAvatarDefaultRes(int defaultAvatarResource) {
        this.defaultAvatarRes = defaultAvatarResource;
    }

    /**
     * 根据性别显示内环颜色
     */
    public void setGenderInnerBorder(int gender, int strokeWidth) {
        // A non-positive width leaves the current inner ring untouched. Gender 1 and 2 each get
        // their own color. Gender 0 and any other value share the same gray resource.
        if (strokeWidth <= 0) {
            return;
        }
        setInnerBorderWidth(strokeWidth);
        switch (gender) {
            case 0:
                setInnerBorderColor(context.getResources().getColor(R.color.color_E9E8E8));
                break;
            case 1:
                setInnerBorderColor(context.getResources().getColor(R.color.color_7EA6FD));
                break;
            case 2:
                setInnerBorderColor(context.getResources().getColor(R.color.color_FF85A4));
                break;
            default:
                setInnerBorderColor(context.getResources().getColor(R.color.color_E9E8E8));
                break;
        }
    }

    /**
     * 点击事件
     */
    private OnClickPartListener onPartClickListener;

    /**
     * 点击事件接口
     */

    public interface OnClickPartListener {
        /**
         * 点击回调接口，仅通知点击
         */
        void onClickPart();
    }

    public void setOnClickPartListener(OnClickPartListener listener) {
        this.onPartClickListener = listener;
    }

    public void setKLength(int length) {
        // Only redraws, so the new badge size is used in measure and layout only after something
        // else requests a layout.
        kLength = length;
        invalidate();
    }

    private void trackClick(String modeName,String eventName,HashMap<String,String> map){
        // Reports only when extras are given. The page id is an empty string unless the context
        // provides one through PageIdProvider.
        if (map!=null){
            String pageId = "";
            if (context instanceof PageIdProvider){
                pageId=((PageIdProvider)context).getUxaPageId();
            }
            AnalyticsManager.getInstance().builder(modeName,eventName).setExtras(map).setEventType("1").setPageId(pageId).report();
        }
    }
}
