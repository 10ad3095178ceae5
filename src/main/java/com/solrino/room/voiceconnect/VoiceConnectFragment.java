/*
 * Bottom dialog for picking another user for a voice connection: it lists recommended users or
 * search results in a two-column grid, holds the on/off switch and sends invites. User actions go
 * to VoiceConnectPresenter, and results come back through the VoiceConnectView callbacks, which
 * update the list, the switch and the search bar. The search bar moves between idle, typing and
 * result states through updateSearchState, driven by the text watcher, cancel, clear and the Enter
 * key. startWaitingConnect stores the invited user in the VoiceConnectManager singleton and opens
 * WaitVoiceConnectFragment, which can later ask this dialog to refresh.
 */
package com.solrino.room.voiceconnect;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.room.R;

import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class VoiceConnectFragment extends BaseMVPDialogFragment
        implements TextWatcher, View.OnClickListener, View.OnKeyListener, VoiceConnectView,
        VoiceConnectAdapter.OnInviteListener, OnRefreshListener {

    /**
     * Argument key; when true, the switch hint is shown on every opening and the once-only flag is
     * not written.
     */
    public static final String BUNDLE_FROM_SETTING = "bundle_from_setting";

    /**
     * show() uses this tag to find an existing copy, and WaitVoiceConnectFragment uses it to find
     * this dialog so it can refresh or remove it.
     */
    public static final String TAG = "Android_VoiceConnectFragment";
    private ImageView switchIcon;
    private LinearLayout switchHintLayout;
    private ImageView searchIcon;
    private ImageView searchClearIcon;
    private TextView hintText;
    private EditText inputEdit;
    private RelativeLayout searchTipLayout;
    private TextView searchContentText;
    private TextView cancelText;
    private TextView secondTitle;
    private RelativeLayout emptyLayout;
    private SwipeToLoadLayout refreshLayout;
    private VoiceConnectAdapter adapter;

    /**
     * Arbitrary distinct ids for updateSearchState; any value other than SEARCHING or EMPTY falls
     * into the idle branch.
     */
    private final int STATE_IDLE = 0X111;
    private final int STATE_SEARCHING = 0X112;
    private final int STATE_EMPTY = 0X113;

    /**
     * Replaces any dialog already attached under TAG with a fresh one. commitAllowingStateLoss
     * lets this run even after the activity has saved its state, but the transaction can then be
     * lost on restore.
     */
    public static void show(FragmentActivity activity, Bundle bundle) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            beginTransaction.remove(prev);
        }
        VoiceConnectFragment fragment = new VoiceConnectFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        beginTransaction.add(fragment, TAG);
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window sits at the bottom, spans the full width, is not dimmed, and is not
                // resized by the soft keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFade);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.0f);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createVoiceConnectPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_voice_connect, null);
        // initViews must run first, because initData reads switchIcon and bindListeners attaches
        // to the views it looks up.
        initViews(rootView);
        initData();
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        // The hint is handled only with a Context and arguments; otherwise it is never looked up
        // and switchHintLayout stays null, which onClick checks for.
        if (getContext() != null) {
            boolean fromSetting = false;
            if (getArguments() != null) {
                fromSetting = getArguments().getBoolean(BUNDLE_FROM_SETTING);
                boolean showOnce = (boolean) SpUtils.get(getContext(), "PrefsVoiceConnectSwitchHint", false);
                // The switch hint is shown once, or every time when opened from the settings
                if (!showOnce || fromSetting) {
                    switchHintLayout = rootView.findViewById(R.id.ll_connect_voice_switch_hint);
                    switchHintLayout.setVisibility(View.VISIBLE);
                    switchHintLayout.setOnClickListener(this);

                    // Only a normal opening uses up the once-only showing; an opening from
                    // settings leaves the flag unwritten.
                    if (!fromSetting) {
                        boolean isShowed = true;
                        SpUtils.put(AppContextHolder.getInstance().getContext(), "PrefsVoiceConnectSwitchHint", isShowed);
                    }
                }
            }
        }
        switchIcon = rootView.findViewById(R.id.iv_connect_voice_switch);
        searchIcon = rootView.findViewById(R.id.iv_connect_voice_search);
        searchClearIcon = rootView.findViewById(R.id.iv_connect_voice_search_clear);
        hintText = rootView.findViewById(R.id.tv_connect_voice_hint);
        inputEdit = rootView.findViewById(R.id.et_connect_voice_input);
        searchTipLayout = rootView.findViewById(R.id.rl_connect_voice_search_tip);
        searchContentText = rootView.findViewById(R.id.tv_connect_voice_search_tip_search_content);
        cancelText = rootView.findViewById(R.id.tv_connect_voice_cancel);
        secondTitle = rootView.findViewById(R.id.tv_connect_voice_second_title);
        emptyLayout = rootView.findViewById(R.id.rl_connect_voice_empty);
        refreshLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.swipe_target);
        if (getContext() != null) {
            // The adapter is created only when a Context exists; the fragment itself is the invite
            // listener, and the grid has two columns.
            adapter = new VoiceConnectAdapter(getContext(), this);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);
        }
    }

    private void initData() {
        // The switch defaults to on when nothing is stored, and the first recommend query starts
        // here.
        boolean isSwitchOn = (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), "voice_connect_switch", true);
        switchIcon.setSelected(isSwitchOn);
        ((VoiceConnectPresenter) getPresenter()).queryRecommendUsers();
    }

    private void bindListeners() {
        switchIcon.setOnClickListener(this);
        searchClearIcon.setOnClickListener(this);
        searchTipLayout.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(this);
        cancelText.setOnClickListener(this);
    }

    protected VoiceConnectPresenter createVoiceConnectPresenter() {
        return new VoiceConnectPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Non-empty text shows the "search for ..." tip row, built from the format string. Empty text
     * hides the tip but keeps cancel and clear visible, so clearing the box does not return to
     * idle.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable.toString())) {
            String content = editable.toString();
            String hint = String.format(getString(R.string.voice_connect_search_hint), content);
            searchContentText.setText(hint);
            updateSearchState(STATE_SEARCHING);
        } else {
            searchContentText.setText("");
            updateSearchState(STATE_EMPTY);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_connect_voice_cancel) {
            // Cancel restores the idle bar, hides the keyboard and reloads the recommend list.
            updateSearchState(STATE_IDLE);
            hideKeyboard();
            ((VoiceConnectPresenter) getPresenter()).queryRecommendUsers();
        } else if (viewId == R.id.iv_connect_voice_search_clear) {
            // Setting empty text fires afterTextChanged, which moves the bar to the empty state.
            inputEdit.setText("");
            inputEdit.setHint(R.string.input_nickname);
        } else if (viewId == R.id.rl_connect_voice_search_tip) {
            doSearch();
        } else if (viewId == R.id.iv_connect_voice_switch) {
            // While the hint is showing, the first tap on the switch only dismisses it. Later taps
            // ask the presenter for the opposite state, and switchIcon changes only when
            // onSwitchResult reports back.
            if (switchHintLayout != null && switchHintLayout.getVisibility() == View.VISIBLE) {
                switchHintLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setRefreshing(false);
                ((VoiceConnectPresenter) getPresenter()).updateSwitch(!switchIcon.isSelected());
            }
        } else if (viewId == R.id.et_connect_voice_input) {
            inputEdit.setCursorVisible(true);
        } else if (viewId == R.id.ll_connect_voice_switch_hint) {
            if (switchHintLayout != null) {
                switchHintLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideKeyboard() {
        if (getContext() != null) {
            KeyboardUtils.hideSoftInput(getContext(), inputEdit);
            inputEdit.clearFocus();
        }
    }

    @Override
    public void showUsers(List<DataPkUser> userList, boolean isHome) {
        if (userList != null) {
            secondTitle.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            secondTitle.setText(isHome ? R.string.recommend_voice_connect : R.string.search_result);
            refreshLayout.setRefreshEnabled(isHome);
            if (userList.size() < 1) {
                showEmpty();
            } else {
                adapter.setData(userList);
            }
            if (!isHome) {
                updateSearchState(STATE_EMPTY);
            }
        }
        // Runs for null lists too, so a pending pull-to-refresh ends on every call.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        adapter.clearData();
        secondTitle.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchResult(boolean voiceConnectSwitch) {
        // The confirmed value is saved under the same key that initData reads.
        SpUtils.put(AppContextHolder.getInstance().getContext(), "voice_connect_switch", voiceConnectSwitch);
        switchIcon.setSelected(voiceConnectSwitch);
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void startWaitingConnect(DataPkUser pkUser) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(WaitVoiceConnectFragment.KEY_DATA_PK_USER, pkUser);
            // The user goes into the bundle and is also kept in the shared manager, where the
            // waiting dialog's cancel and timeout clear it.
            VoiceConnectManager.getInstance().setPkUser(pkUser);
            WaitVoiceConnectFragment.show(getActivity(), bundle);
        }
    }

    /**
     * The default branch handles STATE_IDLE. Its setText("") fires afterTextChanged, which
     * switches to STATE_EMPTY; the visibility calls after it then restore the idle layout, so they
     * must stay after the setText.
     */
    private void updateSearchState(int state) {
        switch (state) {
            case STATE_SEARCHING:
                searchTipLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                searchClearIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                searchTipLayout.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                searchClearIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                break;
            default:
                inputEdit.setText("");
                inputEdit.setHint("");
                inputEdit.setCursorVisible(true);
                searchTipLayout.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                searchClearIcon.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter is consumed on both key down and key up, so the EditText gets no default handling;
        // the search runs once, on key up, and only when there is text.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    doSearch();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Both the tip row and Enter end here; the cursor stays hidden until the input is tapped
     * again.
     */
    private void doSearch() {
        ((VoiceConnectPresenter) getPresenter()).searchUsers(inputEdit.getText().toString());
        inputEdit.setCursorVisible(false);
    }

    @Override
    public void onInvite(DataPkUser userInfo) {
        // Records a statistics event before the presenter sends the invite.
        StatisticsUtils.onEvent(getContext(), "click_invite_anchorCall");
        ((VoiceConnectPresenter) getPresenter()).inviteUser(userInfo);
    }

    /**
     * Pull-to-refresh is enabled only in recommend mode (see showUsers), so this reloads the
     * recommendations.
     */
    @Override
    public void onRefresh() {
        ((VoiceConnectPresenter) getPresenter()).queryRecommendUsers();
    }

    /**
     * The title text is the only record of which list is shown, so recommend mode is detected by
     * comparing it with the recommend string, and search results are left alone.
     * WaitVoiceConnectFragment calls this when it closes.
     */
    public void refreshIfRecommend() {
        String title = secondTitle.getText().toString();
        if (TextUtils.equals(getString(R.string.recommend_voice_connect), title)) {
            ((VoiceConnectPresenter) getPresenter()).queryRecommendUsers();
        }
    }

}
