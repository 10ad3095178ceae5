/*
 * A horizontal LinearLayout that inflates a nickname text, a label view and an identification
 * layout, and turns clicks on that layout into screen launches. Callers pass a DataLogin and a uid
 * to setData, which fills the name and identification data and shows the label only for a matching
 * id. setFullData reuses setData with a uid chosen never to match. setLoginInfo touches only the
 * identification layout, and the two style methods change only the nickname color.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 描述: 用户信息展示
 * <p>
 */
public class UserNameView extends LinearLayout {
    private TextView nicknameView;
    private View uniqueLabel;
    private UserIdentificationInfoLayout identificationLayout;

    public UserNameView(Context context) {
        this(context, null);
    }

    public UserNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout's children inside this view, so the
        // findViewById lookups below must run after this call.
        LayoutInflater.from(context).inflate(R.layout.custom_user_name_view, this, true);
        this.setOrientation(HORIZONTAL);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        uniqueLabel = findViewById(R.id.iv_uniuqe_label);
        identificationLayout = (UserIdentificationInfoLayout) findViewById(R.id.ul_user_identification);
        // Handles clicks on identification items; navigation uses the application context, except
        // for the medal list, which uses the context passed to the callback.
        identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onLevelClick(long uid) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", uid);
                // The level screen is hosted in ContainerActivity and reads the user id from the
                // "uid" bundle key.
                ContainerActivity.start(AppContext.getInstance().getContext(), LevelCenterFragment.class, bundle);
            }

            @Override
            public void onEmptyAction() {

            }

            @Override
            public void onDismiss(long uid) {
                GuardianGroupActivity.startWithUid(
                        AppContext.getInstance().getContext(), uid, 5);
            }

            @Override
            public void onLoginCallback(Context context, DataLogin dataLogin) {
                UserMedalListActivity.startWithLogin(context, dataLogin);
            }
        });
    }

    /**
     * 设置数据，显示名称
     */
    public void setData(final DataLogin userInfo, long uid) {
        if (userInfo != null) {
            // The identification layout gets the data before the nickname check, so it updates
            // even when the nickname is null.
            identificationLayout.setUserData(userInfo);

            // A null nickname leaves the previous text in place, so a reused view can show a stale
            // name.
            if (userInfo.getNickname() != null) {
                nicknameView.setText(userInfo.getNickname());
                // Keeps the name on one line in the horizontal row.
                nicknameView.setSingleLine(true);
            }

            // Shows the label only when the user's id equals the given uid.
            if (userInfo.getId() == uid) {
                uniqueLabel.setVisibility(VISIBLE);
            } else {
                uniqueLabel.setVisibility(GONE);
            }
        } else {
            // Null data clears the name, but the label and the identification layout keep their
            // previous state.
            nicknameView.setText("");
            // Also removes any click listener set on the nickname.
            nicknameView.setOnClickListener(null);
        }
    }

    public void setLightStyle() {
        // Light style uses a color resource, while dark style uses plain white.
        nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_27292B));
    }

    public void setDarkStyle() {
        nicknameView.setTextColor(Color.WHITE);
    }

    /**
     * 显示昵称和身份，不显示专属标识
     */
    public void setFullData(DataLogin userInfo) {
        // For id 42 the uid is 41, so the id check in setData fails and the label is GONE; for
        // null, setData never reads the uid.
        setData(userInfo, userInfo == null ? 0 : userInfo.getId() - 1);
    }

    public void setLoginInfo(DataLogin info) {
        identificationLayout.updateUserData(info);
    }

}
