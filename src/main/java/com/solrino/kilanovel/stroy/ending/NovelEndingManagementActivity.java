/*
 * Lists a novel's endings in a three-column grid, where the user can rename one ending and replace
 * its cover, and returns RESULT_OK to the caller after the presenter reports a successful save.
 * The presenter loads the endings for the novelId read from the launch intent and answers through
 * showEndingList, showEmptyView, onEndingDeleteResult and finishWithResult. The adapter reports
 * selections, cover clicks and bound name inputs back to this activity. selectedPosition and
 * nameEditText record which item and which input the title bar's save button and the cover upload
 * apply to. A cover change goes through image choice, then upload, then the upload callback, which
 * writes the new address onto the item at selectedPosition.
 */
package com.solrino.kilanovel.stroy.ending;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import java.util.List;

/**
 * 小说结局管理页面
 */
public class NovelEndingManagementActivity extends BasePhotoMVPActivity<NovelEndingManagementPresenter> implements NovelEndingManagementView, NovelEndingAdapter.NovelEndingActionListener {

    private TitleBar titleBar;
    private TextView totalCountText;
    private RecyclerView recyclerView;

    private NovelEndingAdapter adapter;

    /**
     * Read from the "novelId" extra in initData, with 0 as the default when the extra is absent;
     * it is passed unchanged to both loadEndings and saveEndings.
     */
    private long novelId;
    /**
     * The name input of the item at selectedPosition, as tracked by onNameInputBound; it is null
     * while that item's input is not bound, and saving then skips the rename.
     */
    private EditText nameEditText;
    /**
     * Set by whichever adapter callback fired last: selection or cover click. Both
     * the save handler and the upload callback apply their change to this item. It starts at 0, so
     * the first item is the target until a callback changes it.
     */
    private int selectedPosition;
    /**
     * The image chosen most recently; the upload callback compares its string form with the
     * uploaded uri, so only the upload of this image is applied.
     */
    private Uri imageUri = null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 作为一个 activity 跳转到小说结局管理页面，并返回结果
     *
     * @param activity         当前 activity
     * @param requestCode      requestCode
     * @param novelId          小说 id
     */
    public static void start(Activity activity, int requestCode, long novelId) {
        Intent intent = new Intent(activity, NovelEndingManagementActivity.class);
        intent.putExtra("novelId", novelId);
        // Started for a result, so the caller receives RESULT_OK through finishWithResult after a
        // successful save.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.novel_ending_management);
        // The layout must be set before initViews looks up views, and initViews must create the
        // adapter before the listeners and initData use it.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        totalCountText = (TextView) findViewById(R.id.tv_ending_total_count);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ending_list);

        // Three columns; the adapter gets this activity both as its context and as the listener
        // for item actions.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NovelEndingAdapter(this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) return;
                // 选择或者编辑的结局名称
                if (nameEditText != null &&
                        selectedPosition >= 0 && selectedPosition <= adapter.getData().size() - 1) {
                    // The range check keeps getItem inside the list; with 3 items, only positions
                    // 0 to 2 pass. The trimmed text is written onto the item before
                    // getEditedEndings is read for the save.
                    DataNovelEnding dataNovelEnding = adapter.getItem(selectedPosition);
                    if (dataNovelEnding != null) {
                        // 设置结局的值
                        dataNovelEnding.setName(nameEditText.getText().toString().trim());
                        adapter.finishEditing(nameEditText);
                    }
                }
                // 开始请求
                getPresenter().saveEndings(novelId, adapter.getEditedEndings());
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            // Without an intent, novelId stays 0 and nothing is loaded.
            novelId = getIntent().getLongExtra("novelId", 0);
            getPresenter().loadEndings(novelId);
        }
    }

    protected NovelEndingManagementPresenter newPresenter() {
        return new NovelEndingManagementPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showEndingList(List<DataNovelEnding> list) {
        if (list != null) {
            // The format string is filled with the list size, so 5 endings fill in 5. A null list
            // leaves both the count and the adapter unchanged.
            String result = String.format(getString(R.string.novel_ending_setting_total), list.size());
            totalCountText.setText(result);
            // 设置列表的值
            adapter.setData(list);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            // The empty view and the grid are never visible together.
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishWithResult(boolean success) {
        // On failure nothing happens here: the page stays open and no result is set.
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onEndingDeleteResult(boolean success, int position) {
        if (success) {
            // The adapter removes the item at the position that came back with the delete result.
            adapter.removeItem(position);
        }
    }

    /**
     * 处理封面图
     */
    @Override
    public void imageCallBack(Uri uri) {
        // The dialog opened here is dismissed at the start of imageUploadOSSCallBack.
        showWaitingDialog();
        imageUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        // imageUploadOSSCallBack acts only when the reported type equals this value.
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int type, String uri, String fileName, String url) {
        dismissWaitingDialogIfShowing();
        // An upload whose uri does not match the latest imageUri is ignored, so an older upload
        // that finishes late cannot replace a newer cover.
        if (type == 2 && imageUri.toString().equals(uri)) {
            // The change is posted to the list's queue, and the position is checked again when it
            // runs, because the list may have changed by then.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (selectedPosition >= 0 && selectedPosition <= adapter.getData().size() - 1) {
                        if (adapter != null && adapter.getItem(selectedPosition) != null) {
                            // Stores the full address, prefix plus file name, on the item, as
                            // the setting page does.
                            adapter.getItem(selectedPosition).setUrl("https://img.novel-cdn.example/" + fileName);
                            // Redraws every cell so the new cover appears.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEndingSelected(int position, long endingId) {
        selectedPosition = position;
        if (adapter.getData().size() <= 0) {
            showEmptyView(true);
        }
    }

    @Override
    public void onCoverClick(int position, long endingId) {
        selectedPosition = position;
        // selectedPosition is set before the chooser opens, so the later upload callback updates
        // this ending's cover.
        setImageCropRatio(1.7777778F);
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void onNameInputBound(int position, EditText editText) {
        // Views are rebound as the grid scrolls. This keeps nameEditText pointing at the selected
        // item's input and drops it when that view is rebound to another position, so a recycled
        // input never renames the wrong item.
        if (position == selectedPosition) {
            nameEditText = editText;
        } else if (editText == nameEditText) {
            nameEditText = null;
        }
    }

    /**
     * 是否支持给 gif 图片上传
     */
    @Override
    protected boolean supportGifUpload() {
        return true;
    }
}
