/*
 * Shows one column's detail page: a collapsing header with cover, update info and either price and
 * buy controls or play, like and question counts, above a two-tab pager that holds an info
 * fragment and a room list fragment. The category id and starting tab arrive as the intent extras
 * that start writes. onCreateExecute builds the fragments, asks the presenter for the column and
 * then wires the views, so the fragments list must exist before initViews reads it. The presenter
 * answers through showColumnInfo, which caches the column for tracking, sharing and buying. A buy
 * click opens the pay channel chooser, and its result goes back to the presenter to create an
 * order; onBuySuccess then marks the column as bought.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tablive.act.PayChannelChooseActivity;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.view.headerviewpager.HeaderViewPager;
import com.solrino.kilanovel.view.headerviewpager.PagerSlidingTabStrip;
import com.solrino.library.ui.list.refresh.RefreshHelper;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.view.UxinViewPager;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailActivity extends BaseMVPActivity implements View.OnClickListener, ColumnView {

    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_SKIP_TAB = "skipTab";
    /**
     * Index of the room list tab in both fragments and the pager; a skipTab equal to this opens
     * that tab, and any other value opens details.
     */
    public static final int TAB_ROOM_LIST = 1;
    /**
     * Request code for the pay channel chooser, matched again in onActivityResult.
     */
    public static final int REQUEST_PAY_CHANNEL = 0;
    public static final String TAG = "Android_ColumnDetailActivity";
    private UxinViewPager viewPager;
    private HeaderViewPager headerPager;
    /**
     * Tab fragments in pager order, with details at index 0 and the room list at TAB_ROOM_LIST;
     * the adapter, header scrolling and showColumnInfo all index into this list.
     */
    public List<HeaderViewPagerFragment> fragments;
    private PagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private LayoutInflater inflater;
    private RefreshHelper helper;

    private ImageView coverImage;
    private TextView titleText;
    private TextView updateTimeText;
    private TextView updateQiText;
    private TextView priceText;
    private TextView buyButton;
    private LinearLayout updateTimeLayout;
    private TextView originPriceText;
    private ImageView backButton;
    private ImageView shareButton;
    private RelativeLayout headerLayout;
    private View titleBar;
    private View titleBarBackground;

    private long categoryId;
    private int skipTab;

    /**
     * Last column received from the presenter; it stays null until showColumnInfo runs, and
     * trackPageSelected checks for that.
     */
    private DataColumnInfo columnInfo;
    private RelativeLayout playbackPraiseAskArea;
    private RelativeLayout payNumLayout;
    private TextView playbackNumText;
    private TextView praiseNumText;
    private TextView askNumText;
    private ImageView praiseIcon;
    private ImageView playbackIcon;
    private ImageView askIcon;
    private TextView payNumText;
    private final int defaultTab = 0;

    /**
     * Logs one analytics event per tab selection, with the event name chosen by tab and by whether
     * the column is charged; for example, tab 1 of a charged column logs click_pay_column_list.
     * Nothing is logged before the column has loaded.
     */
    private void trackPageSelected(int position) {
        if (null == columnInfo) {
            return;
        }
        if (position == 0) {
            if (columnInfo.isCharge()) {
                StatisticsUtils.onEvent(this, "click_pay_column_detail");
            } else {
                StatisticsUtils.onEvent(this, "click_free_column_detail");
            }
        } else if (position == TAB_ROOM_LIST) {
            if (columnInfo.isCharge()) {
                StatisticsUtils.onEvent(this, "click_pay_column_list");
            } else {
                StatisticsUtils.onEvent(this, "click_free_column_list");
            }
        }
    }

    /**
     * Pager adapter whose pages come straight from the activity's fragments list; titles must hold
     * at least as many entries as there are fragments, because getPageTitle indexes them by
     * position.
     */
    private class PagerAdapter extends BasePagerAdapter {

        public String[] titles = {"详情", "直播列表"};

        public PagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            // A null or empty array keeps the two default titles, which is how initViews creates
            // the adapter.
            if (titles != null && titles.length > 0)
                this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Replaces only the titles; the tab strip must be told to redraw, as showTabs does.
         */
        public void setTitles(String[] titles) {
            this.titles = titles;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the overridable factory so a subclass can supply another presenter; the
        // casts to ColumnDetailPresenter elsewhere rely on it returning one.
        return newPresenter();
    }

    /**
     * 启动专栏详情界面
     */
    public static void start(Context context, long categoryId, int skipTab) {
        // Only a skipTab equal to TAB_ROOM_LIST opens the room list first; onCreateExecute reads
        // both extras back under the same keys.
        Intent intent = new Intent(context, ColumnDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CATEGORY_ID, categoryId);
        bundle.putInt(KEY_SKIP_TAB, skipTab);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Read back with the keys that start writes; skipTab decides the first tab in initViews
        // and again in showColumnInfo.
        categoryId = mBundle.getLong(KEY_CATEGORY_ID);
        skipTab = mBundle.getInt(KEY_SKIP_TAB);
        inflater = LayoutInflater.from(this);
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.activity_column_detail, null);

        setContentView(content);

        // The fragments are built before initViews because the pager adapter and the header's
        // first scrollable container both read the fragments list.
        initFragments();
        initViews(content);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Created without data; showColumnInfo hands it the column once the presenter delivers it.
        fragments.add(FragmentColumnInfo.newInstance(null));
        // The column is requested right after both fragments exist, and the reply comes back
        // through showColumnInfo.
        fragments.add(FragmentColumnRoomList.newInstance(this, categoryId));
        ((ColumnDetailPresenter) getPresenter()).requestColumnInfo(categoryId);

    }

    /**
     * Binds the title bar and header views, attaches the pager and tab strip, and ties header
     * scrolling both to the current tab's fragment and to the title bar's look.
     */
    private void initViews(ViewGroup content) {
        headerPager = (HeaderViewPager) content.findViewById(R.id.scrollableLayout);
        titleBar = findViewById(R.id.titleBar);
        titleBarBackground = titleBar.findViewById(R.id.bg_title_bar);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title_title_bar_white);
        backButton = (ImageView) titleBar.findViewById(R.id.iv_back_title_bar_white);
        shareButton = (ImageView) titleBar.findViewById(R.id.iv_share_title_bar_white);

        // The title bar background starts fully transparent over the cover and fades in as
        // onScroll runs.
        titleBarBackground.setAlpha(0);

        headerLayout = (RelativeLayout) findViewById(R.id.pageHeader);
        coverImage = (ImageView) findViewById(R.id.iv_bg_column_head);
        updateTimeLayout = (LinearLayout) findViewById(R.id.ll_update_time_column_detail);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time_column_detail);
        updateQiText = (TextView) findViewById(R.id.tv_update_qi);
        playbackPraiseAskArea = (RelativeLayout) findViewById(R.id.include_playback_praise_ask_area);
        payNumLayout = (RelativeLayout) findViewById(R.id.rl_pay_num_head);
        playbackNumText = (TextView) findViewById(R.id.tv_item_play_back_num);
        praiseNumText = (TextView) findViewById(R.id.tv_item_praise_num);
        askNumText = (TextView) findViewById(R.id.tv_item_ask_num);
        playbackIcon = (ImageView) findViewById(R.id.iv_item_play_back);
        praiseIcon = (ImageView) findViewById(R.id.iv_item_praise);
        askIcon = (ImageView) findViewById(R.id.iv_item_ask);
        payNumText = (TextView) findViewById(R.id.tv_pay_num);
        priceText = (TextView) findViewById(R.id.tv_price);
        originPriceText = (TextView) findViewById(R.id.tv_origin_price);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (UxinViewPager) findViewById(R.id.viewPager);
        viewPager.setEnableScroll(false);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), null);

        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        // The header pager scrolls together with one fragment at a time; it starts on the details
        // fragment and is swapped on every page change below.
        headerPager.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(fragments.get(position));
                trackPageSelected(position);
            }
        });
        //下拉主页面回调
        headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int topY) {

                // Background opacity grows linearly with scroll and reaches 1 at topY; for
                // example, topY 400 and scrollY 100 give 0.25.
                titleBarBackground.setAlpha((scrollY * 1.0f) / topY);

                // In the first half of the range the white icons and title fade out, and in the
                // second half the dark ones fade in, so the swap happens while both are invisible.
                // With topY 400, scrollY 100 gives a white alpha of 1 - 100/200 = 0.5, and scrollY
                // 300 gives a dark alpha of (300 - 200)/200 = 0.5. topY / 2 is integer division,
                // so a topY of 401 also uses 200.
                if (scrollY < topY / 2) {
                    backButton.setImageResource(R.drawable.selector_pay_room_des_back);
                    shareButton.setImageResource(R.drawable.selector_column_share_white);
                    backButton.setAlpha(1 - (scrollY * 1.0f) / (topY / 2));
                    shareButton.setAlpha(1 - (scrollY * 1.0f) / (topY / 2));
                    titleText.setAlpha(1 - (scrollY * 1.0f) / (topY / 2));
                    titleText.setTextColor(getResources().getColor(R.color.color_white));

                } else {
                    backButton.setImageResource(R.drawable.selector_left_arrow_black);
                    shareButton.setImageResource(R.drawable.selector_column_share_black);
                    backButton.setAlpha((scrollY - topY / 2) * 1.0f / (topY / 2));
                    shareButton.setAlpha((scrollY - topY / 2) * 1.0f / (topY / 2));
                    titleText.setAlpha((scrollY - topY / 2) * 1.0f / (topY / 2));
                    titleText.setTextColor(getResources().getColor(R.color.library_color_title_bar_text));
                }

            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Only bound here; it gets a click listener in showColumnInfo, and only when the column is
        // paid and not yet bought.
        buyButton = (TextView) content.findViewById(R.id.tv_buy_column);

        // Sets the starting tab without animation; showColumnInfo may later move to the room list
        // anyway.
        if (skipTab == TAB_ROOM_LIST) {
            viewPager.setCurrentItem(TAB_ROOM_LIST, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The header collapses until it meets the title bar; the height is read here because it is
        // 0 before the window is laid out, and it is applied again on each focus change.
        headerPager.setTopOffset(titleBar.getHeight());

    }

    @Override
    public void showColumnInfo(DataColumnInfo columnInfo) {
        // Fills the header and both fragments from the presenter's column; a null column leaves
        // everything as it was, including a null columnInfo.
        if (columnInfo == null) {
            return;
        }

        this.columnInfo = columnInfo;

        titleText.setText(columnInfo.getTitle());

        ImageLoader.displayImage(columnInfo.getCoverPic(), coverImage, R.drawable.homecover);

        // A last update time of 0 falls back to the creation time, so the label still shows a
        // date.
        long updateTime = columnInfo.getLastUpdateTime();
        if (updateTime == 0) {
            updateTime = columnInfo.getCreateTime();
        }

        updateTimeText.setText(DateFormatUtils.formatTime(updateTime));
        updateTimeLayout.setVisibility(View.VISIBLE);

        long price = columnInfo.getPrice();
        // A positive price means a paid column, which shows the issue count, buyer count, price
        // and, unless already bought, the buy button; otherwise the play, like and question counts
        // take the place of the price area.
        if (price > 0) {

            int qiCount = columnInfo.getExpectedShowCount();
            updateQiText.setText(String.format(getString(R.string.column_detail_update_qi), String.valueOf(qiCount)));
            updateQiText.setVisibility(View.VISIBLE);

            if (columnInfo.isHasBuy()) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setText(String.format(getString(R.string.column_detail_cofirm_join),
                        NumberFormatUtils.formatPrice(columnInfo.getPrice()), String.valueOf(columnInfo.getExpectedShowCount())));
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(this);
            }
            payNumText.setText(String.format(getString(R.string.discovery_room_view_number), NumberFormatUtils.formatCount(columnInfo.getPayCount())));
            priceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getPrice())));
            payNumLayout.setVisibility(View.VISIBLE);
            playbackPraiseAskArea.setVisibility(View.GONE);
            // For a VIP member this overwrites the price and button label set above with the VIP
            // price and shows the original price struck through, so it has to run after them.
            setHasMore(columnInfo.isCategoryVip());
        } else {

            buyButton.setVisibility(View.GONE);

            showCount(playbackIcon, playbackNumText, columnInfo.getWatchCount());
            showCount(praiseIcon, praiseNumText, columnInfo.getLikeCount());
            showCount(askIcon, askNumText, columnInfo.getQuestionCount());
            playbackPraiseAskArea.setVisibility(View.VISIBLE);

            payNumLayout.setVisibility(View.GONE);
            originPriceText.setVisibility(View.GONE);

        }

        FragmentColumnInfo fragmentColumnInfo = (FragmentColumnInfo) fragments.get(0);
        if (fragmentColumnInfo != null) {
            fragmentColumnInfo.setColumnInfo(columnInfo);
        }

        // The room list gets the charge and purchase state for its blank view and is told whether
        // the column has a price.
        FragmentColumnRoomList fragmentColumnRoomList = (FragmentColumnRoomList) fragments.get(TAB_ROOM_LIST);
        if (null != fragmentColumnRoomList) {
            fragmentColumnRoomList.setBlankState(columnInfo.isCharge(), columnInfo.isHasBuy());
            fragmentColumnRoomList.setOwner(price > 0);

        }
        // Moves to the room list when the caller asked for it, when the column is free, or when a
        // paid column is already bought; only an unbought paid column opened on details stays
        // there.
        if (skipTab == TAB_ROOM_LIST || columnInfo.getPrice() <= 0 || (columnInfo.getPrice() > 0 && columnInfo.isHasBuy())) {
            viewPager.setCurrentItem(TAB_ROOM_LIST, false);
        }
    }

    @Override
    public void setHasMore(boolean isVipMember) {
        // The null checks let this run before the views or the column are ready; without VIP
        // status it hides only the original price and leaves any price text already set.
        if (null != originPriceText && null != priceText && null != buyButton) {
            if (isVipMember && null != columnInfo) {
                priceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getVipPrice())));
                originPriceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getPrice())));
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                buyButton.setText(String.format(getString(R.string.column_detail_cofirm_join),
                        NumberFormatUtils.formatPrice(columnInfo.getVipPrice()), String.valueOf(columnInfo.getExpectedShowCount())));
                originPriceText.setVisibility(View.VISIBLE);
            } else {
                originPriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBuySuccess() {
        // Expects showColumnInfo to have stored the column already; it marks the column bought
        // locally, hides the buy button and updates both fragments' blank states without
        // reloading.
        columnInfo.setHasBuy(true);
        buyButton.setVisibility(View.GONE);
        ((FragmentColumnInfo) fragments.get(0)).setBlankVisible(columnInfo.isCharge(), columnInfo.isHasBuy());
        ((FragmentColumnRoomList) fragments.get(TAB_ROOM_LIST)).setBlankState(columnInfo.isCharge(), columnInfo.isHasBuy());
    }

    /**
     * Hides both the icon and the number for zero or negative counts, so an empty stat takes no
     * space.
     */
    private void showCount(ImageView icon, TextView text, int num) {
        if (num <= 0) {
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        } else {
            text.setText(NumberFormatUtils.formatCount(num));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_title_bar_white:
                // Skips finish when the activity is already finishing.
                if (!isFinishing())
                    finish();
                break;
            case R.id.iv_share_title_bar_white:
                // The share payload is built from the cached column under this activity's tag.
                ShareHelper.share(ColumnDetailActivity.this, ShareHelper.createShareInfo(columnInfo, TAG),
                        ShareConfig.ShareConfigBuilder.create().setType(1).setStyle(1).build());
                StatisticsUtils.onEvent(ColumnDetailActivity.this, "click_column_sharelink");
                break;
            case R.id.tv_buy_column:
                // The chosen channel comes back through onActivityResult under
                // REQUEST_PAY_CHANNEL.
                PayChannelChooseActivity.startForResult(ColumnDetailActivity.this, REQUEST_PAY_CHANNEL, columnInfo, 1);
                StatisticsUtils.onEvent(ColumnDetailActivity.this, "click_column_buy_column");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice creates an order; the channel defaults to 1 when the extra is
        // absent, and the order is for the category id from the intent.
        if (RESULT_OK == resultCode && requestCode == REQUEST_PAY_CHANNEL) {
            int payChannel = data.getIntExtra("pay_channel_choosed", 1);
            ((ColumnDetailPresenter) getPresenter()).createOrder(payChannel, categoryId);
        }
    }

    /**
     * Rewrites the room list tab title with a count, so 5 gives 直播列表(5), resets the details title
     * to 详情 and redraws the tab strip.
     */
    public void showTabs(int roomCount) {
        String[] tabTitles = new String[]{"详情", "直播列表(" + roomCount + ")"};
        pagerAdapter.setTitles(tabTitles);
        tabStrip.notifyDataSetChanged();
    }

    /**
     * Overridable factory used by createPresenter.
     */
    protected ColumnDetailPresenter newPresenter() {
        return new ColumnDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backToHome();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
