/*
 * Card showing a role's popularity: a blurred background picture, a level icon, the popularity
 * number, contributor avatars and two copy texts. setData fills it from a role and a popularity
 * response, each of which may be null, and stores the role id that both click targets use. Tapping
 * the top strip opens the role-level URL. Tapping the rank row opens the contributor rank screen,
 * and that row only has a click listener when contributors exist.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataPopularityCardResp;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.UserGroupMembersView;
import com.solrino.config.ApiUrls;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.role.contributor.RoleContributorRankActivity;

import java.util.List;

public class PopularityRoleCardView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept for inflating, dp conversions, resources and starting screens from onClick.
     */
    private Context context;
    private TextView popularityDescText;
    private TextView popularityText;
    private ImageView bgImage;
    private RCLinearLayout rankLayout;
    private UserGroupMembersView membersView;
    private ImageView levelIcon;
    private TextView levelDescText;
    private TextView upgradeText;
    private TextView firstContributorText;
    /**
     * Stays 0 until setData receives a non-null role, so a click before that passes 0.
     */
    private long roleId;
    private View topView;

    public PopularityRoleCardView(@NonNull Context context) {
        this(context, null);
    }

    public PopularityRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopularityRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.radio_popularity_role_card_view, this);
        membersView = findViewById(R.id.ugmv_members);
        // Size and margins of the enter arrow shown by the members view: 11 by 15 dp, with a 10 dp
        // left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 15));
        params.leftMargin = DensityUtils.dip2px(context, 10);
        params.topMargin = com.solrino.gsylibrarysource.utils.ScreenUtils.dip2px(context, 2);
        membersView.setEnterBackImag(R.drawable.radio_mb_icon_role_enter_white, params);
        membersView.setSexBorder();
        bgImage = findViewById(R.id.iv_bg);
        levelIcon = findViewById(R.id.iv_role_popularity_level);
        popularityText = findViewById(R.id.tv_popularity);
        levelDescText = findViewById(R.id.tv_role_level_desc);
        upgradeText = findViewById(R.id.tv_upgrade_role);
        rankLayout = findViewById(R.id.ll_popularity_rank);
        popularityDescText = findViewById(R.id.tv_popularity_desc);
        firstContributorText = findViewById(R.id.tv_first_contributor);
        topView = findViewById(R.id.v_top);
        topView.setOnClickListener(this);
    }

    public void setData(DataDramaRoleResp role, DataPopularityCardResp data) {
        if (role != null) {
            roleId = role.getId();
            DisplayOptions options = DisplayOptions.create();
            options.setBlur(50,30);
            // Prefers the big draw, then the mid draw, then a bundled default picture; only the
            // two URL cases use the blur options.
            if (role.isBigDrawEnable()) {
                ImageLoader.getInstance().display(bgImage, role.getBigDrawUrl(), options);
            } else if (role.isMidDrawEnable()) {
                ImageLoader.getInstance().display(bgImage, role.getMidDrawUrl(), options);
            } else {
                bgImage.setImageResource(R.drawable.radio_mb_bj_role_default_fuzzy);
            }
        }
        if (data != null) {
            int height = data.getHeight();
            int width = data.getWidth();
            // Caps the icon near 39 dp while keeping its aspect ratio. For example, 78 by 52 gives
            // a ratio of 1.5, a height of 39 and a width of (int) 58.5, which is 58.
            int maxSize = 39;
            if (height > maxSize || width > maxSize) {
                float ratio = (float) width / height;
                height = maxSize;
                width = (int) (ratio * height);
            }
            // Assumes the icon's parent is a ConstraintLayout; any other parent makes this cast
            // throw ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) levelIcon.getLayoutParams();
            params.width = DensityUtils.dip2px(context, width);
            params.height = DensityUtils.dip2px(context, height);
            levelIcon.setLayoutParams(params);
            ImageLoader.getInstance().displaySimple(levelIcon, data.getPic());

            List<DataLogin> userRespList = data.getUserRespList();
            // With no contributors, the rank row loses its click listener and the
            // first-contributor prompt replaces the avatars.
            if (userRespList != null && userRespList.size() > 0) {
                membersView.setGroupList(data.getUserRespList());
                membersView.setVisibility(VISIBLE);
                rankLayout.setOnClickListener(this);
                firstContributorText.setVisibility(GONE);
            } else {
                rankLayout.setOnClickListener(null);
                membersView.setVisibility(GONE);
                firstContributorText.setVisibility(VISIBLE);
            }
            popularityText.setText(NumberFormatUtils.formatNumber(data.getPopularityValue()));
            Drawable drawable = context.getResources().getDrawable(R.drawable.radio_mb_icon_role_sentiment_white);
            // setCompoundDrawables draws with these bounds as given: the top edge at 1 dp shifts
            // the icon down 1 dp and trims 1 dp from its height.
            drawable.setBounds(0, DensityUtils.dip2px(context, 1), drawable.getMinimumWidth(), drawable.getMinimumHeight());
            popularityText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 3));
            popularityText.setCompoundDrawables(drawable, null, null, null);
            levelDescText.setText(data.getCopywriting());
            upgradeText.setText(data.getButtonCopywriting());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id, because the same listener is attached to both the rank row and
        // the top strip.
        if (id == R.id.ll_popularity_rank) {
            RoleContributorRankActivity.start(context, roleId);
        } else if (id == R.id.v_top) {
            SchemeJumpUtil.openUrl(context, ApiUrls.getRoleLevelUrl(roleId));
        }
    }
}
