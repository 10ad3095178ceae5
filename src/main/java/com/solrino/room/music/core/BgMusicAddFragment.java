/*
 * Lists the device's MP3 files from MediaStore in a pull-to-refresh list so the user can pick room
 * background music. launchWithOptions packs the mode flags into the fragment arguments, and
 * onCreateViewExecute reads them before binding views and listeners. On every resume, refresh or
 * download event, loader 0 is restarted; onLoadFinished builds the MusicCursorAdapter once and
 * swaps cursors after that. Row taps toggle selection inside the adapter, which gets this fragment
 * as its item listener, and long presses delete a file after confirmation. The title bar's right
 * button either posts the selection over EventBus and finishes, or hands one file to
 * BgMusicAddPresenter for upload.
 */
package com.solrino.room.music.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.solrino.base.ContainerActivity;
import com.solrino.base.event.DownloadFinishedEvent;
import com.solrino.base.event.MusicDeletedEvent;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.LocalMusicInitializer;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.view.TitleBar;
import com.solrino.player.AudioPlayer;
import com.solrino.player.AudioPlayerListener;
import com.solrino.room.R;
import com.solrino.room.core.message.RoomExtraData;
import com.solrino.room.core.holder.RoomSparseHolder;

import de.greenrobot.event.EventBus;

import java.io.File;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 房间背景音乐添加界面
 */
