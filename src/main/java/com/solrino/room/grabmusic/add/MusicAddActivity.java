/*
 * Searches question cards by title and adds the checked ones to the user's favorites. It reuses
 * MusicListAdapter in permanent edit mode so every result row can be toggled, and the add button
 * is enabled only while at least one card is selected. A search replaces the results and clears
 * the selection, and a successful add clears the selection and closes the screen. Network failures
 * are ignored and leave the screen as it was.
 */
package com.solrino.room.grabmusic.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataMusicQuestionCardList;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;
import com.solrino.room.grabmusic.MusicListAdapter;

import java.util.List;

/**
 * 音乐库：按歌名搜索题卡，选中的加入我的音乐
 */
public class MusicAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page tag passed with every network call made here.
     */
    private static final String PAGE = "Android_MusicAddActivity";
    /**
     * Results come from a single request for page 1 with up to 50 cards; there is no paging.
     */
    private static final int PAGE_SIZE = 50;

    private EditText searchInput;
    private TextView addButton;
    private MusicListAdapter adapter;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MusicAddActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_add_room);
        searchInput = findViewById(R.id.et_music_search);
        addButton = findViewById(R.id.tv_music_add);
        RecyclerView recyclerView = findViewById(R.id.rv_music_search);
        adapter = new MusicListAdapter();
        // Editable from the start, so rows can be selected without any mode switch.
        adapter.setEditable(true);
        adapter.setSelectionListener(new MusicListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<String> selectedIds) {
                addButton.setEnabled(!selectedIds.isEmpty());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Starts disabled because no selection change has been reported yet.
        addButton.setEnabled(false);
        addButton.setOnClickListener(this);
        findViewById(R.id.tv_music_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_music_search) {
            // The search text is trimmed, and an empty string is still sent.
            search(searchInput.getText().toString().trim());
        } else if (v.getId() == R.id.tv_music_add) {
            addSelected();
        }
    }

    private void search(String title) {
        NetworkManager.getInstance().searchMusicQuestionCard(PAGE, title, null, 1, PAGE_SIZE,
                new ResponseCallback<ResponseMusicQuestionCard>() {
                    @Override
                    public void completed(ResponseMusicQuestionCard response) {
                        // A late response is dropped once the activity is destroyed, so finished
                        // views are never touched.
                        if (isDestoryed() || response == null || !response.isSuccess()) {
                            return;
                        }
                        DataMusicQuestionCardList data = response.getData();
                        // The selection is cleared before new data arrives because the adapter
                        // keeps selected ids across setData. Otherwise, ids of cards no longer
                        // listed would stay selected and be added.
                        adapter.resetSelection();
                        adapter.setData(data == null ? null : data.getData());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    private void addSelected() {
        List<String> ids = adapter.getSelectedIds();
        if (ids.isEmpty()) {
            return;
        }
        // Ids go in the first slot with null in the second, the opposite of the delete call in
        // MusicListPresenter.
        NetworkManager.getInstance().updateFavoriteQuestionCards(PAGE, TextUtils.join(",", ids), null,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isDestoryed() && response != null && response.isSuccess()) {
                            adapter.resetSelection();
                            finish();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
