/*
 * Shows a user's avatar and, based on the VIP flag, a crown with a coloured background behind it.
 * The user comes from the newInstance bundle when the view is created and can be replaced with
 * updateUser, and both paths redraw through refreshView. The avatar URL is stored in the view tag,
 * and a tap reads it back to open the enlarged image.
 */
package com.solrino.kilanovel.tabme.headcover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.other.ImagesEnlargeActivity;
import com.solrino.live.network.entity.data.DataLogin;

public class MeHeadUserFragment extends BaseMVPFragment implements View.OnClickListener {


    private static final String TAG = "MeHeadUserFragment";
    private ImageView avatarView;
    private ImageView crownView;
    private ImageView crownBgView;
    private DataLogin user;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static MeHeadUserFragment newInstance(DataLogin userBean) {
        Bundle data = new Bundle();
        data.putSerializable(TAG, userBean);
        MeHeadUserFragment meHeaderUserFragment = new MeHeadUserFragment();
        meHeaderUserFragment.setData(data);
        return meHeaderUserFragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me_head_user, null);
        Bundle bundle = getData();
        // The bundle value always replaces user here, so a user passed to updateUser before the
        // view exists is overwritten by the bundle copy.
        user = (DataLogin) bundle.getSerializable(TAG);
        bindViews(rootView);
        setListeners(rootView);
        refreshView();
        return rootView;
    }

    private void bindViews(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.csiv_user_head);
        crownView = (ImageView) rootView.findViewById(R.id.iv_me_head_crown);
        crownBgView = (ImageView) rootView.findViewById(R.id.iv_me_head_crown_bg);
    }

    private void setListeners(View rootView) {
        avatarView.setOnClickListener(this);
    }

    private void refreshView() {
        // When the user is null but the crown views exist, the crown is hidden and the background
        // is set to yellow. Unbound views skip everything.
        if (user == null || avatarView == null || crownView == null || crownBgView == null) {
            if(crownView!=null && crownBgView!=null){
                crownView.setVisibility(View.GONE);
                crownBgView.setImageResource(R.color.color_FFD321);
                Logger.debug(TAG, "userBean or userHead is null, set background");
            }
            return;
        }

        String head = user.getAvatar();
        if (TextUtils.isEmpty(head)) {
            avatarView.setImageResource(R.drawable.me_head_portrait_null);
            // An empty tag makes onClick's empty check skip opening the enlarged image.
            avatarView.setTag("");
            Logger.debug(TAG, "avatar is empty, use default image");
        } else {
            ImageLoader.loadAvatar(user.getAvatar(), avatarView, R.drawable.me_head_portrait_null);
            // The tag carries the URL that onClick reads back.
            avatarView.setTag(user.getAvatar());
            Logger.debug(TAG, "initData avatar url:" + head);
        }

        // Only the value 1 shows the crown with the yellow background; every other value hides it
        // and uses white.
        if (user.getIsVip() == 1) {
            crownView.setVisibility(View.VISIBLE);
            crownBgView.setImageResource(R.color.color_FFD321);
        } else {
            crownView.setVisibility(View.GONE);
            crownBgView.setImageResource(R.color.white);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MeHeadPresenter newPresenter() {
        return new MeHeadPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public void onClick(View v) {
        // The tag is set only by refreshView, so before a user with an avatar has been drawn it is
        // null or empty and nothing opens.
        String tag = (String) avatarView.getTag();
        Logger.debug("mAvatarImage", "url=" + tag);
        if (!TextUtils.isEmpty(tag)) {
            ImagesEnlargeActivity.start(getContext(), tag);
        }

    }

    public void updateUser(DataLogin bean) {
        // bean is dereferenced for the log, so callers must pass a non-null user.
        Logger.debug(TAG, "refresh header userInfo, avatar url:" + bean.getAvatar());
        user = bean;
        refreshView();
    }
}
