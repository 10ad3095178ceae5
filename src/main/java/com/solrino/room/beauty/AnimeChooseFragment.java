/*
 * A bottom-sheet dialog that lets the user tune beauty levels (whitening, big eyes, V face, small
 * face), pick a filter and its intensity, and apply downloaded makeup packages, pushing each
 * change to a BeautyEngine while mirroring it in a BeautyConfig. The engine must be set before the
 * fragment attaches: onAttach copies or builds the config, and onCreateViewExecute reads that
 * config and calls the engine without null checks. The view then asks the presenter to load
 * filters, which come back through refreshFilterList. Makeup resources arrive through
 * setResourceList and updateResourceStatus, and their versions are kept as a JSON map in
 * ResourceStore. On detach the config is handed back to the engine for saving.
 */
package com.solrino.room.beauty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFilterInfo;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.storage.ResourceStore;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.library.utils.display.DisplayUtils;
import com.solrino.room.R;
import com.solrino.room.beauty.contract.AnimeChooseUI;
import com.solrino.room.beauty.resource.FileResourceUtil;
import com.solrino.room.core.beauty.BeautyConfig;
import com.solrino.room.core.beauty.BeautyEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滤镜
 */
public class AnimeChooseFragment extends BaseMVPDialogFragment implements AnimeChooseUI {
    public static final String PAGE_NAME = "Android_AnimeChooseFragment";
    public static final String TAG = AnimeChooseFragment.class.getSimpleName();
    private VisibilityCallback visibilityCallback;
    private SeekBar whiteSeekBar;
    private SeekBar eyeSeekBar;
    private SeekBar faceSeekBar;
    private SeekBar slimSeekBar;
    private FilterAdapter filterAdapter;
    /**
     * Built on first use and reused for every later reset prompt.
     */
    private ConfirmDialog resetDialog;
    /* 大眼类型 */
    private final int typeEye = 1;
    /* V脸类型 */
    private final int typeFace = 4;
    /* 小脸类型 */
    private final int typeSlim = 2;
    /* 美白类型 */
    private final int typeWhite = 3;
    /**
     * Holds the makeup resource list; its selection decides whether a finished download is applied
     * at once.
     */
    private MakeupResourceAdapter resourceAdapter = new MakeupResourceAdapter();
    /* 滤镜图片文件名 */
    private final String filterFileName = "/filter.png";
    private SeekBar filterSeekBar;
    /* 设置美白等级 */
    private SeekBar.OnSeekBarChangeListener whiteListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Type 3 is the whitening code, matching typeWhite; the level goes to the engine's
            // processor and into the config that is saved on detach.
            applyBeautyLevel(3, progress);
            if (beautyConfig != null) {
                beautyConfig.whiteLevel = progress;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /* 设置大眼等级 */
    private SeekBar.OnSeekBarChangeListener eyeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Type 1 is the big-eye code, matching typeEye.
            applyBeautyLevel(1, progress);
            if (beautyConfig != null) {
                beautyConfig.eyeLevel = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /* 设置V脸等级 */
    private SeekBar.OnSeekBarChangeListener faceListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Type 4 is the V-face code, matching typeFace.
            applyBeautyLevel(4, progress);
            if (beautyConfig != null) {
                beautyConfig.faceLevel = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /* 设置小脸等级 */
    private SeekBar.OnSeekBarChangeListener slimListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Type 2 is the small-face code, matching typeSlim.
            applyBeautyLevel(2, progress);
            if (beautyConfig != null) {
                beautyConfig.slimLevel = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private BeautyEngine beautyEngine;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return getUiView();
    }

    public void setBeautyEngine(BeautyEngine beautyEngine) {
        this.beautyEngine = beautyEngine;
    }

    /**
     * Replaced by the presenter's list; clicks index into it by adapter position.
     */
    private List<DataFilterInfo> filterList = new ArrayList<>();
    private List<DataFileResource> resourceList = new ArrayList<>();
    /**
     * Maps a resource id to its downloaded version, both as strings; loaded in onCreate and
     * rewritten to storage after each finished download.
     */
    private Map<String, String> resourceVersions = new HashMap<>();
    /**
     * Name of the filter subdirectory under the ResourceStore resource directory, set with the
     * filter list.
     */
    private String filterDirName = "";

    @Override
    public void onRefreshComplete() {

    }

    /**
     * 同步美妆资源数据
     *
     * @param fileResourceList
     */
    @Override
    public void setResourceList(List<DataFileResource> fileResourceList) {
        this.resourceList = fileResourceList;
        resourceAdapter.setData(fileResourceList);
    }

    /**
     * 更新对应位置的美妆资源状态
     *
     * @param id
     * @param version
     */
    @Override
    public void updateResourceStatus(int id, long version) {
        // The id argument is used as a list index; the key recorded below is the resource's own
        // getId(), and the version is read from the list entry.
        DataFileResource dataFileResource = this.resourceList.get(id);
        resourceVersions.put(String.valueOf(dataFileResource.getId())
                , String.valueOf(dataFileResource.getVersion()));
        // The whole map is serialized each time, so the store always holds every version known so
        // far.
        if (resourceVersions != null && resourceVersions.size() > 0) {
            String json = new Gson().toJson(resourceVersions);
            ResourceStore.saveVersionRecords(json);
        }
        dataFileResource.setDownloadStatus(2);
        // Only a selected item is applied on completion; for directory "/res/m1" and file name
        // "lip" the engine gets "/res/m1/lip.zip".
        if (resourceAdapter.isSelected(id)) {
            String sourcePath = FileResourceUtil.getResourceDir(dataFileResource);
            String zipPath = sourcePath + File.separator + dataFileResource.getFileName() + ".zip";
            beautyEngine.setMakeupPath(zipPath);
        }
    }

    @Override
    public void setDestroyed(boolean destroyed) {

    }

    @Override
    public void hideWaitingDialog() {

    }

    @Override
    public void onLoadComplete(boolean success) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showWaitingDialog(int code) {

    }

    /**
     * 刷新滤镜按钮
     */
    @Override
    public void refreshFilterList(List<DataFilterInfo> filterList, String path) {
        // Both the list and directory are stored so later clicks can build paths from them.
        this.filterList = filterList;
        filterDirName = path;
        filterAdapter.setData(this.filterList);

    }

    /**
     * Told true when the fragment attaches and false when it detaches.
     */
    public interface VisibilityCallback {
        /* 页面显示隐藏回调 */
        void onVisibilityChanged(boolean b);
    }

    public AnimeChooseFragment() {

    }

    /**
     * The engine and callback must still be set through their setters before the fragment is
     * shown.
     */
    public static AnimeChooseFragment newInstance() {
        return new AnimeChooseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        loadDownloadVersions();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_config_head, container, false);
        whiteSeekBar = (SeekBar) view.findViewById(R.id.seekbar_white);
        whiteSeekBar.setOnSeekBarChangeListener(whiteListener);
        eyeSeekBar = (SeekBar) view.findViewById(R.id.seekbar_eye);
        eyeSeekBar.setOnSeekBarChangeListener(eyeListener);
        faceSeekBar = (SeekBar) view.findViewById(R.id.seekbar_face);
        faceSeekBar.setOnSeekBarChangeListener(faceListener);
        slimSeekBar = (SeekBar) view.findViewById(R.id.seekbar_slim);
        slimSeekBar.setOnSeekBarChangeListener(slimListener);
        RecyclerView filterRecyclerView = (RecyclerView) view.findViewById(R.id.rv_filter);
        filterSeekBar = (SeekBar) view.findViewById(R.id.seekbar_filter);
        // These calls run after the listeners are attached, so any value that differs from a bar's
        // current progress is pushed to the engine again.
        whiteSeekBar.setProgress(beautyConfig.whiteLevel);
        eyeSeekBar.setProgress(beautyConfig.eyeLevel);
        faceSeekBar.setProgress(beautyConfig.faceLevel);
        slimSeekBar.setProgress(beautyConfig.slimLevel);
        beautyEngine.setFilterPath(beautyConfig.filterPath);
        beautyEngine.setMakeupPath(beautyConfig.makeupPath);
        // The bar's listener is attached later, so this restore does not call setFilterIntensity;
        // a stored 50.0f shows the bar at progress 50, and fractions are truncated by the int
        // cast.
        if(beautyConfig.filterIntensity!=1.0f){
            filterSeekBar.setVisibility(View.VISIBLE);
            filterSeekBar.setProgress((int)beautyConfig.filterIntensity);
        }
        view.findViewById(R.id.tv_reset).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showResetDialog();
                    }
                }

        );

