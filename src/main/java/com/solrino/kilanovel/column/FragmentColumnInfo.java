/*
 * Shows a column's info tab: an intro image or intro text, a guest list, a notes block with a
 * label that depends on whether the column is charged, and a blank view. Column data travels
 * through the fragment's data Bundle under the key "FragmentColumnInfo". newInstance and
 * setColumnInfo write it there, and onCreateViewExecute reads it back, binds the views and calls
 * refreshContent to fill them. setColumnInfo also refreshes at once, but refreshContent does
 * nothing until the fragment is added, so the Bundle copy is what a later view creation uses.
 */
package com.solrino.kilanovel.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class FragmentColumnInfo extends HeaderViewPagerFragment<ColumnInfoPresenter> {

    private static final String TAG = "FragmentColumnInfo";
    /**
     * Returned from getScrollableView so the header pager can track this tab's scrolling.
     */
    private View                llContainer;

    private View                descView;

    private TextView            descContent;
    private ImageView           introPic;
    /**
     * 嘉宾列表区域
     */
    private View                guestView;
    private ViewGroup           guestContainer;

    /**
     * 付费提示信息区域
     */
    private View                payWarnView;
    private TextView            payWarnLabel;
    private TextView            payWarnContent;
    /**
     * Visible only for a charged column the user has not bought; see setBlankVisible.
     */
    private View                blankView;
    private DataColumnInfo      columnInfo;


    /**
     * Returns no view, so this fragment gives its presenter nothing to call back.
     */
    @Override
    protected BaseView getUI() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createInfoPresenter();
    }

    /**
     * Protected so a subclass can return a different presenter; createPresenter goes through it.
     */
    protected ColumnInfoPresenter createInfoPresenter(){
        return new ColumnInfoPresenter();
    }

    public static FragmentColumnInfo newInstance(DataColumnInfo data){
        Bundle data_bundle = new Bundle();
        // Same key that onCreateViewExecute and setColumnInfo use; the data must be Serializable
        // to go into the Bundle.
        data_bundle.putSerializable("FragmentColumnInfo", data);
        FragmentColumnInfo fragmentColumnInfo = new FragmentColumnInfo();
        fragmentColumnInfo.setData(data_bundle);
        return fragmentColumnInfo;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_columninfo, null);

        // Reads back what newInstance or setColumnInfo stored; a null here leads refreshContent to
        // hide all three sections.
        this.columnInfo = (DataColumnInfo) this.getData().getSerializable("FragmentColumnInfo");

        bindViews(rootView);

        setupEmptyView(rootView);

        // Must follow bindViews, because refreshContent writes straight into the bound views.
        refreshContent();

        return rootView;
    }

    private void bindViews(View rootView){
        llContainer = rootView.findViewById(R.id.ll_container);
        descView = rootView.findViewById(R.id.colume_info_desc);
        descContent = (TextView) rootView.findViewById(R.id.column_info_desc_content);
        introPic = (ImageView) rootView.findViewById(R.id.column_info_desc_intro_pic);
        // 嘉宾列表
        guestView = rootView.findViewById(R.id.column_info_guest);
        guestContainer = (ViewGroup) rootView.findViewById(R.id.column_info_guest_container);

        // 付费提示信息
        payWarnView = rootView.findViewById(R.id.column_info_payywarn);
        payWarnLabel = (TextView) rootView.findViewById(R.id.column_info_payywarn_label);
        payWarnContent = (TextView) rootView.findViewById(R.id.column_info_payywarn_content);
        blankView = rootView.findViewById(R.id.columninfo_blank_view);
    }

    private void setupEmptyView(View rootView){

    }

    private void showGuests(List<DataColumnInfo.GuestListBean> data) {
        // An empty or null list hides the section. Otherwise the container is cleared first, so
        // repeated refreshes do not duplicate guests.
        if (data == null || data.size() < 1) {
            this.guestView.setVisibility(View.GONE);
        } else {
            this.guestView.setVisibility(View.VISIBLE);
            this.guestContainer.removeAllViews();

            for (DataColumnInfo.GuestListBean user : data) {
                View v = createGuestView(user);
                // Null entries make createGuestView return null and are skipped, so the list can
                // show fewer rows than it holds.
                if (v == null) {
                    continue;
                }

                this.guestContainer.addView(v);
            }
        }
    }

    private View createGuestView(DataColumnInfo.GuestListBean user) {
        if (user == null) {
            return null;
        }

        // A new row is inflated for each guest and is not attached until showGuests adds it.
        View guestView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_columninfo_guestitem, null);
        TextView guestNameTxt = (TextView) guestView.findViewById(R.id.column_info_guestitem_name);
        ImageView guestHeadImg = (ImageView) guestView.findViewById(R.id.column_info_guestitem_head);
        View ivVipView = guestView.findViewById(R.id.iv_is_vip);

        guestNameTxt.setText(user.getNickname());
        ImageLoader.displayImage(user.getHeadPortraitUrl(), guestHeadImg);

        // Only an isVip value of exactly 1 shows the badge; any other value hides it.
        if (1 == user.getIsVip()) {
            ivVipView.setVisibility(View.VISIBLE);
        } else {
            ivVipView.setVisibility(View.GONE);
        }

        // The tag keeps the guest on the row so the shared click logic reads the right user from
        // the clicked view.
        guestView.setTag(user);

        guestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataColumnInfo.GuestListBean user = (DataColumnInfo.GuestListBean) v.getTag();

                // Tapping your own entry does nothing; any other guest opens that user's profile.
                if (user.getId() == LoginInfoManager.getInstance().getUid()) {
                    return;
                }

                UserOtherProfileActivity.start(getContext(), user.getId());
            }
        });

        return guestView;
    }

    private void refreshContent(){
        // Before the fragment is attached nothing is drawn; the data is already in the Bundle for
        // the next view creation.
        if (!isAdded()){
            return ;
        }

        if (columnInfo == null){
            descView.setVisibility(View.GONE);
            guestView.setVisibility(View.GONE);
            payWarnView.setVisibility(View.GONE);
        } else{

            descView.setVisibility(View.VISIBLE);

            // A non-empty intro picture takes precedence and hides the text intro completely.
            if (!TextUtils.isEmpty(columnInfo.getIntroducePic())) {
                this.descContent.setVisibility(View.GONE);
                this.introPic.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams lp = introPic.getLayoutParams();
                // The image fills the screen width minus 24dp, e.g. a 1080px screen at density 3
                // gives 1080 - 72 = 1008px.
                int width = DensityUtils.getScreenWidth(AppManager.getInstance().getContext()) - DensityUtils.dp2px(AppManager.getInstance().getContext(), 24.0F);
                lp.width = width;

                if (columnInfo.getIntroducePicWidth() > 0) {
                    // Height keeps the picture's aspect ratio in integer pixels, e.g. 1008 * 600 /
                    // 800 = 756; with a width of 0 or less the layout's own height is kept, which
                    // also avoids dividing by zero.
                    lp.height = width * columnInfo.getIntroducePicHeight() / columnInfo.getIntroducePicWidth();
                }
                introPic.setLayoutParams(lp);
                ImageLoader.loadImage(this, columnInfo.getIntroducePic(), introPic, R.drawable.homecover);
            } else {
                this.descContent.setVisibility(View.VISIBLE);
                this.introPic.setVisibility(View.GONE);

                String intro = columnInfo.getIntroduce();

                if (TextUtils.isEmpty(intro)) {
                    // With no intro text, a template string is filled with the column title.
                    this.descContent.setText(String.format(AppManager.getInstance().getString(R.string.column_info_intro_empty_des), columnInfo.getTitle()));
                } else {
                    this.descContent.setText(intro);
                }
            }

            List<DataColumnInfo.GuestListBean> guestList = columnInfo.getGuestList();
            if (guestList == null || guestList.size() < 1) {
                this.guestView.setVisibility(View.GONE);
            } else {
                this.guestView.setVisibility(View.VISIBLE);
                showGuests(guestList);
            }

            String notes = columnInfo.getNotes();
            if (TextUtils.isEmpty(notes)) {
                this.payWarnView.setVisibility(View.GONE);
            } else {
                this.payWarnView.setVisibility(View.VISIBLE);
                this.payWarnContent.setText(notes);
            }
            // The label is set from the charge flag even when the notes block is hidden.
            if (columnInfo.isCharge()) {
                this.payWarnLabel.setText(getString(R.string.column_info_paywarn_label));
            } else {
                this.payWarnLabel.setText(getString(R.string.column_info_intro_label));
            }

            setBlankVisible(columnInfo.isCharge(), columnInfo.isHasBuy());
        }
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View getScrollableView(){
        return llContainer;
    }

    public void setColumnInfo(DataColumnInfo columnInfo) {
        // The new data is also written back into the Bundle, so a recreated view shows it rather
        // than the data from newInstance.
        this.columnInfo = columnInfo;

        Bundle data_bundle = new Bundle();
        data_bundle.putSerializable("FragmentColumnInfo", this.columnInfo);
        this.setData(data_bundle);

        refreshContent();
    }

    public void setBlankVisible(boolean isShow, boolean hasBuy){
        // Called before the views are bound, this does nothing.
        if (blankView == null){
            return;
        }
         // Shown only when charged and not bought, e.g. (true, false) shows it and (true, true) or
         // (false, false) hide it.
         if (isShow && !hasBuy){
            this.blankView.setVisibility(View.VISIBLE);
        } else{
            this.blankView.setVisibility(View.GONE);
        }

    }
}
