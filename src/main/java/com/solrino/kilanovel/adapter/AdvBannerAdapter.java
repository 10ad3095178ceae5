/*
 * Drives an auto-looping ad banner on top of BaseLoopPagerAdapter: setData copies ads into an
 * owned list, rebuilds the row of indicator dots and refreshes the pager, and getView binds each
 * page's image and ad label. Selecting a page moves the activated dot and, for ad-system ads while
 * the pager is fully visible, reports an exposure through AdvReporter. A click restarts the loop
 * and then opens a link, offers an APK download or does nothing, depending on the ad's link type.
 * The RecyclerView scroll listener from getScrollListener starts or stops the loop whenever the
 * host list stops scrolling.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.adapter.BaseLoopPagerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.LinkUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ApkDownLoadManager;
import com.solrino.kilanovel.entry.splash.AdvReporter;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.library.view.round.RCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播adapter
 */
public class AdvBannerAdapter extends BaseLoopPagerAdapter {

    /**
     * The adapter's own copy of the ads; setData replaces its contents rather than keeping the
     * caller's list.
     */
    private List<DataAdv> advList;
    private ViewGroup indicatorContainer;
    private HomeBannerListener listener;
    /**
     * Index of the dot that is currently activated, so onItemSelected can switch it off before
     * activating the new one.
     */
    private int currentPosition;
    /**
     * Read only when a page view is first inflated, so calling setRounded after pages exist leaves
     * those pages' corners as they were.
     */
    private boolean rounded = true;
    private String logTag;
    private Context context;
    /**
     * Passed unchanged to every AdvReporter call from this adapter.
     */
    private int source;
    /**
     * Created on the first download prompt and reused afterwards.
     */
    private ConfirmDialog downloadDialog;
    private RecyclerView.OnScrollListener scrollListener;
    private ViewPager viewPager;

