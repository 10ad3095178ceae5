/*
 * Horizontal RecyclerView gallery with a title bar above it, meant to be subclassed. The
 * constructor reads the showTitle attribute, inflates the layout into this FrameLayout, and sets
 * up a horizontal LinearLayoutManager with the adapter from createAdapter. It then makes the whole
 * title layout clickable so a tap reaches onMoreClick. Subclasses fill the title and list through
 * bindData and share the protected views, the adapter and the data field.
 */
package com.solrino.kilanovel.ippage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.R;

/**
 * 只有标题栏的 recyclerView 组件, 包含标题栏点击操作
 */
public abstract class MoreTitleGalleryView<DATA, ADAPTER extends RecyclerView.Adapter<?>, PARAMS>
        extends FrameLayout implements View.OnClickListener {

    protected DATA data;
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected TextView moreView;
    protected ADAPTER adapter;

    private boolean showTitle;
    private View titleLayout;
    private View divView;

    public MoreTitleGalleryView(Context context) {
        this(context, null);
    }

    public MoreTitleGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MoreTitleGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the styleable array holds showTitle, and the title stays visible when the
        // attribute is absent. It must be read before initViews, which applies it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoreTitleGalleryView);
        showTitle = ta.getBoolean(0, true);
        ta.recycle();
        // Order matters: setupRecycler needs recyclerView from initViews, and bindClick needs
        // titleLayout. createAdapter runs here, inside the constructor, so subclass field
        // initializers have not run yet when it is called.
        initViews(context);
        setupRecycler(context);
        bindClick();
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.layout_role_list_view, this);
        // titleLayout is looked up first because the visibility switch below writes to it.
        titleLayout = view.findViewById(R.id.rl_role_title_layout);
        if (showTitle) {
            setTitleViewVisiblity(VISIBLE);
        } else {
            setTitleViewVisiblity(GONE);
        }
        titleView = view.findViewById(R.id.tv_role_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        moreView = view.findViewById(R.id.tv_more);
        divView = view.findViewById(R.id.view_div);
    }

    /**
     * 隐藏标题头部View
     */
    public final void hideTitleView() {
        setTitleViewVisiblity(GONE);
    }

    /**
     * 展示标题头部View
     */
    public final void showTitleView() {
        setTitleViewVisiblity(VISIBLE);
    }

    private void setTitleViewVisiblity(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    private void setupRecycler(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // adapter is still null on this first pass, so the subclass's createAdapter supplies it.
        if (adapter == null) {
            adapter = createAdapter(context);
        }
        recyclerView.setAdapter(adapter);
    }

    private void bindClick() {
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title layout has this listener, so tapping anywhere in the title bar, not just
        // moreView, triggers onMoreClick.
        if (v.getId() == R.id.rl_role_title_layout) {
            onMoreClick();
        }
    }

    /**
     * The constructor does not run this; a caller applies it after construction. It turns off
     * nested scrolling for the horizontal list and declares a fixed size so adapter changes don't
     * re-measure the RecyclerView.
     */
    public void configureRecyclerView() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm != null) {
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).setSmoothScrollbarEnabled(true);
            }
            lm.setAutoMeasureEnabled(true);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 设置标题bold
     */
    public void setTitleViewBoldStyle() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 创建 adapter
     */
    public abstract ADAPTER createAdapter(Context context);

    /**
     * 绑定标题与数据
     */
    public abstract void bindData(String title, DATA data, PARAMS... params);

    /**
     * 标题栏的点击事件
     */
    public abstract void onMoreClick();

}
