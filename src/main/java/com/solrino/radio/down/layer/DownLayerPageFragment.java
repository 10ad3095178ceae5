/*
 * Runs a bottom dialog that lists a radio drama's episode sets for download, driven by
 * DownLayerPresenter. initData reads the ids from putArguments, themes the views, loads existing
 * download tasks and requests the catalog, which arrives in showCatalog to fill the adapter,
 * dramaSetMap and the quality view. Single and bulk downloads both pass through
 * checkDownloadCondition and, for pay type 1, a purchase check that may open the buy dialog. A
 * receiver registered in onCreate and removed in onDestroy queries the download provider on a
 * background thread and posts finished set ids back through the handler.
 */
package com.solrino.radio.down.layer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDownBean;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.network.download.DownloadContract;
import com.solrino.base.network.download.DownloadQueryHelper;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.detail.SoundQualityUtils;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.view.MemberPlayHintDialog;
import com.solrino.radio.view.RadioQualityView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLayerPageFragment extends BaseMVPDialogFragment implements DownLayerView2 {

    public static final String TAG = "DownLayerPageFragment";

    /**
     * 524288000, which is 500 × 1024 × 1024, is handed to FileUtils.hasEnoughSpace before any
     * download starts.
     */
    private static final long MIN_FREE_SPACE = 524288000L;

    private final int mode = 1;

    /**
     * Argument keys written by putArguments and read back by initData.
     */
    protected final String KEY_RADIO_ID = "down_radioId";

    protected final String KEY_SERIES_ID = "now_seriesId";

    protected final String KEY_PAGE_MODE = "page_mode";

    private DownLayerView layerView;

    private boolean isPageMode;

    private ThemeColors switchMode;

    private View headerView;

    private View rootView;

    private View splitLineView;

    private TextView submitView;

    private DownLayerAdapter adapter;

    private CommonDialog vipDialog;

    private CommonDialog buyDialog;

    private long radioId;

    private long seriesId;

    /**
     * Set once the user confirms downloading off Wi-Fi, so later checks in this fragment instance
     * skip the dialog.
     */
    private boolean isNetworkConfirmed;

    /**
     * Becomes true only inside the confirmed bulk action in initData, is not reset here, and is
     * what isEditable returns.
     */
    private boolean isDownloadStarted;

    private DownCallback dismissCallback;

    private RadioQualityView qualityView;

    private SoundQualityListener qualityListener;

    /**
     * Existing download tasks for radioId, loaded in initData and reused by showCatalog to show
     * download counts.
     */
    private Map<Long, DownloadRecord> downCountMap;

    private RadioDramaSetListener dismissListener;
    /**
     * Bound to the looper of the thread that constructs the fragment; the receiver posts view
     * updates through it because its query runs on a background thread.
     */
    private Handler handler = new Handler();

    /**
     * 下载剧集数据。
     */
    private Map<Long, DataRadioDramaSet> dramaSetMap = new HashMap<>();

    /**
     * 监听下载状态的类：刷新下载状态
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The content provider query runs on BackgroundExecutor rather than on the thread that
            // delivers the broadcast.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A missing extra falls back to -1, which is still used as the _id in the
                    // query.
                    long id = intent.getLongExtra("extra_download_id", -1L);
                    String ids = String.valueOf(id);

                    // Only a row with status 200 and this id is read; a row with any other status
                    // changes nothing.
                    String selection = "status = ? AND _id = ? ";
                    String[] selectionArgs = new String[] {String.valueOf(200), ids};

                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(DownloadContract.Downloads.CONTENT_URI,
                            DownloadQueryHelper.QUERY_COLUMNS, selection, selectionArgs, null);
                        if (cursor != null && !cursor.isClosed()) {
                            if (cursor.moveToFirst()) {
                                // The set id comes from the extra_data_id column, which links the
                                // download row to a drama set.
                                final long setId = cursor.getLong(cursor.getColumnIndex("extra_data_id"));
                                // After 50 ms, on the handler's thread, the set is marked
                                // downloaded in the adapter and removed from the layer view.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.markSetDownloaded(setId);
                                        layerView.removeItem(setId);
                                    }
                                },50);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } catch (Throwable ignored) {
                        // query failures are ignored
                    } finally {
                        // The cursor is closed on every path, including after a query failure that
                        // was caught.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so that a subclass can supply its own DownLayerPresenter.
        return newPresenter();
    }

    /**
     * Call this before the fragment is added. The ids are stored as Long values, which getLong in
     * initData reads back.
     */
    public void putArguments(long radioId, long seriesId, boolean isPageMode) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RADIO_ID, radioId);
        args.putSerializable(KEY_SERIES_ID, seriesId);
        args.putBoolean(KEY_PAGE_MODE, isPageMode);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Paired with unregisterDownloadReceiver in onDestroy; both calls use getContext().
        registerDownloadReceiver(getContext());
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout_down_layer, container, false);
        layerView = view.findViewById(R.id.layer_view);
        submitView = view.findViewById(R.id.tv_submit);
        headerView = view.findViewById(R.id.fl_header);
        rootView = view.findViewById(R.id.layer_root_view);
        splitLineView = view.findViewById(R.id.split_line_view);

        qualityView = view.findViewById(R.id.radio_quality_view);

        // The adapter must exist before initData, which feeds it the theme and the download maps.
        adapter = new DownLayerAdapter();
        layerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DownLayerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                final DataRadioDramaSet dramaSet = adapter.getSet(position);

                // A vip-free set opens the member hint for non-vip users; every other click goes
                // through the download checks first.
                boolean isVip = ServiceHub.getInstance().getAccountService().isVip();
                if (dramaSet.isVipFree() && !isVip) {
                    showVipDialog();
                } else {
                    checkDownloadCondition(new ConfirmAction() {
                        @Override
                        public void execute() {
                            if (dramaSet == null) {
                                return;
                            }
                            // An unbought set of pay type 1 opens the buy dialog; any other set
                            // goes to presenter.startDownload with the clicked view and position.
                            if (dramaSet.getPayType() == 1) {
                                if (dramaSet.getRadioDramaResp() != null && !dramaSet.getRadioDramaResp().isBuy()) {
                                    showBuyDialog(dramaSet);
                                    return;
                                }
                            }
                            ((DownLayerPresenter) getPresenter()).startDownload(view, dramaSet, position);
                        }
                    });
                }
            }
        });
        // initData runs last because it uses the views found above.
        initData();
        return view;
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave both ids at 0 and page mode false.
            radioId = args.getLong(KEY_RADIO_ID, 0);
            seriesId = args.getLong(KEY_SERIES_ID, 0);
            isPageMode = args.getBoolean(KEY_PAGE_MODE);
        }
        // ThemeColors, built from isPageMode, supplies every color used below and is shared with
        // the layer view and the adapter.
        switchMode = new ThemeColors(isPageMode);
        layerView.setSwitchMode(switchMode);
        layerView.setDownLayerCallBack(new DownLayerView.DownLayerCallback() {
            @Override
            public boolean isEditable() {
                // With a connection, each call loads URLs for the adapter's pending set ids; after
                // the checks pass, the action selects all items and starts each download.
                if (DensityUtils.isNetworkConnected(getContext())) {
                    ((DownLayerPresenter) getPresenter()).loadDownloadUrls(radioId, adapter.getPendingSetIds(), new DownLayerPresenter.UrlsCallback() {
                        @Override
                        public void onUrlsLoaded(final List<DataRadioDownBean> downBeans, final int qualityType) {
                            checkDownloadCondition(new ConfirmAction() {
                                @Override
                                public void execute() {
                                    isDownloadStarted = true;
                                    layerView.selectAllItems(switchMode);
                                    // Each bean is matched to its set through dramaSetMap, and
                                    // beans with no known set are skipped. An unbought pay type 1
                                    // set opens the buy dialog instead of downloading.
                                    for (DataRadioDownBean bean : downBeans) {
                                        DataRadioDramaSet dramaSet = dramaSetMap.get(bean.getSetId());
                                        if (dramaSet != null) {
                                            // The quality type returned with the URLs is stored on
                                            // the set before its download starts.
                                            dramaSet.setCurrentSoundQualityType(qualityType);
                                            bean.setDramaSet(dramaSet);
                                            if (dramaSet.getPayType() == 1) {
                                                if (dramaSet.getRadioDramaResp() != null && !dramaSet.getRadioDramaResp().isBuy()) {
                                                    showBuyDialog(dramaSet);
                                                    continue;
                                                }
                                            }
                                            adapter.addPendingSet(dramaSet);
                                            RadioDownloadHelper.getInstance().startDownload(bean, bean.getDramaSet());
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.showToast(getString(R.string.radio_download_no_network));
                }
                // Returns the flag as it is at this moment; it turns true only once the confirmed
                // action has run.
                return isDownloadStarted;
            }

            @Override
            public void onEnterEdit() {
                dismiss();
            }
        });
        submitView.setTextColor(getResources().getColor(switchMode.getDownloadRedIcon()));
        headerView.setBackgroundColor(getResources().getColor(switchMode.getNormalTextColor()));
        rootView.setBackgroundColor(getResources().getColor(switchMode.getNormalTextColor()));
        splitLineView.setBackgroundColor(getResources().getColor(switchMode.getDownloadedBackground()));

        // Existing and finished tasks are loaded before the catalog request, so the adapter
        // already holds them when showCatalog fills it.
        downCountMap = ((DownLayerPresenter) getPresenter()).getAllDownloadTasks(radioId);
        adapter.setDownloadTasks(downCountMap);
        adapter.setDownloadedMap(((DownLayerPresenter) getPresenter()).getFinishedDownloadTasks(radioId));
        adapter.setColorTheme(switchMode);
        ((DownLayerPresenter) getPresenter()).loadCatalog(radioId);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            // The layout is applied only when the base class reports bottom display: full width
            // and 505 dp tall.
            if (window != null && isBottomShow()) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getContext(), 505));
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable gradientDrawable = new GradientDrawable();
        int roundRadius = DensityUtils.dpToPx(getContext(), 9);
        // Only the two top corners get the 9 dp radius, and this outer fill is always white, while
        // initData colors the inner root view by theme.
        gradientDrawable.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
        gradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
        view.setBackgroundDrawable(gradientDrawable);
    }

    protected DownLayerPresenter newPresenter() {
        return new DownLayerPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * A null or empty list skips the catalog update, but the quality view is still set up from the
     * presenter's data.
     */
    @Override
    public void showCatalog(DataRadioDrama dataRadioDrama, List<DataRadioDramaSet> list) {
        if (list != null && list.size() > 0) {
            radioId = dataRadioDrama.getRadioDramaId();
            if (dataRadioDrama != null) {
                for (DataRadioDramaSet set : list) {
                    set.setRadioDramaResp(dataRadioDrama);
                }
            }
            for (DataRadioDramaSet set : list) {
                set.setRadioDramaResp(dataRadioDrama);
                // dramaSetMap indexes every set by its id for the bulk download path; when an id
                // repeats, the later set is kept.
                dramaSetMap.put(set.getSetId(), set);
            }
            if (adapter != null) {
                adapter.setSets(list);
                // Sets that are already pending in the adapter are shown as status on the layer
                // view.
                layerView.setAllStatus(adapter.getPendingSetIds());
            }
            if (downCountMap != null && downCountMap.size() > 0) {
                layerView.setCurrDownCount(downCountMap);
            }
        }

        //设置声音品质数据
        List<DataRadioSoundQuality> showQualityList = ((DownLayerPresenter) getPresenter()).getSoundQualities();
        // The same default type also drives autoSelectQuality. Picks in the view go only to
        // qualityListener, not to the presenter.
        qualityView.setData(showQualityList, getDefaultQualityType(((DownLayerPresenter) getPresenter()).getSoundQualitySet())
            , ((DownLayerPresenter) getPresenter()).isDramaBought(),
            switchMode, new SoundQualityListener() {
                @Override
                public void onQualitySelected(boolean isSelected, DataRadioSoundQuality quality) {
                    if (qualityListener != null) {
                        qualityListener.onQualitySelected(isSelected, quality);
                    }
                }
            });

        autoSelectQuality(showQualityList);
    }


    /**
     * A single option is selected whatever its type. Otherwise the first entry whose type equals
     * the default is chosen; for example, types [1, 2, 3] with default 2 select the second, and if
     * nothing matches, nothing is selected.
     */
    private void autoSelectQuality(List<DataRadioSoundQuality> showQualityList) {
        if (showQualityList == null || showQualityList.size() <= 0) {
            return;
        }

        if (showQualityList.size() == 1) {
            DataRadioSoundQuality quality = showQualityList.get(0);
            if (quality != null) {
                ((DownLayerPresenter) getPresenter()).setSelectedQuality(quality);
            }
            return;
        }

        for (int i = 0; i < showQualityList.size(); i++) {
            DataRadioSoundQuality tempQuality = showQualityList.get(i);
            if (tempQuality != null && tempQuality.getType() == getDefaultQualityType(((DownLayerPresenter) getPresenter()).getSoundQualitySet())) {
                ((DownLayerPresenter) getPresenter()).setSelectedQuality(tempQuality);
                break;
            }
        }
    }

    /**
     * Returns 1 when there is no quality set or selectQuality returns null. Otherwise the stored
     * preference (2 when unset) and the bought flag go to SoundQualityUtils.selectQuality, and the
     * type it returns is used.
     */
    private int getDefaultQualityType(DataRadioSoundQualitySet soundQualitySet) {
        int defaultType = 1;
        Integer soundType = (Integer) SpUtils.get(getContext(), "radio_download_sound_quality", 2);
        if (soundQualitySet == null || soundType == null) {
            return 1;
        }
        DataRadioSoundQuality quality = SoundQualityUtils.selectQuality(soundQualitySet, soundType, ((DownLayerPresenter) getPresenter()).isDramaBought());
        if (quality != null) {
            defaultType = quality.getType();
        }
        return defaultType;
    }

    /**
     * Scans in order and stops at the first non-null entry of the given type; the list must not be
     * null.
     */
    private boolean hasQualityType(List<DataRadioSoundQuality> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            DataRadioSoundQuality tempQuality = list.get(i);
            if (tempQuality != null && tempQuality.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only free sets (pay type 0) and bought pay type 1 sets are added, and the fly animation runs
     * only when addPendingSetAt returns true. Pay type 1 needs the attached drama that showCatalog
     * sets.
     */
    @Override
    public void showDownload(View view, DataRadioDownBean radioDownBean, int position) {
        DataRadioDramaSet dramaSet = radioDownBean.getDramaSet();
        if (dramaSet.getPayType() == 0
            || (dramaSet.getPayType() == 1 && dramaSet.getRadioDramaResp().isBuy())) {
            if (adapter.addPendingSetAt(dramaSet, position)) {
                layerView.startFlyAnimation(view, radioDownBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver(getContext());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        // Runs after the dismiss listener and drops this dialog's tag from RadioFragmentManager's
        // pending tags.
        RadioFragmentManager.getInstance().removePendingTag("tag_download_fragment");
    }

    /**
     * The dialog is built once and reused, while its content and confirm listener are reset on
     * each call. If the bulk loop calls this several times while it is open, confirm acts on the
     * last set.
     */
    public void showBuyDialog(final DataRadioDramaSet dramaSet) {
        if (buyDialog == null) {
            buyDialog = new CommonDialog(getContext());
            buyDialog.applyDefaultStyle().setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.radio_go_buy));
        }
        buyDialog.setContent(getString(R.string.radio_confirm_to_buy));
        buyDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Confirm only acts when a dismiss listener is set: the listener receives the set
                // and this fragment is dismissed.
                if (dismissListener != null) {
                    dismissListener.onDramaSetSelected(dramaSet);
                    dismiss();
                }
            }
        });
        if (!buyDialog.isShowing()) {
            buyDialog.show();
        }
    }

    /**
     * The checks run in order: connection, free space, then Wi-Fi or an earlier confirmation. A
     * failed check shows a toast and drops the action; on a non-Wi-Fi network the action waits for
     * the Wi-Fi dialog's confirm.
     */
    private void checkDownloadCondition(final ConfirmAction action) {
        if (!DensityUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getString(R.string.radio_download_no_network));
        } else {
            long needSpace = MIN_FREE_SPACE;
            boolean isEnough = FileUtils.hasEnoughSpace(needSpace);
            if (!isEnough) {
                ToastUtils.showToast(getString(R.string.radio_download_no_space));
                return;
            }
            if (isNetworkConfirmed || NetworkUtils2.isWifi(getContext())) {
                action.execute();
            } else {
                RadioDownloadHelper.getInstance().showWifiDialog(getContext(), new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        isNetworkConfirmed = true;
                        action.execute();
                    }
                });
            }
        }
    }


    /**
     * Deferred work that checkDownloadCondition runs only once every check has passed.
     */
    private interface ConfirmAction {
        void execute();
    }

    public void setDismissListener(RadioDramaSetListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void registerDownloadReceiver(Context context) {
        // The receiver listens only for this download-complete action.
        IntentFilter filter = new IntentFilter("com.solrino.kilanovel.download.action.DOWNLOAD_COMPLETE");
        context.registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver(Context context) {
        context.unregisterReceiver(downloadReceiver);
    }

    public void setDownCallback(DownCallback downCallback) {
        this.dismissCallback = downCallback;
    }

    /**
     * A new hint dialog is created on each call.
     */
    private void showVipDialog() {
        new MemberPlayHintDialog(getActivity()).show();
    }


    public interface DownCallback {
        void onDownload(List<DataRadioSoundQuality> list, DataRadioSoundQualitySet dataRadioSoundQualitySet);
    }

    /**
     * Null is ignored; otherwise both the presenter and the quality view move to the given
     * quality.
     */
    public void selectQuality(DataRadioSoundQuality quality) {
        if (quality == null) {
            return;
        }
        ((DownLayerPresenter) getPresenter()).setSelectedQuality(quality);
        qualityView.setSelectType(quality.getType());
    }

    /**
     * 设置声音品质监听
     */
    public void setQualityListener(SoundQualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }
}
