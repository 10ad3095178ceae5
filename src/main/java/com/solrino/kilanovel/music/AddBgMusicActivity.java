/*
 * Hosts the background-music picker. start launches this activity from any context, and onCreate
 * inflates its layout and places a new AddBgMusicFragment into the R.id.ll container, committing
 * even if the activity state was already saved.
 */
package com.solrino.kilanovel.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;

public class AddBgMusicActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AddBgMusicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bg_music);
        AddBgMusicFragment nameFragment = new AddBgMusicFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll, nameFragment).commitAllowingStateLoss();
    }
}