    public AdvBannerAdapter(ViewPager pager, ViewGroup indicatorContainer, String tag, Context context, int source) {
        super(pager);
        this.indicatorContainer = indicatorContainer;
        advList = new ArrayList<>();
        logTag = tag;
        this.context = context;
        this.source = source;
        viewPager = pager;
        // Does nothing unless the caller attaches it to the host RecyclerView through
        // getScrollListener.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (viewPager == null || AdvBannerAdapter.this.context == null) {
                    return;
                }
                // Only the idle state is handled, so visibility is checked once per scroll gesture
                // and not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动时，根据item可见性，设置viewpager轮播事件
                    if (isViewVisible(viewPager)) {
                        //展示
                        startLoop();
                        AppLogger.debug(logTag, "adv banner isViewOnWindowVisiable = true");

                    } else {
                        //不展示
                        stopLoop();
                        AppLogger.debug(logTag, "adv banner isViewOnWindowVisiable = false");
                    }
                }

            }
        };
    }

    /**
     * getLocalVisibleRect returns true when any part of the view is on screen, and top stays 0
     * only when the view's top edge is not clipped. For example, if the list has scrolled the
     * banner up so that its top 40px are hidden, top becomes 40 and this returns false even though
     * most of the banner still shows.
     */
    public static boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        boolean onScreen = view.getLocalVisibleRect(scrollBounds);
        if (onScreen && scrollBounds.top == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument must not be null; the list is copied, and notifyDataSetChanged then rebuilds
     * the dots before the pager refreshes.
     */
    public void setData(List<DataAdv> list) {
        advList.clear();
        advList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the dots only when their count differs from the ad count. With 3 ads and 0 dots,
     * three dots are added. With 1 ad, the container is cleared and left empty, so a single banner
     * shows no dot. With 0 ads and 0 dots, nothing is done.
     */
    private void refreshIndicators() {
        if (indicatorContainer.getChildCount() != advList.size()) {
            indicatorContainer.removeAllViews();
            if (advList.size() > 1) {
                Resources ir = indicatorContainer.getResources();
                int indicatorWSize = ir.getDimensionPixelOffset(R.dimen.indicator_w_size);
                int indicatorHSize = ir.getDimensionPixelOffset(R.dimen.indicator_h_size);
                int indicatorMargin = ir.getDimensionPixelOffset(R.dimen.indicator_margin);
                for (int i = 0; i < getRealCount(); i++) {
                    ImageView iv = new ImageView(indicatorContainer.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWSize, indicatorHSize);
                    layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    iv.setLayoutParams(layoutParams);
                    iv.setImageDrawable(ir.getDrawable(R.drawable.selector_indicator));
                    indicatorContainer.addView(iv);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt before the base refresh, so the dot count already matches the list when
        // the pager rebinds its pages.
        refreshIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return advList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdv(position);
    }

    public DataAdv getAdv(int position) {
        return advList.get(position);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    /**
     * Inflates a page on first use and keeps its views in an AdvBannerViewHolder stored as the
     * view's tag; a recycled convertView reuses that holder.
     */
    @Override
    public View getView(int realPosition, View convertView, ViewGroup container) {

        AdvBannerViewHolder holder;

        if (convertView == null) {
            // 新建一个View，并放在ViewHolder里面
            View item = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_viewpager, container, false);
            holder = new AdvBannerViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.ivBanner);
            holder.adLabel = item.findViewById(R.id.tv_adv);
            // Corners are set to zero only for an RCImageView and only when the view is first
            // inflated.
            if (holder.imageView instanceof RCImageView && !rounded) {
                ((RCImageView) holder.imageView).setRadius(0);
            }
            item.setTag(holder);
            convertView = item;
        } else {
            // 取出保存的holder
            holder = (AdvBannerViewHolder) convertView.getTag();
        }

        final DataAdv adv = advList.get(realPosition);

        if (adv != null) {
            // A click restarts the base loop, runs this adapter's own link handling, and only then
            // notifies the optional HomeBannerListener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoop();
                    handleBannerClick(adv);
                    if (listener != null) {
                        listener.onBannerClick(adv);
                    }
                }
            });

            holder.adLabel.setVisibility(adv.getIsFromAdvSystem() ? View.VISIBLE : View.GONE);
            // The image view's tag holds the URL it last loaded, so rebinding a recycled page to
            // the same picture skips ImageLoader. If the tag is "a.png" and the ad's URL is
            // "b.png", the tag is updated and the new image is requested.
            if (holder.imageView.getTag() == null || !TextUtils.equals((String) holder.imageView.getTag(), adv.getPicUrl())) {
                holder.imageView.setTag(adv.getPicUrl());
                ImageLoader.display(adv.getPicUrl(), holder.imageView, R.drawable.icon_banner_kong);
            }
        }
        return convertView;
    }

    /**
     * banner点击事件
     */
    private void handleBannerClick(final DataAdv adv) {
        // For ad-system ads the click is reported with event code 3. The analytics event is sent
        // for every click, but no further action happens when the encoded link is empty.
        if (adv != null) {
            String link = null;
            if (adv.getIsFromAdvSystem()) {
                AppLogger.debug(logTag, "uploadAdvExposure EFFECTIVE_CLICK");
                AdvReporter.reportAdvEvent(adv, 3, source, logTag);
            }
            AnalyticsUtils.onEvent(AppContext.get().getContext(), "hotpage_banner_click");
            if (!TextUtils.isEmpty(adv.getEncodelink())) {
                link = adv.getEncodelink();
                switch (adv.getLinkType()) {
                    case 6: //纯展示
                        AppLogger.debug(logTag, "PURE_DISPLAY adv，id =" + adv.getId());
                        break;
                    case 7: //下载
                        boolean isDownload = ApkDownLoadManager.getInstance().isDownloaded(link);
                        boolean isDownLoading = ApkDownLoadManager.getInstance().isDownloading(link);
                        // An APK that is still downloading only shows a toast. One that is not yet
                        // downloaded first asks for confirmation, while an already downloaded one
                        // is passed straight to downloadApk.
                        if (isDownLoading) {
                            ToastUtil.showToast(getString(R.string.download_downLoading));
                        } else if (!isDownload) {
                            showDownloadDialog(adv.getApkName(), link);
                        } else {
                            ApkDownLoadManager.getInstance().downloadApk(adv.getApkName(), link, null);
                        }
                        break;
                    default:
                        //处理跳转
                        int advIntFlag = adv.getIsFromAdvSystem() ? 1 : 0;//是否是广告
                        LinkUtils.jumpToLink(context, link, false, adv.getApkName(), advIntFlag);
                        break;
                }

            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // getChildAt returns null for an index outside the container, so with no dots (0 or 1 ad)
        // both updates are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View indicator = indicatorContainer.getChildAt(currentPosition);
            if (indicator != null) {
                indicator.setActivated(false);
            }
            indicator = indicatorContainer.getChildAt(position);
            if (indicator != null) {
                indicator.setActivated(true);
            }
        }
        this.currentPosition = position;
        //page切换时，上报曝光
        if (advList != null && position < advList.size()) {
            DataAdv adv = advList.get(position);
            if (adv != null && adv.getIsFromAdvSystem() && isViewVisible(viewPager)) {
                AppLogger.debug(logTag, "adv banner quploadAdvExposure EFFECTIVE_EXPOSURE");
                AdvReporter.reportAdvEvent(adv, 1, source, logTag);
            }
        }
    }

    public HomeBannerListener getListener() {
        return listener;
    }

    public void setListener(HomeBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog and its cancel action are set up once. Cancelling dismisses the dialog and
     * restarts the loop, while confirming starts the download without restarting it.
     */
    public void showDownloadDialog(String appName, final String downUrl) {
        if (downloadDialog == null) {
            downloadDialog = new ConfirmDialog(context);
            downloadDialog.initView();
            downloadDialog.setCancelText(getString(R.string.cancel));
            downloadDialog.setConfirmText(getString(R.string.ensure_download));
            downloadDialog.setCancelListener(new ConfirmDialog.CancelClickListener() {
                @Override
                public void onClick(View view) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    startLoop();
                }
            });
        }
        // A null app name becomes an empty string so the formatted prompt does not contain the
        // text "null".
        if (appName == null) {
            appName = "";
        }
        downloadDialog.setContent(String.format(getString(R.string.ensure_app_download), appName));
        final String finalAppName = appName;
        // The confirm listener is replaced on every call so that it always downloads the most
        // recently requested name and URL.
        downloadDialog.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onClick(View view) {
                ApkDownLoadManager.getInstance().downloadApk(finalAppName, downUrl, null);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setCancelable(true);
        downloadDialog.show();
    }

    private String getString(int id) {
        return context.getString(id);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public static class AdvBannerViewHolder {
        ImageView imageView;
        View adLabel;
    }
}
