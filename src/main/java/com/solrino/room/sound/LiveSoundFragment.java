/*
 * Bottom-sheet dialog with a music page, an effects page (unless LiveSdkDelegate.isWBVideoLive is
 * true) and an in-ear monitor switch. setupPages reads the arguments and passes them on to the
 * child pages. The monitor choice is saved in SpUtils under is_head_set_open and applied through
 * LiveSdkDelegate.setEnableVoiceBackwards. Headset plug events come through EventBus, registered
 * in onCreate and unregistered in onDestroy, and change which monitor controls are visible.
 */
package com.solrino.room.sound;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.TabPagerAdapter;
import com.solrino.base.event.HeadsetStateEvent;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LiveSoundFragment extends DialogFragment {
    private TextView subtitleView;
    private ViewPager viewPager;
    private LiveSoundMusicFragment musicFragment;
    private LiveSoundEffectFragment effectFragment;
    private RadioButton effectTab;
    private RadioGroup tabGroup;

    private ImageView monitorSwitch;
    private TextView monitorLabel;
    private TextView suggestView;
    /**
     * The user's saved monitor choice, not whether a headset is plugged in.
     */
    private boolean headsetOpen;
    private boolean myselfOnMic;
    private boolean hostInAvRoom;

    /**
     * Stays 0 without arguments; it is -1 only when arguments exist but lack the key.
     */
    private int roomFuncType;

    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sound_alliance, container, false);
        // setupPages uses the views bound here, and the listeners are attached only after the
        // pages exist.
        bindViews(view);
        setupPages();
        bindListeners();
        return view;
    }

    private void bindViews(View view) {
        tabGroup = view.findViewById(R.id.rg_sound_tab_title);
        subtitleView = view.findViewById(R.id.tv_sound_subtitle);
        monitorSwitch = view.findViewById(R.id.iv_sound_monitor);
        monitorLabel = view.findViewById(R.id.tv_sound_monitor);
        suggestView = view.findViewById(R.id.tv_sound_suggest);
        viewPager = view.findViewById(R.id.vp_sound);
        effectTab = view.findViewById(R.id.rb_effect_tab_title);
    }

    private void setupPages() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            myselfOnMic = arguments.getBoolean("is_myself_onmic");
            hostInAvRoom = arguments.getBoolean("host_is_inavroom");
            roomFuncType = arguments.getInt("room_func_type", -1);
        }
        // The saved choice is applied at once, before the plug check below.
        headsetOpen = (boolean) SpUtils.get(getContext(), "is_head_set_open", false);
        setVoiceBackwards(headsetOpen);
        updateMonitorVisibility(AudioUtils.isHeadsetPlugged(getContext()));
        fragments = new ArrayList<>();
        musicFragment = new LiveSoundMusicFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("host_is_inavroom", hostInAvRoom);
        arg.putInt("room_func_type", roomFuncType);
        musicFragment.setArguments(arg);
        fragments.add(musicFragment);
        // With this check true there is one page only; the effect tab is greyed out and not
        // clickable, and the tab listener also refuses index 1.
        if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
            effectTab.setTextColor(getResources().getColor(R.color.gray));
            effectTab.setClickable(false);
        } else {
            effectFragment = new LiveSoundEffectFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_myself_onmic", myselfOnMic);
            effectFragment.setArguments(bundle);
            fragments.add(effectFragment);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The change listener is attached later in bindListeners, so this first check does not set
        // the subtitle text.
        tabGroup.check(R.id.rb_music_tab_title);
    }

    private void bindListeners() {
        monitorSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //耳返开关 头戴式耳机有效
                if (AudioUtils.isHeadsetPlugged(getContext())) {
                    // Toggles only while a headset is plugged in. The new state is saved, applied
                    // and shown on the switch at once.
                    headsetOpen = !headsetOpen;
                    SpUtils.put(getContext(), "is_head_set_open", headsetOpen);
                    setVoiceBackwards(headsetOpen);
                    monitorSwitch.setImageResource(headsetOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_music_tab_title) {
                    viewPager.setCurrentItem(0);
                    subtitleView.setText(ResourceUtils.getString(R.string.back_play_music));
                } else if (checkedId == R.id.rb_effect_tab_title) {
                    //WB视频直播时 不切换到音效页
                    if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                        return;
                    }
                    // Page 1 exists only when the effect fragment was added in setupPages.
                    viewPager.setCurrentItem(1);
                    subtitleView.setText(ResourceUtils.getString(R.string.live_sound_effect_subtitle));
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity hostActivity = getActivity();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null && hostActivity != null) {
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            // Portrait gets a fixed 480dp sheet; in landscape the sheet fills the window height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                height = DensityUtils.dip2px(getContext(), 480f);
            }
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.LibraryAnimFade);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            // Zero dim keeps the live room behind the sheet fully visible.
            dialogWindow.setDimAmount(0f);
        }
    }

    /**
     * open means a headset is plugged in. The switch and label show only when plugged in and on
     * mic; the suggestion shows in every other case. Unplugging does not call
     * setVoiceBackwards(false), while plugging in again re-applies a saved on state.
     */
    private void updateMonitorVisibility(boolean open) {
        suggestView.setVisibility(open && myselfOnMic ? View.GONE : View.VISIBLE);
        monitorSwitch.setVisibility(open && myselfOnMic ? View.VISIBLE : View.GONE);
        monitorLabel.setVisibility(open && myselfOnMic ? View.VISIBLE : View.GONE);
        monitorSwitch.setImageResource(headsetOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        if (headsetOpen && open) {
            setVoiceBackwards(headsetOpen);

        }
    }

    public void setVoiceBackwards(boolean on) {
        LiveSdkDelegate.getInstance().setEnableVoiceBackwards(on);
    }

    /**
     * EventBus's onEventMainThread naming delivers this on the main thread. The isAdded check
     * skips events that arrive after the fragment is detached.
     */
    public void onEventMainThread(HeadsetStateEvent event) {
        if (event == null || !isAdded()) return;
        //检测耳机是否连接上
        updateMonitorVisibility(event.isConnected());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRegistered first keeps a repeated onDestroy from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
