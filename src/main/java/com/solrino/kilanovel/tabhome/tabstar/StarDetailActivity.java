/*
 * Opens the detail screen for one star post. start() puts the post id into the intent, and
 * onCreate() places a new StarDetailFragment in container_rl.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;

/**
 * 星动态详情
 */

public class StarDetailActivity extends BaseActivity {

    public static void start(Context context, long dynamicId) {
        Intent intent = new Intent(context, StarDetailActivity.class);
        // The id is stored as a long under the key "dynamic_id", and any reader must use that same
        // key and type.
        intent.putExtra("dynamic_id", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_rl, new StarDetailFragment()).commitAllowingStateLoss();
    }
}
