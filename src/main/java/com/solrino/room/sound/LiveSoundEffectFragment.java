/*
 * Shows a four-column grid of voice effects; a tap sends the chosen effect's id to UGoManager. The
 * effect table is static and built once when the class loads. The on-mic flag, read from the
 * arguments, decides whether a headset reminder toast can appear.
 */
package com.solrino.room.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.softphone.UGoManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLiveSoundEffect;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.gift.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveSoundEffectFragment extends BaseFragment {

    private View emptyView;

    private RecyclerView effectList;
    private SoundEffectAdapter adapter;
    private boolean myselfOnMic;

    /**
     * Shared static table whose order is the grid order. Ids do not follow positions, so the fifth
     * cell, for example, carries id 2.
     */
    public static List<DataLiveSoundEffect> soundEffects = new ArrayList<>();

    static {
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_original), R.drawable.icon_sound_original, 0));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_recording), R.drawable.icon_sound_recording, 1));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_sister), R.drawable.icon_sound_sister, 5));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_ancle), R.drawable.icon_sound_uncle, 6));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_god_song), R.drawable.icon_sound_ktv, 2));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_concert), R.drawable.icon_sound_gad_song, 4));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_scorpio), R.drawable.icon_sound_scropio, 7));
        soundEffects.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_cat_man), R.drawable.icon_sound_cat_man, 8));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_effect, container, false);
        // Arguments are read before the views are built. Without arguments myselfOnMic stays
        // false, and the reminder is never shown.
        readArguments();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        effectList = view.findViewById(R.id.rc_live_effect);
        emptyView = view.findViewById(R.id.empty_view);

        // An empty table shows the empty view in place of the grid, and no adapter is created.
        if (soundEffects == null || soundEffects.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            effectList.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager layout = new GridLayoutManager(getContext(), 4);
        effectList.setLayoutManager(layout);
        adapter = new SoundEffectAdapter(getContext(), true, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The reminder needs all of these: no headset, a non-zero id (not the original
                // voice), flagEC still false, and the user on mic. Setting the global flag means
                // it shows at most once while the flag stays true.
                if (!AudioUtils.isHeadsetPlugged(getContext())) {
                    if (soundEffects.get(position).getId() != 0) {//非原声模式且未插耳机
                        if (!AppConstants.flagEC && myselfOnMic) {
                            ToastUtils.show(ResourceUtils.getString(R.string.use_head_set_listen_sound));
                            AppConstants.flagEC = true;
                        }
                    }
                }
                // Runs whether or not the reminder was shown. The position indexes soundEffects,
                // so the adapter must hold this same list.
                UGoManager.getInstance().pub_UgoChangeAudioFxType(soundEffects.get(position).getId());
            }
        });
        adapter.setEffects(soundEffects);
        effectList.setAdapter(adapter);
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            myselfOnMic = arguments.getBoolean("is_myself_onmic");
        }
    }
}
