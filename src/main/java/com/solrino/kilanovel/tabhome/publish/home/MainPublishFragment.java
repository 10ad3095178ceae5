/*
 * Publish home screen that shows a row of publishing entries plus an optional advertisement banner
 * above a creation guide link. initWidget sizes the banner, wires a BannerPagerAdapter to both the
 * pager and its indicator row, then asks the MainPublishPresenter to load ads. The presenter
 * answers through showAdvs or hideAdvs. A click on a banner item or on the guide opens a scheme
 * URL through SchemeJumpUtil and then dismisses this fragment.
 */
package com.solrino.kilanovel.tabhome.publish.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.BannerPagerAdapter;
import com.solrino.base.listener.BannerClickListener;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.ApiUrls;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.publish.BasePublishFragment;
import com.solrino.kilanovel.tabhome.publish.PublishPresenter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.reading.ScreenUtils;

import java.util.List;

/**
 * 发布页面主页.
 *
 */
public class MainPublishFragment extends BasePublishFragment implements BannerClickListener, MainPublishView {
    /**
     * Clickable guide row; showAdvs pushes it down with a bottom margin when banners appear.
     */
    private LinearLayout creationGuidanceView;
    private ViewPager bannerPager;
    private ViewGroup indicatorContainer;
    private BannerPagerAdapter bannerAdapter;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        creationGuidanceView = view.findViewById(R.id.ll_creation_guidance);
        bannerPager = view.findViewById(R.id.banner_viewPager);
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Height keeps an 88:351 ratio against the screen width minus 24dp. For example, a 1080px
        // screen at density 3 gives (1080 - 72) * 88 / 351 = 252px. Multiplying before dividing
        // keeps integer precision.
        layoutParams.height = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 24)) * 88 / 351;
        bannerPager.setLayoutParams(layoutParams);
        indicatorContainer = view.findViewById(R.id.banner_indicators);
        // The adapter receives the pager, the indicator container and this fragment, so banner
        // taps come back through onAdvClick.
        bannerAdapter = new BannerPagerAdapter(bannerPager, indicatorContainer, this);
        bannerPager.setAdapter(bannerAdapter);
        // The adapter is also the page change listener, which lets it keep the indicators in step
        // with the visible page.
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);
        creationGuidanceView.setOnClickListener(this);
        PublishTagManager.getInstance().refresh();
        //获取广告接口
        getMainPresenter().loadAdvs();
    }

    @Override
    protected PublishPresenter createPresenter() {
        return new MainPublishPresenter();
    }

    private MainPublishPresenter getMainPresenter() {
        // The cast holds because createPresenter always returns a MainPublishPresenter.
        return (MainPublishPresenter) getPresenter();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_creation_guidance) {
            String url = ApiUrls.getNovelGuideUrl();
            SchemeJumpUtil.openUrl(getContext(), url);
            // Closes this fragment once the guide URL has been handed off.
            dismiss();
        }
    }

    @Override
    protected void jumpSelectIsFinishCurrentPage() {
        dismiss();
    }

    @Override
    public void showAdvs(List<DataAdv> advs) {
        Context mContext = getContext();
        // Skips all view work if the fragment has lost its context before the network response
        // arrives.
        if (mContext != null) {
            if (advs != null && advs.size() > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)creationGuidanceView.getLayoutParams();
                // A 100dp bottom margin is applied only on this path; hideAdvs leaves the margin
                // unchanged.
                layoutParams.setMargins(0,0,0, ScreenUtils.dp2px(getContext(), 100));
                bannerPager.setVisibility(View.VISIBLE);
                indicatorContainer.setVisibility(View.VISIBLE);
                //设置页面数据
                bannerAdapter.setData(advs);
                // setData alone does not refresh the pages; this call redraws them.
                bannerAdapter.notifyDataChanged();
            } else {
                hideAdvs();
            }
        }
    }

    @Override
    public void hideAdvs() {
        bannerPager.setVisibility(View.GONE);
        indicatorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdvClick(DataAdv dataAdv) {
        // Ignores taps after the fragment is destroyed or detached, because getContext and dismiss
        // rely on an attached fragment.
        if (dataAdv != null && !isDestoryed() && !isDetached()) {
            String schemeUrl = dataAdv.getEncodelink();
            SchemeJumpUtil.openUrl(getContext(), schemeUrl);
            //dismiss the publish dialog fragment
            dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_publish_main;
    }

    @Override
    protected int getMaterialPageFromTag() {
        // Returns 0 to the base class for its material page lookup.
        return 0;
    }
}
