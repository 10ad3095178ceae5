/*
 * Abstract screen with a title bar, a row of radio-button tabs and a NoScrollViewPager of
 * fragments. Subclasses supply the titles, fragments, default index and any custom views.
 * setupTabs turns each title into a RadioButton whose id equals its index and binds the fragments
 * through TagsListPagerAdpter. Checking a button moves the pager, updates currentIndex and calls
 * onTabSelected. The presenter, view and image-upload hooks are empty defaults.
 */
package com.solrino.kilanovel.app;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.view.NoScrollViewPager;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.kilanovel.R;
import com.solrino.novel.write.story.value.TagsListPagerAdpter;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;

public abstract class TabContainerActivity extends BasePhotoMVPActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * 标题栏
     */
    protected TitleBar titleBar;
    /**
     * 标签栏
     */
    protected RadioGroup tabGroup;
    /**
     * 内容视图
     */
    protected RelativeLayout contentLayout;
    /**
     * 页面ViewPager
     */
    protected NoScrollViewPager viewPager;
    /**
     * 当前标签位置
     */
    protected int currentIndex = 0;
    /**
     * 页面viewpager适配器
     */

    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * 标签
     */
    protected String[] titles;
    /**
     * 标签fragment
     */
    protected ArrayList<BaseFragment> fragments;

    protected View tabRoot;
    protected View tabMask;

    protected View invisibleModeContainer;
    protected ImageView invisibleModeView;
    /**
     * Default tab text size; subclasses change it by overriding getTabTextSize.
     */
    private float tabTextSize = 13f;
    private FrameLayout bottomContainer;


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews must run before setupTabs, since tabs and the bottom view are added into views
        // it looks up.
        setContentView(R.layout.activity_tab_container);

        initViews();
        setupTabs();
    }

    private void initViews() {
        tabRoot = findViewById(R.id.tab_root);
        tabMask = findViewById(R.id.tab_mask);
        titleBar = findViewById(R.id.tb_bar);
        // When this runs, only tabRoot, tabMask and titleBar have been assigned; viewPager,
        // tabGroup and the other views are still null.
        initCustomViews();
        viewPager = findViewById(R.id.tb_viewPager);
        tabGroup = findViewById(R.id.tb_rg);
        tabGroup.setOnCheckedChangeListener(this);
        contentLayout = findViewById(R.id.tab_rl_content);
        bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);
        invisibleModeContainer = findViewById(R.id.container_invisible_mode);
        invisibleModeView = findViewById(R.id.iv_invisible_mode);
        invisibleModeView.setOnClickListener(this);
    }

    private void setupTabs() {
        titles = getTabTitles();
        fragments = createFragments();
        // An empty list of titles or fragments leaves the screen with no tabs and no adapter. The
        // lists are expected to match in length and order, because button i selects page i.
        if (titles == null
                || titles.length == 0) {
            return;
        }
        if (fragments == null
                || fragments.size() == 0) {
            return;
        }
        if (getBottomView() != null) {
            bottomContainer.addView(getBottomView());
        }
        currentIndex = getDefaultTabIndex();
        pagerAdapter = new TagsListPagerAdpter(getSupportFragmentManager(), fragments);

        RadioGroup.LayoutParams params;
        RadioButton rb;
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            rb = new RadioButton(this);
            params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are given in dp and converted to pixels.
            params.setMargins(DisplayUtils.dip2px(this, 12), 0, 0, 0);
            rb.setLayoutParams(params);
            rb.setPadding(DisplayUtils.dip2px(this, 14), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 14), DisplayUtils.dip2px(this, 5));
            // The id is the index, so checkedId in onCheckedChanged is the page index. For
            // example, the third title gets id 2, and checking it shows page 2.
            rb.setId(i);
            rb.setText(titles[i]);
            rb.setTextSize(getTabTextSize());
            rb.setGravity(Gravity.CENTER);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setBackgroundResource(R.drawable.radiobtn_bg_gray);
            rb.setTextColor(getResources().getColorStateList(R.color.new_tag_list_text_select));
            if (i == currentIndex) {
                rb.setChecked(true);
            }
            tabGroup.addView(rb);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    protected float getTabTextSize() {
        return tabTextSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invisible_mode:
                // Passes the opposite of the current selected state; the base class never changes
                // that state itself, so an override has to.
                onInvisibleModeChanged(!invisibleModeView.isSelected());
                break;
        }
    }

    protected void onInvisibleModeChanged(boolean isInvisibleModeOpen) {

    }


    /**
     * 添加底部View
     */
    protected View getBottomView() {
        return null;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The pager and currentIndex are updated before the hook, so onTabSelected sees the new
        // index.
        viewPager.setCurrentItem(checkedId);
        currentIndex = checkedId;
        onTabSelected(checkedId);
    }

    /**
     * 标签选中事件
     *
     * @param position 标签位置
     */
    protected void onTabSelected(int position) {

    }


    @Override
    protected BaseView getUI() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Empty anonymous presenter, since this screen needs no presenter logic.
        return new com.solrino.base.mvp.BasePresenter() {
        };
    }

    /**
     * 添加自定义子View
     */
    protected abstract void initCustomViews();

    /**
     * 获取默认tab index
     *
     * @return 默认tab index
     */
    protected abstract int getDefaultTabIndex();

    /**
     * 获取标签数组
     *
     * @return 标签标题
     */
    protected abstract String[] getTabTitles();

    /**
     * 创建对应的fragments
     *
     * @return 标签视图
     */
    protected abstract ArrayList<BaseFragment> createFragments();

    @Override
    public void imageCallBack(Uri uri) {

    }

    @Override
    public int getImageUploadType() {
        // Returns 0, and both image callbacks are no-ops.
        return 0;
    }

    @Override
    public void imageUploadOSSCallBack(int nodeId, String localFileUrl, String remoteUrl, String imgId) {

    }
}
