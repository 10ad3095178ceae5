/*
 * Title area with a title bar, a count line and a type selector, shared by a work list and a
 * history page. A page supplies a ReferDataProvider for the count text and the tab list. Tapping
 * the type label opens a TabFilterPopup that is built on first use. A picked tab updates the
 * label's icon and text and is passed back through onTabChanged. The title bar's right button
 * toggles an edit mode that is reported to an EditModeListener, and the type selector stays closed
 * while editing.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.person.R;

import java.util.List;

/**
 * 个人中心作品列表和历史通用的标题区域
 */
public class NReferTitleLayout extends FrameLayout {

    private TitleBar titleBar;
    private TextView workCountView;
    private TextView workTypeView;
    private TabFilterPopup tabPopup;
    private Context context;
    /**
     * Null until a data provider is attached; while it is null, taps on the type label are
     * ignored.
     */
    private List<DataTabResp> tabList;
    private ReferDataProvider dataProvider;
    private View filterTipLayout;
    /**
     * True while in edit mode; it only changes when an EditModeListener has been set.
     */
    private boolean editing = false;
    private EditModeListener editModeListener;

    public NReferTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public NReferTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NReferTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor. With attachToRoot set to true the inflater attaches the layout
     * to this view, so bindViews finds the children through it.
     */
    public View initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_work_top_view, this, true);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.tb_title_bar);
        workCountView = view.findViewById(R.id.tv_work_count);
        workTypeView = view.findViewById(R.id.tv_work_type);
        filterTipLayout = view.findViewById(R.id.filter_tip_layout);
        workTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs only arrive together with the data provider, so dataProvider is always set
                // when the popup can call onTabChanged.
                if (tabList != null) {
                    if (!editing){
                        showTabPopup();
                    }
                }
            }
        });
    }

    private void showTabPopup() {
        // The popup is built once and reused; its styling and selection listener are attached only
        // at creation.
        if (tabPopup == null) {
            tabPopup = new TabFilterPopup(context);
            tabPopup.setBackgroundDrawable(new ColorDrawable(0));
            tabPopup.setAnimationStyle(R.style.gender_pop_animator);
            tabPopup.setFocusable(true);
            tabPopup.setOutsideTouchable(true);
            tabPopup.setTabSelectListener(new TabFilterPopup.TabSelectListener() {
                @Override
                public void onTabSelected(int businessIcon, DataTabResp resp) {
                    // An icon id of 0, meaning an unmapped business type, clears the label's icon
                    // instead of loading a resource.
                    Drawable drawable = businessIcon != 0 ? context.getResources().getDrawable(businessIcon) : null;
                    if (drawable != null) {
                        // setCompoundDrawables draws with the bounds already on the drawable, so
                        // it is sized to its minimum width and height first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                    }
                    workTypeView.setCompoundDrawables(drawable, null, null, null);
                    workTypeView.setText(resp.getName());

                    dataProvider.onTabChanged(resp);
                }
            });
        }
        // The popup is shown with TOP gravity at the type label's screen position, raised by 2dp,
        // and is refilled from the current tabList each time it opens.
        int[] location = new int[2];
        workTypeView.getLocationOnScreen(location);
        tabPopup.showAtPosition(titleBar, Gravity.TOP, location[0],
                location[1] - DensityUtils.dpToPx(getContext(),2), tabList);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitleBarContent(String title){
        titleBar.setTiteTextView(title);
    }

    /**
     * Attached while the button shows the edit label. It switches the button to the cancel label
     * with editClickListener and enters edit mode.
     */
    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setRighttTitleBar(AppContextHolder.getInstance().getContext().getString(R.string.page_right_cancel),editClickListener);
            if (editModeListener != null) {
                editing = true;
                editModeListener.onEditModeChanged(editing);
            }
        }
    };
    /**
     * Attached while the button shows the cancel label. It switches back to the edit label with
     * cancelClickListener and leaves edit mode, so repeated taps alternate between the two states.
     */
    private OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setRighttTitleBar(AppContextHolder.getInstance().getContext().getString(R.string.user_down_res_edit),cancelClickListener);
            if (editModeListener != null) {
                editing = false;
                editModeListener.onEditModeChanged(editing);
            }
        }
    };

    /**
     * 历史记录右侧按钮：编辑->取消  反向切换
     * @param rightBtnContent
     */
    public void setRighttTitleBar(String rightBtnContent,OnClickListener listener){
        titleBar.setShowRight(0);
        // The new text and listener replace whatever the right button held before.
        titleBar.setRightTextView(rightBtnContent);
        titleBar.setRightOnClickListener(listener);
    }

    public void setEditModeListener(EditModeListener editModeListener){
        this.editModeListener = editModeListener;
        // Installs the edit label with cancelClickListener, so the first tap enters edit mode.
        // Setting the listener does not reset editing.
        setRighttTitleBar(AppContextHolder.getInstance().getContext().getString(R.string.user_down_res_edit),cancelClickListener);
    }

    /**
     * 是否显示标题右侧编辑按钮
     * @param visibility
     */
    public void setRightVisibility(int visibility){
        // Hides or shows the whole right-hand group of the title bar, including the edit button.
        titleBar.getRightViewGroup().setVisibility(visibility);
    }

    /**
     * 设置总数文案
     * @param countDesc
     */
    public void setDefaultCountDesc(String countDesc){
        workCountView.setText(countDesc);
    }

    /**
     * 兼容作品列表
     * @param dataProvider
     */
    public void setIReferProtelBarCompat(ReferDataProvider dataProvider){
        // Shows the filter tip area and reads the count text and tabs once. Later changes in the
        // provider only appear after this is called again.
        this.dataProvider = dataProvider;
        this.filterTipLayout.setVisibility(VISIBLE);
        workCountView.setText(dataProvider.getCountDesc());
        this.tabList = dataProvider.getTabs();
    }

    public interface ReferDataProvider {
        /**
         * 初始化获取标题
         */
        List<DataTabResp> getTabs();

        /**
         * 初始化并切换后点击item刷新数据
         * @param resp
         */
        void onTabChanged(DataTabResp resp);

        /**
         * 获取总数文案
         * @return
         */
        String getCountDesc();
    }

    public interface EditModeListener{
        void onEditModeChanged(boolean isEdit);
    }

    public void clickRight(){
        // Simulates a tap on the right button, which runs whichever of the two edit listeners is
        // currently attached.
        titleBar.rightView.performClick();
    }

    public void setTvContentType(DataTabResp dataTabResp) {
        // The icon is looked up by business type through BusinessTypeIcons and sized in the same
        // way as in the popup path.
        Drawable drawable = context.getResources().getDrawable(BusinessTypeIcons.getIconRes(dataTabResp.getBusinessType()));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        workTypeView.setCompoundDrawables(drawable, null, null, null);
        workTypeView.setText(dataTabResp.getName());
    }
}
