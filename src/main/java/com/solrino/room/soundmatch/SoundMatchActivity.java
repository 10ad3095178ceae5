/*
 * Builds its screen as a single centred TextView. On create it sends one seat request through
 * NetworkManager, then swaps the text from matching to matched or failed when the reply comes. The
 * request is sent every time onCreate runs, recreation included. Both callbacks skip the text
 * update once the activity is finishing.
 */
package com.solrino.room.soundmatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;

/**
 * Sound match: asks the server for a seat in a sound-match game and shows how the request stands.
 */
public class SoundMatchActivity extends AppCompatActivity {

    private static final String PAGE = "Android_SoundMatchActivity";

    private TextView mStateView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SoundMatchActivity.class);
        // Starting from a context that is not an Activity, such as an application or service,
        // needs the new-task flag, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateView = new TextView(this);
        mStateView.setGravity(Gravity.CENTER);
        setContentView(mStateView);
        mStateView.setText(R.string.sound_match_matching);
        NetworkManager.getInstance().grabSoundMatchSeat(0, true, PAGE, new ResponseCallback<ResponseSoundMatch>() {
            @Override
            public void completed(ResponseSoundMatch response) {
                // A reply counts as matched whenever it and its data are non-null; no success flag
                // is checked.
                if (!isFinishing()) {
                    mStateView.setText(response != null && response.getData() != null
                            ? R.string.sound_match_matched : R.string.sound_match_failed);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!isFinishing()) {
                    mStateView.setText(R.string.sound_match_failed);
                }
            }
        });
    }
}
