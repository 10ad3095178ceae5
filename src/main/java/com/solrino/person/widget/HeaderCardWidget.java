package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * The card at the top of the user's own page: avatar, nickname and introduction.
 */
public class HeaderCardWidget extends BaseMvpPage<DataHomeUser> {

    private AvatarImageView avatarView;
    private TextView nicknameView;
    private TextView introductionView;

    public HeaderCardWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        card.setPadding(padding, padding, padding, padding);
        avatarView = new AvatarImageView(activity);
        int size = DensityUtils.dp2px(activity, 60);
        card.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        nicknameView = new TextView(activity);
        nicknameView.setTextSize(18);
        nicknameView.setSingleLine(true);
        introductionView = new TextView(activity);
        introductionView.setMaxLines(2);
        texts.addView(nicknameView);
        texts.addView(introductionView);
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return card;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDataUpdated() {
        DataLogin user = data.getUserResp();
        if (user == null) {
            return;
        }
        avatarView.setData(user);
        nicknameView.setText(user.getNickname());
        introductionView.setText(TextUtils.isEmpty(user.getIntroduction())
                ? activity.getString(R.string.common_user_desc_default) : user.getIntroduction());
    }

    @Override
    protected void onRelease() {
    }
}
