/*
 * Hosts a single column fragment in the container of activity_player. On create it adds a room
 * list fragment for category -1; showColumnInfo would instead add an info fragment built from mock
 * column data.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;

public class ColumnTestActivity extends BaseActivity {
    private FragmentColumnInfo columnInfoFragment;
    private FragmentColumnRoomList roomListFragment;
    private Fragment currentFragment;


    public ColumnTestActivity() {
    }

    public static void startColumnTest(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ColumnTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        showRoomList();
    }

    private void showRoomList() {
        currentFragment = FragmentColumnRoomList.newInstance(this, -1L);
        // add places the new fragment over any fragment already in the container instead of
        // replacing it, and commitAllowingStateLoss lets the commit go through even after state is
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commitAllowingStateLoss();
    }

    private void showColumnInfo() {
        currentFragment = FragmentColumnInfo.newInstance(ColumnMockData.createMockColumn());
        getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commitAllowingStateLoss();
    }
}
