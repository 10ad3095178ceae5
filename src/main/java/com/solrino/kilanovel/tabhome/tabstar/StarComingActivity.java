/*
 * Hosts the star-coming list screen. start() launches it from any context, and onCreate() inflates
 * a layout whose container_rl holds a new StarComingFragment.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;

public class StarComingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StarComingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_coming);
        // Replacing keeps a single fragment in container_rl, and commitAllowingStateLoss lets the
        // commit run even after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_rl, new StarComingFragment()).commitAllowingStateLoss();
    }
}
