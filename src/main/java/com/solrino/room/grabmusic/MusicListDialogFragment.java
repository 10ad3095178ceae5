/*
 * Bottom-sheet dialog that lists the user's music cards, with pull to refresh, load more, a
 * multi-select delete mode, a rules overlay and a button that starts the game. It is the view side
 * of an MVP pair: createPresenter supplies a MusicListPresenter, and swipe and delete actions call
 * into it. The presenter answers through the MusicListView methods to fill the adapter, set
 * counts, stop the loading spinners and toggle the empty state and paging. Selection changes
 * reported by the adapter update the delete button's count. The room presenter passed to the
 * constructor is used only to start the game and is dropped in onDestroy.
 */
package com.solrino.room.grabmusic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.grabmusic.add.MusicAddActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 我的音乐列表
 */
public class MusicListDialogFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, MusicListView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_MusicListDialogFragment";
    /**
     * Preference key set to true the first time the rules overlay is shown, so the overlay opens
     * by itself only once.
     */
    private static final String SP_KEY_GRAB_MUSIC_TIP = "grabMusicTip";
    private final String logTag = "MusicListDialogFragment";
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    private View emptyView;
    private TextView emptyText;
    private TextView musicNumText;
    private TextView editButton;
    private TextView cancelButton;
    private TextView deleteButton;
    private TextView rulesOkButton;
    private ImageButton rulesButton;

    private FrameLayout rulesDialogLayout;
    private TextView  goToLibraryButton;
    private TextView  startGameButton;

    /**
     * Latest selection reported by the adapter; confirmDelete opens its dialog only when this list
     * is non-empty.
     */
    private List<String> selectedIds;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and
     * then the start button just closes the dialog.
     */
    private LiveRoomPresenter roomPresenter;

    /**
     * Routes through createMusicPresenter so a subclass can supply a different presenter.
     */
    @Override protected BasePresenter createPresenter() {
        return createMusicPresenter();
    }

    public MusicListDialogFragment() {

    }

    public MusicListDialogFragment(LiveRoomPresenter liveRoomPresenter){
        roomPresenter = liveRoomPresenter;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The root view is kept in the base class's mRootView, which initViews reads; views must
        // be bound before bindListeners uses them.
        mRootView = inflater.inflate(R.layout.fragment_dialog_music_list, container, false);
        initViews();
        bindListeners();
        return mRootView;
    }

    private void bindListeners() {
        // Paging starts enabled; the presenter can later switch it through enableLoadMore and
        // enableRefresh, and edit mode turns both off.
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        rulesOkButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        goToLibraryButton.setOnClickListener(this);
        startGameButton.setOnClickListener(this);
        rulesDialogLayout.setOnClickListener(this);

        // Each selection change replaces the stored list and updates the delete label with its
        // size; for example, three selected cards put 3 into the music_card_delete text.
        adapter.setSelectionListener(new MusicListAdapter.SelectionListener() {
            @Override public void onSelectionChanged(List<String> selectedIds) {
                MusicListDialogFragment.this.selectedIds = selectedIds;
                deleteButton.setText(
                        String.format(ResourceUtils.getString(R.string.music_card_delete), selectedIds.size()));
            }
        });
    }

    private void initViews() {
        swipeLayout = mRootView.findViewById(R.id.stl_my_music);
        recyclerView = mRootView.findViewById(R.id.swipe_target);
        emptyView = mRootView.findViewById(R.id.empty_view);
        emptyText = emptyView.findViewById(R.id.empty_tv);

        musicNumText = mRootView.findViewById(R.id.tv_music_num);
        editButton = mRootView.findViewById(R.id.tv_control_edit);
        deleteButton = mRootView.findViewById(R.id.tv_control_delete);
        cancelButton = mRootView.findViewById(R.id.tv_control_cancel);
        editButton = mRootView.findViewById(R.id.tv_control_edit);
        rulesButton = mRootView.findViewById(R.id.iv_btn_rules);
        rulesOkButton = mRootView.findViewById(R.id.tv_rules_ok);
        rulesDialogLayout = mRootView.findViewById(R.id.dialog_grab_music_rules);
        goToLibraryButton = mRootView.findViewById(R.id.tv_goto_music_library);
        startGameButton = mRootView.findViewById(R.id.tv_start_game);

        adapter = new MusicListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        emptyText.setText(getText(R.string.music_favorite_empty));
        // A missing preference reads as false, so the rules overlay opens on the first visit;
        // setRulesVisible then stores true.
        if(!(boolean) SpUtils.get(getActivity(), SP_KEY_GRAB_MUSIC_TIP, false)){
            setRulesVisible(true);
        }
    }

    protected MusicListPresenter createMusicPresenter() {
        return new MusicListPresenter();
    }

    @Override public void showMusicCards(List<DataMusicQuestionCard> cardList) {
        adapter.setData(cardList);
    }

    @Override public void showFavoriteCount(int count) {
        musicNumText.setText(String.format(ResourceUtils.getString(R.string.music_card_favorite_num), count));
        // Edit is hidden when there are no favorites, so delete mode cannot be entered on an empty
        // list.
        editButton.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves edit mode and clears the selection before showing the refreshing state, so a reloaded
     * list starts with nothing selected.
     */
    @Override public void resetAndRefresh() {
        setEditMode(false);
        adapter.resetSelection();
        swipeLayout.setRefreshing(true);
    }

    @Override public void stopLoading() {
        // The null checks here and in the enable methods let presenter callbacks that arrive
        // before the views are bound pass without effect.
        if (swipeLayout == null){
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override public void enableLoadMore(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override public void enableRefresh(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    @Override public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pull to refresh and load more are forwarded to the presenter; the cast relies on
     * createPresenter returning a MusicListPresenter.
     */
    @Override public void onRefresh() {
        ((MusicListPresenter) getPresenter()).refreshData();
    }

    @Override public void onLoadMore() {
        ((MusicListPresenter) getPresenter()).loadMoreData();
    }

    @Override public void onDestroy() {
        // Releases the room presenter so this dialog no longer holds it after destruction.
        roomPresenter = null;
        super.onDestroy();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // Pins the dialog to the bottom, full width and 493 dp tall, with no dimming of the
            // room behind it.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.LibraryAnimFade);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), 493f));
            dialogWindow.setDimAmount(0f);
        }
    }

    @Override public void onClick(View v) {
        if (v.getId()==R.id.tv_control_edit){
            setEditMode(true);
        }else if(v.getId()==R.id.tv_control_cancel){
            setEditMode(false);
        }else if(v.getId()==R.id.tv_control_delete){
            confirmDelete();
        } else if(v.getId()==R.id.tv_rules_ok){
            setRulesVisible(false);
        } else if (v.getId()==R.id.iv_btn_rules) {
            setRulesVisible(true);
        } else if (v.getId()==R.id.tv_goto_music_library) {
            MusicAddActivity.start(getActivity());
        }else if (v.getId()==R.id.dialog_grab_music_rules) {
            setRulesVisible(false);
        } else if (v.getId() == R.id.tv_start_game) {
            // The game starts through the room presenter when one was given; the dialog closes
            // either way.
            if (roomPresenter != null) {
                roomPresenter.hostCreateMusicCounterGame();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Edit mode swaps Edit for Delete and Cancel and turns off refresh and load more, so the list
     * does not reload while cards are being picked.
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            adapter.setEditable(true);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            enableRefresh(false);
            enableLoadMore(false);
        } else {
            adapter.setEditable(false);
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            enableRefresh(true);
            enableLoadMore(true);
        }
    }

    private void setRulesVisible(boolean visible){
        if(visible){
            rulesDialogLayout.setVisibility(View.VISIBLE);
            // The flag is stored each time the overlay is shown, recording that the rules have
            // been seen.
            SpUtils.put(getActivity(),SP_KEY_GRAB_MUSIC_TIP,true);
        }else {
            rulesDialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before deleting; with nothing selected, the click does nothing.
     */
    private void confirmDelete(){
        if (selectedIds != null && selectedIds.size() > 0) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setCancelText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.common_cancel));
            dialog.setConfirmText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.common_confirm));
            dialog.setTitle(AppContextHolder.getInstance().getContext().getResources().getString(R.string.story_delete_role_dialog_title));
            dialog.setContent(AppContextHolder.getInstance().getContext().getResources().getString(R.string.cancel_confirm));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismiss();
                }
            });
            // On confirm, the adapter's current selection goes to the presenter for deletion and
            // the dialog closes.
            dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((MusicListPresenter) getPresenter()).deleteSelectedMusic(adapter.getSelectedIds());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (swipeLayout != null) {
            // Each time the dialog resumes, the layout enters the refreshing state, the same state
            // resetAndRefresh sets after edits.
            swipeLayout.setRefreshing(true);
        }
    }

    /**
     * Supplies this fragment as the view for the MVP base class.
     */
    @Override protected BaseView getUI() {
        return this;
    }
}
