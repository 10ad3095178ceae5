/*
 * Lets the author view, rename, set covers for and save the endings of one novel, shown in a
 * three-column grid. The novel id arrives as an intent extra, and the presenter loads the list and
 * calls back showEndingList and showEmptyState. The title-bar button saves the whole list, and a
 * successful save returns RESULT_OK to the caller and closes the screen. Row callbacks record
 * selectedPosition, which later decides which ending receives a typed name or an uploaded cover
 * image.
 */
package com.solrino.novel.write.story.ending;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;

import java.util.List;

public class NovelEndingManagementActivity extends BasePhotoMVPActivity<NovelEndingManagePresenter>
        implements NovelEndingManageView, NovelEndingAdapter.NovelEndingItemListener {
    private RecyclerView recyclerView;
    private NovelEndingAdapter adapter;
    private TitleBar titleBar;
    private TextView totalCountView;
    private EditText editView;
    /**
     * Index of the ending last touched through a row callback; it starts at 0, and each use checks
     * it against the current list size.
     */
    private int selectedPosition;
    private long novelId;
    /**
     * Uri of the last picked image, compared with the upload callback's local path so that only
     * the current upload updates an ending.
     */
    private Uri imageUri = null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The caller gets the result under requestCode, and RESULT_OK is set only after a successful
     * save.
     */
    public static void start(Activity activity, int requestCode, long novelId) {
        Intent intent = new Intent(activity, NovelEndingManagementActivity.class);
        intent.putExtra("novelId", novelId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.novel_ending_management);

        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        totalCountView = findViewById(R.id.tv_ending_total_count);
        recyclerView = findViewById(R.id.rv_ending_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NovelEndingAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // The focused name field may hold text not yet copied into its item, so it is
                    // written to the selected ending before saving. For example, with three
                    // endings only positions 0 to 2 pass this check.
                    if (editView != null && selectedPosition >= 0
                            && selectedPosition <= adapter.getData().size() - 1) {
                        DataNovelEnding item = adapter.getItem(selectedPosition);
                        if (item != null) {
                            item.setName(editView.getText().toString().trim());
                            adapter.hideKeyboard(editView);
                        }
                    }
                    // Saves every ending in the adapter, whether or not a name was just edited.
                    getPresenter().saveEndings(novelId, adapter.getData());
                }
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra gives novel id 0, and that id is still passed to the presenter.
            novelId = getIntent().getLongExtra("novelId", 0);
            getPresenter().loadEndingList(novelId);
        }
    }

    protected NovelEndingManagePresenter newPresenter() {
        return new NovelEndingManagePresenter();
    }

    @Override
    public void showEndingList(List<DataNovelEnding> endingList) {
        if (endingList == null) {
            return;
        }
        // The count comes from the given list, so an empty list shows zero, while showEmptyState
        // handles the visibility.
        String str = String.format(getString(R.string.novel_ending_setting_total), endingList.size());
        totalCountView.setText(str);
        adapter.setData(endingList);
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEndingsSaved(boolean isSuccess) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onEndingDeleted(boolean isSuccess, int position) {
        if (isSuccess) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        imageUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public void imageUploadOSSCallBack(int uploadType, String imgLocalPath, String imgKey, String videoCoverImageKey) {
        dismissWaitingDialogIfShowing();
        // 2 is the value getImageUploadType returns; uploads of any other type stop here after the
        // waiting dialog is closed.
        if (uploadType != 2) {
            return;
        }
        if (!imageUri.toString().equals(imgLocalPath)) {
            return;
        }
        // Posted to the list view, so the ending update and refresh run from its message queue
        // rather than inside the upload callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (selectedPosition >= 0 && selectedPosition <= adapter.getData().size() - 1 && adapter != null
                        && adapter.getItem(selectedPosition) != null) {
                    // Builds the cover URL from a fixed prefix and the uploaded key, then
                    // refreshes the whole grid because the changed row's holder is not tracked
                    // here.
                    adapter.getItem(selectedPosition).setUrl("https://img.example/" + imgKey);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onEndingDelete(int position, long id) {
        selectedPosition = position;
        // Shows the empty view once the adapter holds no endings.
        if (adapter.getData().size() <= 0) {
            showEmptyState(true);
        }
    }

    @Override
    public void onCoverClick(int position, long id) {
        selectedPosition = position;
        // 选择图片
        setImageCropRatio(16f / 9f);
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void onNameFocus(int position, EditText edit) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        // Kept so that the save button can read this field's current text and hide its keyboard.
        editView = edit;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }
}
