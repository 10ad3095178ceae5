/*
 * Inflates the header card layout and keeps its avatar, nickname and introduction views. Each
 * onDataUpdated then fills them from the user inside data. Before any data arrives, the card shows
 * the layout's own content.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.view.AvatarImageView;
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
        // Inflated, so that the avatar builds its parts in onFinishInflate.
        View card = LayoutInflater.from(activity).inflate(R.layout.person_header_card, null);
        avatarView = card.findViewById(R.id.iv_header_card_avatar);
        nicknameView = card.findViewById(R.id.tv_header_card_nickname);
        introductionView = card.findViewById(R.id.tv_header_card_introduction);
        return card;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, with a height taken from the card's content.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDataUpdated() {
        // When data holds no user, the method returns and the card keeps whatever it showed
        // before.
        DataLogin user = data.getUserResp();
        if (user == null) {
            return;
        }
        // The avatar view takes the whole user object, not just a URL.
        avatarView.setData(user);
        nicknameView.setText(user.getNickname());
        // A null or empty introduction falls back to common_user_desc_default, the same rule
        // UserInfoBinder uses for search results.
        introductionView.setText(TextUtils.isEmpty(user.getIntroduction())
                ? activity.getString(R.string.common_user_desc_default) : user.getIntroduction());
    }

    @Override
    protected void onRelease() {
    }
}
