/*
 * Shows the set catalog of one radio drama as a three-column grid and lets the user open a set,
 * flip the order or clear the watch record. launch and launchForResult write the drama id, name
 * and jump flag into the Intent. onCreateExecute hands that Intent to DramaDetailPresenter, builds
 * the views and listeners, and then asks for the catalog, which comes back through showCatalog.
 * Audio sets start through RadioLauncher, video sets open their link, and both mark the tapped set
 * as selected. showLoading restarts playback of the watched set and reloads the catalog;
 * hideLoading returns the watched set id, the bought flag and the start progress to the caller and
 * finishes.
 */
package com.solrino.radio.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaCatalog;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.event.RadioSetSelectEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.radio.R;
import com.solrino.radio.listener.EmptyRadioPlayListener;
import com.solrino.radio.play.launch.RadioLauncher;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 广播剧目录列表页面
 */
public class RadioDramaCatalogActivity extends BaseMVPActivity<DramaDetailPresenter> implements RadioDramaCatalogView {

    /**
     * 广播剧id
     */
    public final static String EXTRA_RADIO_DRAMA_ID = "radio_drama_id";

    /**
     * 广播剧返回最后观看的广播剧id
     */
    public final static String EXTRA_LAST_WATCH_SET_ID = "last_watch_set_id";

    /**
     * Result key for the start progress of the last watched set, filled from the presenter in
     * hideLoading.
     */
    public final static String EXTRA_LAST_WATCH_SET_PROGRESS = "last_watch_set_progress";

    /**
     * 广播剧返回最后观看的广播剧是否购买
     */
    public final static String EXTRA_IS_BUY = "is_buy";

    /**
     * 广播剧名
     */
    public final static String EXTRA_RADIO_DRAMA_NAME = "radio_drama_name";

    /**
     * 是否要跳转播放界面
     */
    public final static String EXTRA_IS_JUMP_TO_RADIO_PLAY = "isJumpToRadioPlay";

    private TitleBar titleBar;
    private RecyclerView catalogList;
    private RadioDramaSetAdapter catalogAdapter;
    private RelativeLayout updateInfoLayout;
    private TextView updateInfoText;
    private TextView updateStatusText;
    private TextView lookAgainText;
    private TextView orderText;
    private View emptyView;

    @Override
    protected DramaDetailPresenter createPresenter() {
        return createCatalogPresenter();
    }

    /**
     * The setId parameter is stored under the drama id key and que under the name key; the
     * presenter reads both back from this Intent.
     */
    public static void launch(Context context, long setId, String que, boolean isJumpToRadioPlay) {
        Intent intent = new Intent(context, RadioDramaCatalogActivity.class);
        intent.putExtra(EXTRA_RADIO_DRAMA_ID, setId);
        intent.putExtra(EXTRA_RADIO_DRAMA_NAME, que);
        intent.putExtra(EXTRA_IS_JUMP_TO_RADIO_PLAY, isJumpToRadioPlay);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /**
     * Uses the same extras as launch but starts for a result, so the caller receives the extras
     * set in hideLoading under reqId.
     */
    public static void launchForResult(Activity context, long setId, String que, boolean isJumpToRadioPlay, int reqId) {
        Intent intent = new Intent(context, RadioDramaCatalogActivity.class);
        intent.putExtra(EXTRA_RADIO_DRAMA_ID, setId);
        intent.putExtra(EXTRA_RADIO_DRAMA_NAME, que);
        intent.putExtra(EXTRA_IS_JUMP_TO_RADIO_PLAY, isJumpToRadioPlay);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivityForResult(intent, reqId);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_activity_drama_catalog);
        // Extras must be loaded before initViews, because the title reads the drama name from the
        // presenter.
        getPresenter().loadIntentExtras(getIntent());
        initViews();
        bindListeners();
        // The catalog is requested last, after the adapter and click listeners exist, so
        // showCatalog has them to fill.
        getPresenter().requestCatalog();
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.catalog_title_bar);
        titleBar.setTiteTextView(getPresenter().getRadioDramaName() + getString(R.string.radio_directory));
        catalogList = (RecyclerView) findViewById(R.id.rv_catalog_list);
        // Three sets per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        catalogList.setLayoutManager(gridLayoutManager);

