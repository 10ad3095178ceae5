/*
 * Shows one subject as a full-screen auto-play feed. Callers use start(), or openFromUri for
 * links, which passes the subject id, title and subtitle as fragment arguments.
 * createFeedPresenter turns the id into a SubjectPresenter, and createAdapter supplies a
 * SubjectAdapter. initViews swaps in a custom title bar showing the subtitle and turns off
 * load-more. onRefreshComplete asks for one more refresh when a refresh leaves the list empty.
 */
package com.solrino.kilanovel.tabhome.subject;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.ContainerActivity;
import com.solrino.base.utils.StatusBarUtils;
import com.solrino.dynamic.AutoPlayAdapter;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineActionListener;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.net.URLDecoder;

/**
 * @Description: 专题
 */


public class SubjectFragment extends BaseAutoPlayFeedFragment {

    public static final String TAG3 = "Android_SubjectFragment";

    /**
     * Bundle keys shared by start(), createFeedPresenter and createTitleBarView.
     */
    public static final String SUBJECT_ID_KEY = "subject_id";
    public static final String TITLE_KEY = "title";
    public static final String SUB_TITLE_KEY = "sub_title";


    @Override
    protected BasePresenter createPresenter() {
        return this.createFeedPresenter();
    }

    public static void openFromUri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            // A missing activity or uri falls back to the main activity's tab 0.
            MainActivity.launchTabOnly(activity, 0);
        } else {
            try {
                // A missing or non-numeric subject_id makes parseLong throw. A missing title or
                // subtitle makes decode throw. Every such failure ends in the tab-0 fallback
                // below.
                long subId = Long.parseLong(uri.getQueryParameter(SUBJECT_ID_KEY));
                String title = URLDecoder.decode(uri.getQueryParameter(TITLE_KEY), "UTF-8");
                // The link's subtitle is read from the query parameter named subtitle, while the
                // bundle stores it under sub_title.
                String subTitle = URLDecoder.decode(uri.getQueryParameter("subtitle"), "UTF-8");
                // start takes the subtitle before the title.
                start(activity, subId, subTitle, title);
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(activity, 0);
            }
        }
    }

    public static void start(Context context, long subjectId, String subTitle, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(SUBJECT_ID_KEY, subjectId);
        bundle.putString(SUB_TITLE_KEY, subTitle);
        bundle.putString(TITLE_KEY, title);
        ContainerActivity.startFragment(context, SubjectFragment.class, bundle);
    }


    @Override
    protected FeedPresenter createFeedPresenter() {
        // Without arguments the presenter gets subject id 0.
        long id = 0;
        if (getArguments() != null) {
            id = getArguments().getLong(SUBJECT_ID_KEY);
        }
        return new SubjectPresenter(id);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.adaptStatusBar(getActivity());
        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The title bar container is stretched to full width and wraps its height. It gets the
        // gradient background, and its previous children are replaced with this fragment's own
        // bar.
        ViewGroup.LayoutParams lp = titleBarContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleBarContainer.setLayoutParams(lp);
        titleBarContainer.setBackgroundResource(R.drawable.bg_gradient_black);
        titleBarContainer.removeAllViews();
        titleBarContainer.addView(createTitleBarView());
        // The subject is loaded in one request, so paging is turned off here as well as in the
        // presenter.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public View createTitleBarView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.title_bar_subject_detail, null);
        TextView titleTv = root.findViewById(R.id.title_tv);
        if (getArguments() != null) {
            // The title bar shows the subtitle argument, not the title.
            titleTv.setText(getArguments().getString(SUB_TITLE_KEY));
        }
        View backIv = root.findViewById(R.id.iv_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        return root;
    }

    @Override
    public View getFooterView() {
        // No footer view is returned, because the presenter adds a footer item to the list
        // instead.
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.SUBJECT;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 12;
    }

    @Override
    public View getHeaderContainer() {
        // An empty view sized to the full screen width and height is used as the header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        int width = DensityUtils.getScreenWidth(getContext());
        int height = DensityUtils.getScreenHeight(getContext());
        header.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return header;
    }


    @Override
    protected AutoPlayAdapter createAdapter(PlayerOptions playerOptions) {
        // Arguments go by position. In SubjectAdapter's constructor, getCurrentPageId()
        // ("subject") lands as sourceName, which reaches every group card.
        return new SubjectAdapter(getContext(), getPageName3(), playerOptions, (TimelineActionListener) getPresenter(),
                getPresenter2(), getLastVisiblePosition(), getItemCount(), getCurrentPageId(), getPageId());
    }

    @Override
    public String getCurrentPageId() {
        return "subject";
    }

    @Override
    public long getPageId() {
        return 19001L;
    }

    /**
     * Records whether the extra refresh for an empty list has already been asked for.
     */
    private boolean emptyRefreshRetried;

    /**
     * An empty list after a refresh triggers one more refresh, until a refresh brings data.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Trace: the first empty result sets the flag and refreshes; a second empty result sees
        // the flag and stops; any non-empty result clears the flag for the next time.
        if (getAdapter() == null || getAdapter().getDataList() == null || getAdapter().getDataList().size() == 0) {
            if (!emptyRefreshRetried) {
                emptyRefreshRetried = true;
                setRefreshing(true);
            }
        } else {
            emptyRefreshRetried = false;
        }
    }
}
