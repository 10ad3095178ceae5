/*
 * A BaseMvpPage that builds a plain TextView card, hidden at first, and on every onDataUpdated
 * fetches the first page of SHOWN_COUNT favorite novels for the source page and user held in args.
 * A reply with novels shows the card with a heading and one title per line; an empty reply hides
 * it.
 */
package com.solrino.kilanovel.user.profile;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * The recent likes card of another user's profile: the titles of the novels the user liked last.
 * It shows only when there are some.
 */
public class ProfileFavoritePresenter extends BaseMvpPage<DataHomeUser> {

    /**
     * Page size of the request, so at most three titles are asked for.
     */
    private static final int SHOWN_COUNT = 3;

    private TextView cardView;

    public ProfileFavoritePresenter(BaseActivity activity, String sourcePage, long userId) {
        // args keeps this order, sourcePage at index 0 and userId at index 1, which onDataUpdated
        // casts back.
        super(activity, sourcePage, userId);
    }

    @Override
    protected View createView() {
        cardView = new TextView(activity);
        int padding = DensityUtils.dp2px(activity, 12);
        cardView.setPadding(padding, padding, padding, padding);
        // Starts hidden so nothing shows before a reply with novels.
        cardView.setVisibility(View.GONE);
        return cardView;
    }

    @Override
    public void onDataUpdated() {
        NetworkManager.getInstance().getFavoriteNovelList((String) args[0], (Long) args[1], 1, SHOWN_COUNT,
                new ResponseCallback<ResponsNoveHotlList>() {
                    @Override
                    public void completed(ResponsNoveHotlList response) {
                        // Replies for a page that is no longer available are dropped before
                        // cardView is touched.
                        if (isUnavailable()) {
                            return;
                        }
                        DataNovelHotList list = response != null ? response.getData() : null;
                        List<DataNovelDetailWithUserInfo> novels = list != null ? list.getNovels() : null;
                        if (novels == null || novels.isEmpty()) {
                            // An empty reply hides the card again, even if an earlier reply had
                            // shown it.
                            cardView.setVisibility(View.GONE);
                            return;
                        }
                        StringBuilder text = new StringBuilder(activity.getString(R.string.profile_recent_likes));
                        for (DataNovelDetailWithUserInfo novel : novels) {
                            // Two novels give three lines: the heading, then each title on its own
                            // line.
                            text.append('\n').append(novel.getTitle());
                        }
                        cardView.setText(text);
                        cardView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    protected void onRelease() {
    }
}
