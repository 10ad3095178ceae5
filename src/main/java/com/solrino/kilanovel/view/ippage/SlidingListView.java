/*
 * A FrameLayout that inflates a layout with a clickable header (icon, name, count) above a
 * horizontal RecyclerView, plus a bottom line and a live-now label. The constructor runs
 * initViews, setupRecyclerView and bindListeners in that order, so the views exist before the list
 * and the click handler are wired to them. Callers fill the header with either setTitleContent
 * overload and receive header taps through SlidingListClickListener. They can give the list a new
 * adapter with setLiveAdapter. The other setters only change the visibility, margins or typeface
 * of views found in initViews.
 */
package com.solrino.kilanovel.view.ippage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerViewAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.adapter.LiveLaneAdapter;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 用于ip专辑页的滑动列表。
 */
public class SlidingListView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "slidingListView";
    /**
     * 剧集列表图标、名称、数量
     */
    private ImageView ivIcon;
    private TextView tvName;
    private RecyclerView recyclerView;

    /**
     * 剧集列表整个头部及点击响应
     */
    private View titleView;
    private TextView tvGroupNum;

    /**
     * 底部分割线
     */
    private View bottomLine;
    private SlidingListClickListener clickListener;
    private BaseRecyclerViewAdapter adapter;
    private RecyclerView liveRecyclerView;
    private TextView tvLiveNow;

    public SlidingListView(Context context, BaseRecyclerViewAdapter adapter) {
        this(context, adapter, null);
    }

    public SlidingListView(Context context, BaseRecyclerViewAdapter adapter, AttributeSet attrs) {
        this(context, adapter, attrs, -1);
    }

    /**
     * The order matters: setupRecyclerView and bindListeners use fields that initViews assigns. A
     * null adapter leaves the list without one until setLiveAdapter is called.
     */
    public SlidingListView(Context context, BaseRecyclerViewAdapter adapter, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupRecyclerView(context, adapter);
        bindListeners();
    }

    private void initViews(Context context) {
        // Inflates getContentView() straight into this FrameLayout. Any layout returned must
        // contain every id looked up below, or later calls on those fields throw
        // NullPointerException.
        View rootView = inflate(context, getContentView(), this);

        titleView = rootView.findViewById(R.id.rl_ip_title);
        ivIcon = rootView.findViewById(R.id.iv_ip_icon);
        tvName = rootView.findViewById(R.id.tv_ip_name);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // recyclerView and liveRecyclerView look up the same id, so both hold the same view
        // instance.
        liveRecyclerView = rootView.findViewById(R.id.recyclerView);
        tvGroupNum = rootView.findViewById(R.id.tv_group_num);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        tvLiveNow = rootView.findViewById(R.id.tv_live_now);
    }

    private void setupRecyclerView(Context context, BaseRecyclerViewAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);

        // A null adapter is ignored and leaves the adapter field null, which
        // getBaseRecyclerViewAdapter then returns.
        if (adapter != null) {
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The live list is the layout's one list, so the live adapter takes the place of the one given
     * at construction. Each call adds another 12dp SpaceItemDecoration on top of any added earlier.
     */
    public void setLiveAdapter(Context context, LiveLaneAdapter adapter){
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 12), 0);
        liveRecyclerView.addItemDecoration(spaceItemDecoration);
        liveRecyclerView.setLayoutManager(manager);
        liveRecyclerView.setFocusable(false);

        if (adapter != null) {
            // The adapter field is not updated here. getBaseRecyclerViewAdapter keeps returning
            // the construction-time adapter even after the list shows this one.
            liveRecyclerView.setAdapter(adapter);
        }
    }

    private void bindListeners() {
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header registers this view as its click listener. With no listener set, the tap
        // is dropped.
        if (v.getId() == R.id.rl_ip_title) {
            if (clickListener != null) {
                clickListener.onTitleClick();
            }
        }
    }

    public void setSlidingListClickListener(SlidingListClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 剧集列表更新
     *
     * @param icon_url 图标
     * @param name 剧集列表名称
     * @param jump2ip_num 剧集数量
     */
    public void setTitleContent(String icon_url, String name, long jump2ip_num) {
        // The raw count is shown through NumberFormatUtils.formatCount, not as a plain number.
        tvGroupNum.setText(NumberFormatUtils.formatCount(jump2ip_num));

        tvName.setText(name);

        ImageLoader.loadImage(icon_url, ivIcon);
    }

    public void setTitleContent(int resid, String name, long jump2ip_num) {
        tvGroupNum.setText(NumberFormatUtils.formatCount(jump2ip_num));

        tvName.setText(name);

        // A resource id of zero or less keeps whatever icon was shown before, so this overload can
        // update the text without touching the image.
        if (resid > 0) {
            ivIcon.setImageResource(resid);
        }
    }

    public void setBottomTextVisiable(boolean visible) {
        // Hiding uses GONE, so the label takes no space. The int-taking setters below pass any
        // visibility constant through unchanged.
        tvLiveNow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleVisiable(int visable){
        titleView.setVisibility(visable);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public BaseRecyclerViewAdapter getBaseRecyclerViewAdapter() {
        return adapter;
    }

    public void setIvGroupIconVisible(int visiable) {
        ivIcon.setVisibility(visiable);
    }

    public void setTitleBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams params = titleView.getLayoutParams();

        // The argument is passed through DensityUtils.dip2px and applied only when the header's
        // parent gives it LinearLayout params. Under any other parent the call does nothing.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), bottomMargin);
            titleView.setLayoutParams(layoutParams);
        }
    }

    public void setTitleTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        // Same rule as setTitleBottomMargin, applied to the top margin.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), topMargin);
            titleView.setLayoutParams(layoutParams);
        }
    }

    public void setGroupTitleBold() {
        tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 剧集列表标题点击响应接口
     */
    public interface SlidingListClickListener {

        /**
         * 点击剧集列表标题
         */
        void onTitleClick();
    }

    /**
     * Subclasses may return another layout. It is read from the constructor, before a subclass's
     * own field initializers have run, so an override must not depend on them.
     */
    protected int getContentView() {
        return R.layout.layout_ip_page_view;
    }
}