        updateInfoLayout = (RelativeLayout) findViewById(R.id.rl_catalog_update_info);
        updateInfoText = (TextView) findViewById(R.id.tv_update_info);
        updateStatusText = (TextView) findViewById(R.id.tv_update_status);
        lookAgainText = (TextView) findViewById(R.id.tv_look_again);
        orderText = (TextView) findViewById(R.id.tv_order);
        emptyView = findViewById(R.id.empty_view);
        catalogAdapter = new RadioDramaSetAdapter(this);
        catalogList.setAdapter(catalogAdapter);

    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        DebouncedClickListener onClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (v.getId() == R.id.tv_look_again) {
                    showLookAgainDialog();
                } else if (v.getId() == R.id.tv_order) {
                    // The order button flips the presenter's autoPlay flag and passes the new
                    // value to updateOrderButton as the reverse flag.
                    getPresenter().setAutoPlay(!getPresenter().isAutoPlay());
                    updateOrderButton(getPresenter().isAutoPlay());
                }
            }
        };
        lookAgainText.setOnClickListener(onClickListener);
        orderText.setOnClickListener(onClickListener);
        catalogAdapter.setClickListener(new RadioDramaSetAdapter.SetClickListener() {
            @Override
            public void onSetClick(int position, long setId, int wifiState) {
                // The item is read by adapter position, so it must match the list as currently
                // shown, including after a reversal.
                DataRadioDramaSet dataRadioDramaSet = catalogAdapter.getItem(position);
                getPresenter().trackSetClick(dataRadioDramaSet);
                // Audio sets start the player; the selection highlight is applied only when the
                // listener's onPause fires while the activity is still alive.
                if(dataRadioDramaSet.isRadioType()){
                    RadioLauncher.startRadio(RadioDramaCatalogActivity.this, getPageName(), setId,getPresenter().getRadioDramaId(), new EmptyRadioPlayListener(){
                        @Override
                        public void onPause() {
                            if (!isActivityDestoryed()) {
                                catalogAdapter.setSelectedSetId(setId);
                                catalogAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }else{
                    // Video sets need a non-empty link; without one the tap is tracked but nothing
                    // else happens.
                    if (dataRadioDramaSet.isVideoType() && !TextUtils.isEmpty(dataRadioDramaSet.getLinkurl())) {
                        SchemeJumpUtil.openUrl(RadioDramaCatalogActivity.this, dataRadioDramaSet.getLinkurl());
                        getPresenter().reportWatchTime(setId);
                        catalogAdapter.setSelectedSetId(setId);
                        catalogAdapter.notifyDataSetChanged();
                        // Announces the selection on the default EventBus, with 0 as the second
                        // constructor argument.
                        EventBus.getDefault().post(new RadioSetSelectEvent(setId, 0L));
                    }
                }


            }
        });
    }

    /**
     * 显示重复观看dialog
     */
    private void showLookAgainDialog() {
        if (isActivityDestoryed()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle(getResources().getString(R.string.radio_kindly_reminder))
                .setMessage(getResources().getString(R.string.radio_look_radio_drama_again_tip))
                .setGravity(0).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Only confirming asks the presenter to dismiss the watch record.
                getPresenter().requestDismissRecord();
            }
        });
        commonDialog.show();
    }

    /**
     * Each call reverses the adapter's list in place, so the visible order flips on every tap
     * whatever isReverse is; isReverse only picks the label and icon. For example, sets 1,2,3
     * become 3,2,1, and on the next tap they go back to 1,2,3.
     */
    private void updateOrderButton(boolean isReverse) {
        if (catalogAdapter != null) {
            List<DataRadioDramaSet> list = catalogAdapter.getItems();
            if (null != list && list.size() > 0) {
                // A single item is not reversed or redrawn, but the label and icon still update; a
                // null or empty list leaves even those unchanged.
                if (list.size() > 1) {
                    Collections.reverse(list);
                    catalogAdapter.notifyDataSetChanged();
                }

                orderText.setText(getString(isReverse ? R.string.radio_reverse_sequence
                        : R.string.radio_position_sequence));

                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isReverse ? R.drawable.radio_icon_reverse_order
                        : R.drawable.radio_icon_positive_sequence, 0);
            }


        }
    }

    protected DramaDetailPresenter createCatalogPresenter() {
        return new DramaDetailPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showCatalog(DataRadioDramaCatalog dataRadioDramaCatalog) {

        // A null catalog shows the empty view. A catalog with an empty set list hides the empty
        // view but leaves the adapter's old data in place.
        if (null == dataRadioDramaCatalog) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            DataRadioDrama dataRadioDrama = dataRadioDramaCatalog.getRadioDramaResponse();
            if (null != dataRadioDrama) {
                int serialState = dataRadioDrama.getEndStatus();
                // End status 0 shows the update-to line with the last set title, and 1 shows the
                // end description; any other value leaves both texts as they were.
                if (serialState == 0) {//连载中
                    updateInfoText.setText(String.format(getString(R.string.radio_update_to), dataRadioDrama.getLastSetTitle()));
                    updateStatusText.setText("（" + getString(R.string.radio_in_the_serial) + "）");
                } else if (serialState == 1) {//已完结
                    updateInfoText.setText(dataRadioDrama.getEndDesc());
                    updateStatusText.setText("（" + getString(R.string.radio_has_finished) + "）");
                }
            }

            // 显示正在播放广播剧的highlight
            List<DataRadioDramaSet> radioDramaSetList = dataRadioDramaCatalog.getRadioDramaSetList();
            if (null != radioDramaSetList && radioDramaSetList.size() > 0) {
                // Selection and unlock state are set before the data is handed over, so the new
                // items pick up the current highlight and purchase state.
                catalogAdapter.setSelectedSetId(getPresenter().getWatchSetId());
                catalogAdapter.setUnlocked(getPresenter().isBought());
                catalogAdapter.setData(radioDramaSetList);
            }

        }


    }

    private void setEmptyState(boolean isEmpty) {
        // The empty view and the list are never shown together; the update info row follows the
        // list.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        catalogList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updateInfoLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Any open pay dialog found by its tag is dismissed first, allowing state loss. Then
        // playback of the watched set restarts with no listener, and the catalog is fetched again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RadioDramaPayDialogFragment");
        if (fragment instanceof RadioDramaPayDialogFragment) {
            ((RadioDramaPayDialogFragment) fragment).dismissAllowingStateLoss();
        }
        RadioLauncher.startRadio(this, getPageName(), getPresenter().getWatchSetId(), getPresenter().getRadioDramaId(), null);
        getPresenter().requestCatalog();
    }

    @Override
    public void setSelectedSetId(long setId) {
        // Redraws the whole grid so that the old highlight is cleared as well.
        catalogAdapter.setSelectedSetId(setId);
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        Intent intent = new Intent();
        // Returns the presenter's watched set id, bought flag and start progress under the EXTRA_
        // keys, then closes with RESULT_OK.
        intent.putExtra(EXTRA_LAST_WATCH_SET_ID, getPresenter().getWatchSetId());
        intent.putExtra(EXTRA_IS_BUY, getPresenter().isBought());
        intent.putExtra(EXTRA_LAST_WATCH_SET_PROGRESS, getPresenter().getStartProgress());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
