/*
 * The second step of the PK settings; the layout ID it is given chooses how it behaves. With
 * PATTERN_EXACT, initViews adds a full-size list to the root and bindData fills it with followed
 * hosts; picking one moves on. With any other layout, bindData asks the server for a random
 * opponent and moves on as soon as one arrives. Both paths end in showOpponent, which navigates to
 * a PkOpponentView.
 */
package com.solrino.room.pk.setting;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseRandomMatch;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;

/**
 * The second page of the PK settings: with a random opponent it asks the server for one; with an
 * appointed opponent it lists the followed hosts to pick from. The opponent found or picked is
 * shown on the opponent page, which sends the invitation.
 */
public class PkTwoSettingsPage extends PkSettingsBaseView {

    /**
     * The layout resource IDs double as the mode flag that initViews and bindData compare with
     * layoutId.
     */
    public static final int PATTERN_RANDOM = R.layout.fragment_pk_setting_two_random_pk;
    public static final int PATTERN_EXACT = R.layout.fragment_pk_setting_two_exactly_pk;
    /**
     * A page tag sent with both network requests.
     */
    private static final String PAGE = "Android_PkSettingsFragment";

    /**
     * Created only in exact mode. It stays null in random mode, or when the root is not a
     * ViewGroup.
     */
    private PkUserAdapter userAdapter;

    public PkTwoSettingsPage(Context context, PkSettingsCallback callback, int layoutId) {
        super(context, callback, layoutId);
    }

    @Override
    void initViews() {
        // Example: with PATTERN_EXACT and a root that is not a ViewGroup, no list is added,
        // userAdapter stays null, and bindData drops the loaded hosts.
        if (layoutId == PATTERN_EXACT && rootView instanceof ViewGroup) {
            RecyclerView userList = new RecyclerView(context);
            userList.setBackgroundResource(android.R.color.white);
            // The list gets a white background and is added as the root's last child with
            // match-parent size.
            userList.setLayoutManager(new LinearLayoutManager(context));
            userAdapter = new PkUserAdapter(context, new PkUserAdapter.OnUserSelectListener() {
                @Override
                public void onUserSelected(DataPkUser user) {
                    showOpponent(user);
                }
            });
            userList.setAdapter(userAdapter);
            ((ViewGroup) rootView).addView(userList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void bindData() {
        // In exact mode, the result goes into userAdapter, so initViews must have run before
        // bindData.
        if (layoutId == PATTERN_EXACT) {
            NetworkManager.getInstance().queryPkFollowMatchList(PAGE, new ResponseCallback<ResponseMatchList>() {
                @Override
                public void completed(ResponseMatchList response) {
                    // A null, unsuccessful or empty response leaves the list as it was.
                    if (userAdapter != null && response != null && response.isSuccess() && response.getData() != null) {
                        userAdapter.setData(response.getData());
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
        } else {
            NetworkManager.getInstance().queryPkRandomMatch(PAGE, new ResponseCallback<ResponseRandomMatch>() {
                @Override
                public void completed(ResponseRandomMatch response) {
                    // Navigation happens as soon as a random opponent arrives, with no choice by
                    // the user.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        showOpponent(response.getData());
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
        }
    }

    /**
     * The same callback and layoutId are passed on to the opponent page.
     */
    private void showOpponent(DataPkUser user) {
        navigateTo(new PkOpponentView(context, user, callback, layoutId));
    }
}