public class BgMusicAddFragment extends BaseMVPFragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, AudioPlayerListener,
        MusicCursorAdapter.MusicItemListener,
        BgMusicView, swipetoloadlayout.OnRefreshListener {
    /**
     * Also forms the page name "Android_BgMusicAddFragment" that getPageName returns.
     */
    private final String logTag = "BgMusicAddFragment";

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private MusicCursorAdapter adapter;

    //查找不到音乐文件的时候提示的内容
    private View emptyView;
    private TitleBar titleBar;
    //选择模式 1:单选 2:多选
    private int selectMode;
    private String rightDescription;

    //是否上传到oss
    private boolean uploadToOss;

    private AudioPlayer player;

    private TextView importFromComputerView;

    //在选择音乐界面是否可以预览
    private boolean previewMusic;

    /**
     * Opens single-choice mode with upload and preview both on, and labels the confirm button with
     * the msg_sure string.
     */
    public static void launch(Context context) {
        launchWithOptions(context, false, true, true, context.getString(R.string.msg_sure));
    }

    /**
     * 启动音乐添加界面
     *
     * @param isMultiChoice      是否多选
     * @param needUploadToServer 选中文件后是否需要上传
     * @param canPreview         选择音乐界面是否可以预览
     */
    public static void launchWithOptions(Context context, boolean isMultiChoice,
                                         boolean needUploadToServer, boolean canPreview, String des) {

        Bundle bundle = new Bundle();
        // Multi-choice is stored as 2 and single-choice as 1. Every selectMode check in this class
        // compares against 1, so any other value takes the multi-choice branches.
        int selectMode = isMultiChoice ? 2 : 1;
        // These keys must match the ones readArguments reads back.
        bundle.putInt("select_mode", selectMode);
        bundle.putString("right_des", des);
        bundle.putBoolean("upload_to_oss", needUploadToServer);
        bundle.putBoolean("preview_music", canPreview);
        ContainerActivity.startFragment(context, BgMusicAddFragment.class, bundle);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createMusicDirectory();
        View root = inflater.inflate(R.layout.fragment_bgmusic_add_layout, container, false);
        // Arguments are read before bindViews because bindViews uses rightDescription to label the
        // confirm button.
        readArguments();
        bindViews(root);
        bindListeners();
        return root;
    }

    private void readArguments() {
        // Expects the fragment to have been started through launchWithOptions, since the Bundle is
        // used without a null check.
        Bundle bundle = getArguments();
        selectMode = bundle.getInt("select_mode");
        rightDescription = bundle.getString("right_des");
        uploadToOss = bundle.getBoolean("upload_to_oss");
        previewMusic = bundle.getBoolean("preview_music");
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Without upload, the selection is posted locally and the screen closes.
                    if (!uploadToOss) {
                        submitSelection();
                    } else {
                        // Upload only acts in single-choice mode; with multi-choice and upload
                        // both on, this handler does nothing.
                        if (selectMode == 1) {
                            Cursor cursor = adapter.getSelectedCursor();
                            if (cursor != null) {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns
                                        .DATA));
                                // MediaStore durations are in milliseconds, so the division below
                                // sends whole seconds: 245678 ms becomes 245.
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns
                                        .DURATION));
                                ((BgMusicAddPresenter) getPresenter()).uploadMusic(path, duration / 1000);
                            }
                        }
                    }
                }
            }
        });

        // Only pull-to-refresh is used, because the whole list arrives in one cursor and load-more
        // stays off.
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        importFromComputerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Wi-Fi import dialog. Files it receives lead to a
                // DownloadFinishedEvent, which reloads this list.
                new MusicWifiManagerFragment().attachTo(getActivity());
            }
        });

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Builds the result keyed by MediaStore id, posts it wrapped in RoomSparseHolder, then closes
     * the activity. In single-choice mode it turns the adapter's selected row into one
     * RoomExtraData; if nothing is selected, an empty array is still posted. Multi-choice mode
     * takes the adapter's own selection array.
     */
    private void submitSelection() {
        SparseArray<RoomExtraData> selectedData;
        if (selectMode == 1) {
            selectedData = new SparseArray<>(1);
            Cursor cursor = adapter.getSelectedCursor();
            if (cursor != null) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                String subtitle = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.ARTIST));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));

                RoomExtraData data = new RoomExtraData();
                data.setTitle(title);
                data.setSubtitle(subtitle);
                // RoomExtraData fields are reused: the file path goes into bgUrl, the duration in
                // milliseconds into startTime, and the id into type. Receivers must read them that
                // way.
                data.setBgUrl(path);
                data.setStartTime(duration);
                data.setType(id);
                selectedData.put(id, data);
            }
        } else {
            selectedData = adapter.getSelectedItems();
        }

        EventBus.getDefault().post(new RoomSparseHolder(selectedData));
        // 退出界面
        getActivity().finish();
    }

    private void bindViews(View root) {
        titleBar = (TitleBar) root.findViewById(R.id.tb_bar);
        if (!com.solrino.library.utils.text.StringUtils.isEmpty(rightDescription)) {
            titleBar.setRightTextView(rightDescription);
        }
        // The confirm button starts disabled and grey until updateConfirmState enables it.
        titleBar.setRightEnabled(false);
        titleBar.setRightTextColor(R.color.color_9B9898);
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) root.findViewById(R.id.swipe_target);
        importFromComputerView = (TextView) root.findViewById(R.id.tv_import_music_from_computer);

        // The empty view's text and icon are set once here, and onLoadFinished toggles its
        // visibility.
        emptyView = root.findViewById(R.id.empty_view_arrow_middle);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyTv.setText(R.string.music_list_empty);
        emptyIv.setImageResource(R.drawable.icon_empty_music);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initializing re-queries on each return to the screen, so files
        // added or removed elsewhere appear.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    protected BgMusicAddPresenter newPresenter() {
        return new BgMusicAddPresenter();
    }

    @Override
    public void onRefresh() {
        // The activity can be gone when the refresh callback arrives, hence the check.
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(logTag, "onCreateLoader");
        // Queries the external files table so that folder name, MIME type and duration can all be
        // filtered in one selection.
        Uri contentUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.ARTIST,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
        };
        // Keeps only files in the listed folder names, with an MPEG audio MIME type, and longer
        // than 30000 ms. A 25-second clip (25000) is dropped and a 31-second one is kept. Results
        // are sorted by folder name.
        String selection = " " + MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
                + " in ('Music','music','mp3','song','download','uxmusic') and "
                + MediaStore.Files.FileColumns.MIME_TYPE + " in ('audio/mpeg','audio/ext-mpeg')"
                + " and " + MediaStore.Files.FileColumns.DURATION + " > 30000";


        return new CursorLoader(getContext(), contentUri, projection, selection,
                null, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // This check only logs; a closed cursor still goes on below.
        if (cursor == null || cursor.isClosed()) {
            Logger.debug(logTag, "data is null");
        } else {
            Logger.debug(logTag, "data size is:" + cursor.getCount());
        }
        //刷新结束
        swipeLayout.setRefreshing(false);

        // A null or empty cursor shows the empty view.
        if (cursor != null && cursor.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first load only. Later loads swap the cursor, so the same
        // adapter, with its listener and select mode, stays attached.
        if (adapter == null) {
            adapter = new MusicCursorAdapter(getContext(), cursor, false);
            adapter.setMusicItemListener(this);
            adapter.setSelectMode(selectMode);

            listView.setAdapter(adapter);
        } else {
            // swapCursor does not close the old cursor; the CursorLoader manages the cursors it
            // delivers.
            adapter.swapCursor(cursor);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * 背景音乐文件列表更新
     *
     * @param event 事件
     */
    public void onEventMainThread(DownloadFinishedEvent event) {
        // The reload waits 1000 ms. Inside the runnable it checks isAdded and the activity again,
        // because the fragment may be detached during the delay.
        if (isAdded()) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && getActivity() != null) {
                        getActivity().getSupportLoaderManager().restartLoader(0, null, BgMusicAddFragment.this);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // Selection bookkeeping lives in the adapter; this fragment only forwards the
            // position.
            adapter.toggleSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true only when a delete dialog was shown, so a row without a file path leaves
        // the long press unconsumed.
        boolean consume = false;
        if (adapter != null) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            if (cursor != null) {
                String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                int musicId = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                if (!TextUtils.isEmpty(musicPath)) {
                    confirmDelete(musicId, musicPath, position);
                    consume = true;
                }
            }
        }
        return consume;
    }

    /**
     * Deletion happens only after the user confirms, and the dialog is dismissed first. If the
     * file no longer exists, nothing is removed from the list and no event is posted.
     */
    private void confirmDelete(final int musicId, final String musicPath, final int listPosition) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.applyDefaultStyle();
        dialog.setContent(getString(R.string.delete_local_music));
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();

                File musicFile = new File(musicPath);
                if (musicFile.exists()) {
                    musicFile.delete();
                    // After the file is deleted, the row leaves the adapter, the media entry for
                    // the path is refreshed, and MusicDeletedEvent carries the id and path to
                    // subscribers.
                    adapter.removeItem(musicId, listPosition);
                    com.solrino.library.utils.display.DensityUtils.refreshMediaFile(getContext(), musicPath);

                    EventBus.getDefault().post(new MusicDeletedEvent(musicId, musicPath));
                }
            }
        });
        dialog.show();
    }


    @Override
    public void togglePreview(int position) {
        // When preview is off, a toast is shown and playback never starts.
        if (!previewMusic) {
            showToast(R.string.cannot_preview_music_now);
            return;
        }
        if (adapter != null) {
            Cursor cursor = (Cursor) adapter.getItem(position);

            String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (TextUtils.isEmpty(musicPath)) {
                return;
            }

            // The player is created on the first preview, with this fragment as its listener, and
            // released in onDestroy.
            if (player == null) {
                player = new AudioPlayer(false);
                player.setPlayerListener(this);
            }

            if (musicPath.equals(player.getCurrentPath())) {  //当前的操作为同一首音乐
                player.togglePlay();
            } else {
                player.play(musicPath);
            }

            // The tapped position goes to the adapter whether playback starts fresh or toggles.
            adapter.setPlayingPosition(position);
        }
    }

    @Override
    public void updateConfirmState(boolean allowed) {
        // Enabled uses color_FF8383; disabled uses the same grey that bindViews sets.
        if (allowed) {
            titleBar.setRightEnabled(true);
            titleBar.setRightTextColor(R.color.color_FF8383);
        } else {
            titleBar.setRightEnabled(false);
            titleBar.setRightTextColor(R.color.color_9B9898);
        }
    }

    @Override
    public void onDestroy() {
        // The player stays null if no preview ever happened.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "Android_" + logTag;
    }

    @Override
    public void onSelectionChanged(int number) {
        if (number == 1) {
            adapter.clearPlayState();
        }
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 如果音乐文件夹为空或者不存在，则延迟在后台线程中初始化本地音乐。
     */
    private void createMusicDirectory() {
        // Seeding is queued when the folder is missing, is not a directory, or lists no entries.
        File musicDir = new File(PathConfig.getBgMusicDir());
        if (!musicDir.exists() || !musicDir.isDirectory() || musicDir.list().length <= 0) {
            // LocalMusicInitializer runs on the background executor after 100 ms, using the
            // context available at that moment.
            BackgroundExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LocalMusicInitializer(getContext()).initialize();
                }
            }, 100);
        }
    }
}