        view.findViewById(R.id.tv_submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }

        );

        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The engine takes a 0–1 fraction while the config keeps the raw progress:
                // progress 75 sends 0.75 and stores 75.
                beautyEngine.setFilterIntensity(progress/100f);
                if(beautyConfig!=null) {
                    beautyConfig.filterIntensity=progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The adapter must exist before the presenter load at the end of this method, because
        // refreshFilterList writes into it.
        filterAdapter = new FilterAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (beautyConfig != null) {
            // onAttach ran before this adapter existed, so the saved selection is applied here
            // instead.
            filterAdapter.setSelectedFilterId(beautyConfig.filterId);
        }
        filterRecyclerView.setLayoutManager(layoutManager);
        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (beautyEngine != null) {
                    filterAdapter.setSelectedPosition(position);
                    String path = ResourceStore.getResourceDir()
                            + File.separator + filterDirName
                            + File.separator;
                    String lookUpPathForSDK;
                    // An id of -1 means no filter: the intensity bar is hidden and the engine gets
                    // an empty path.
                    if (-1 == filterList.get(position).getId()) {
                        filterSeekBar.setVisibility(View.GONE);
                        lookUpPathForSDK = "";
                    } else {
                        lookUpPathForSDK = path + filterList.get(position).getName() + filterFileName;
                        // Setting 100 fires the bar listener, so a newly chosen filter starts at
                        // full intensity (1.0 to the engine, 100 in the config).
                        filterSeekBar.setProgress(100);
                        filterSeekBar.setVisibility(View.VISIBLE);
                    }
                    // Path and id are kept in the config so the choice is saved on detach and
                    // reselected on the next open.
                    if (beautyConfig != null) {
                        beautyConfig.filterPath = lookUpPathForSDK;
                        beautyConfig.filterId = filterList.get(position).getId();
                    }
                    beautyEngine.setFilterPath(lookUpPathForSDK);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        ((AnimeChoosePresenter) getPresenter()).loadFilterResources();

        return view;
    }

    private void showResetDialog() {
        // Stops the dialog from being built against a detached fragment with no context.
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (resetDialog == null) {
            resetDialog = new ConfirmDialog(getContext());
            resetDialog.setTitleText(ResourceUtils.getString(R.string.live_config_title));
            resetDialog.setContentText(ResourceUtils.getString(R.string.live_config_reset));
            resetDialog.setCancelText(ResourceUtils.getString(R.string.common_cancel));
            resetDialog.setTitleVisibility(View.VISIBLE);
            resetDialog.setCancelClickListener(new ConfirmDialog.CancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    resetDialog.dismiss();

                }
            });
            resetDialog.setConfirmText(ResourceUtils.getString(R.string.common_confirm));
            resetDialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // These progress changes fire the bar listeners into the current config, which
                    // is then replaced below, so the saved values are the defaults assigned here
                    // rather than what the bars show.
                    whiteSeekBar.setProgress(0);
                    eyeSeekBar.setProgress(10);
                    faceSeekBar.setProgress(10);
                    slimSeekBar.setProgress(6);
                    beautyEngine.setMakeupPath("");
                    beautyEngine.setFilterPath("");
                    if(filterSeekBar!=null){
                        // Setting 50 also sends intensity 0.5 to the engine through the bar
                        // listener.
                        filterSeekBar.setProgress(50);
                        filterSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (beautyConfig != null) {
                        // The fresh config only replaces an existing one; with no config nothing
                        // is reset in it.
                        beautyConfig = new BeautyConfig();
                        beautyConfig.faceLevel = 10;
                        beautyConfig.eyeLevel = 10;
                        beautyConfig.filterId = 1299;
                        beautyConfig.filterIntensity=1.0f;
                        beautyConfig.makeupIndex = 0;
                        beautyConfig.makeupId=-1L;
                        beautyConfig.slimLevel=4;
                        beautyConfig.whiteLevel=0;
                    }
                    if (filterAdapter != null) {
                        // Selects the same default id, 1299, as the new config and clears the
                        // highlighted position.
                        filterAdapter.setSelectedFilterId(1299);
                        filterAdapter.setSelectedPosition(-1);
                    }
                    resetDialog.dismiss();
                }
            });
        }
        resetDialog.show();
    }

    private void loadDownloadVersions() {
        // On first run the store is initialized and the map stays empty; an empty stored string
        // also leaves the empty map in place.
        if (!ResourceStore.hasVersionRecords()) {
            ResourceStore.initVersionRecords();
        } else {
            String versionRecords = ResourceStore.getVersionRecords();
            if (!TextUtils.isEmpty(versionRecords)) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // Gson rebuilds the map through a TypeToken, because the generic type is erased at
                // runtime.
                resourceVersions = new Gson().fromJson(versionRecords, type);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(beautyEngine!=null){
            // Uses the engine's saved config when it has one, so earlier settings reappear each
            // time the sheet opens.
            beautyConfig = beautyEngine.getBeautyConfig();
            if (beautyConfig == null) {
                beautyConfig = new BeautyConfig();
                beautyConfig.faceLevel = 10;
                beautyConfig.eyeLevel = 10;
                beautyConfig.filterId = 1299;
                beautyConfig.filterIntensity=1.0f;
                beautyConfig.makeupIndex = 0;
                beautyConfig.makeupId=-1L;
                beautyConfig.slimLevel=4;
                beautyConfig.whiteLevel=0;
                // This later assignment overrides the 1.0f above, so a new default config opens
                // with the filter bar shown at progress 50.
                beautyConfig.filterIntensity=50.0f;
            }
            // On the first attach the adapter is still null; a reattach with an existing adapter
            // updates its selection here.
            if (filterAdapter != null) {
                filterAdapter.setSelectedFilterId(beautyConfig.filterId);
            }
        }
        if (visibilityCallback != null) {
            visibilityCallback.onVisibilityChanged(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saving in onDetach keeps every change made while the sheet was open.
        if (beautyConfig != null && beautyEngine!=null) {
            beautyEngine.saveBeautyConfig(beautyConfig);
        }
        if (visibilityCallback != null) {
            visibilityCallback.onVisibilityChanged(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Anchors the window to the bottom, full width and 276dp high, converted to pixels for
            // the current density.
            if (window != null && isBottomShow()) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 276f));
            }
        }
    }

    /**
     * Overridable factory; the view later casts the presenter to AnimeChoosePresenter, so an
     * override must return that type.
     */
    protected AnimeChoosePresenter newPresenter() {
        return new AnimeChoosePresenter();
    }

    /**
     * Overridable so a subclass can supply another AnimeChooseUI.
     */
    protected AnimeChooseUI getUiView() {
        return this;
    }

    /**
     * Shared by every listener and the reset dialog; it stays null if no engine was set before
     * attach.
     */
    private BeautyConfig beautyConfig;

    /**
     * Type codes are 1 big eye, 2 small face, 3 whitening and 4 V face; the call does nothing
     * without an engine.
     */
    private void applyBeautyLevel(int type, int level) {
        if(beautyEngine!=null) {
            beautyEngine.getBeautyProcessor().setBeautyLevel(type, level);
        }
    }

    public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }


}
