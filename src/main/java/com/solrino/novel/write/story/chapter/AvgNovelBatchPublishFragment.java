/*
 * A dialog docked at the bottom of the screen that lists a novel's unpublished chapters so several
 * can be published at once. The presenter loads pages of chapters and pushes the accumulated list
 * back through setChapters into the adapter. The adapter reports its selection count here, which
 * enables or disables the confirm button. Confirm joins the selected chapter ids into a
 * comma-separated string and passes it to the callback with the novel id. The novel id is read
 * from the arguments in onRefresh, so onLoadMore depends on a refresh having run first.
 */
package com.solrino.novel.write.story.chapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

import java.util.List;

public class AvgNovelBatchPublishFragment extends BaseListMVPDialogFragment
        implements AvgNovelBatchPublishAdapter.OnSelectedCountListener,
        AvgNovelBatchPublishView, swipetoloadlayout.OnRefreshListener {

    public static final String PAGE_NAME = "Android_AvgNovelBatchPublishFragment";
    public static final String KEY_NOVEL_ID = "key_novel_id";

    private long novelId;

    private TextView cancelButton;
    private TextView confirmButton;

    private DebouncedClickListener clickListener;

    private AvgNovelBatchPublishCallback callback;

    /**
     * Delegates to newPresenter, and createAdapter delegates to newAdapter, so a subclass can
     * supply its own presenter or adapter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置圆角
        GradientDrawable myGrad = new GradientDrawable();
        // A 9dp radius is converted to pixels. The radii array holds x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, so only the top two corners are rounded.
        int radius = DensityUtils.dip2px(getContext(), 9);
        float[] outerRadius = new float[8];
        outerRadius[0] = radius;
        outerRadius[1] = radius;
        outerRadius[2] = radius;
        outerRadius[3] = radius;
        outerRadius[4] = 0;
        outerRadius[5] = 0;
        outerRadius[6] = 0;
        outerRadius[7] = 0;
        myGrad.setCornerRadii(outerRadius);
        myGrad.setColor(getContext().getResources().getColor(R.color.color_white));
        view.setBackgroundDrawable(myGrad);
    }

    @Override
    protected void onViewReady(ViewGroup view, Bundle savedInstanceState) {
        // The top and bottom views must be inflated before bindListeners runs, because it uses the
        // buttons they contain.
        super.onViewReady(view, savedInstanceState);
        initTopAndBottomViews();
        initExtras();
        bindListeners();
    }

    private void initTopAndBottomViews() {
        // The base title bar is hidden and replaced by custom top and bottom views.
        titleBar.setVisibility(View.GONE);

        addTopView(LayoutInflater.from(getContext())
                .inflate(R.layout.layout_avg_batch_publish_top, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addBottomView(LayoutInflater.from(getContext()).inflate(R.layout.layout_avg_batch_publish_bottom, null));

        // The buttons are looked up on rootView after the bottom layout has been added, so that
        // layout must contain these ids.
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        confirmButton = rootView.findViewById(R.id.tv_confirm);
        // Confirm stays disabled until onSelectedCountChanged reports at least one pick.
        confirmButton.setEnabled(false);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        // The empty view is pushed 55dp down so it sits below the top view. It stays hidden until
        // the presenter shows it.
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 55);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        createClickListener();
        // One debounced listener serves both buttons and dispatches on the view id.
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        ((AvgNovelBatchPublishAdapter) getAdapter()).setOnSelectedCountListener(this);
    }

    private void createClickListener() {
        clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_cancel) {
                    // Dismissing while allowing state loss avoids an exception if the state has
                    // already been saved.
                    dismissAllowingStateLoss();
                } else if (id == R.id.tv_confirm) {
                    if (callback != null) {
                        // Sends the novel id loaded by the last refresh together with the joined
                        // ids.
                        callback.onBatchPublishSelected(novelId, getSelectedChapterIds());
                    }
                }
            }
        };
    }

    private void initExtras() {

    }

    @Override
    public void onRefresh() {
        // Each refresh reads the novel id again and restarts loading from the first page.
        if (getArguments() != null) {
            novelId = (long) getArguments().get(KEY_NOVEL_ID);
            ((AvgNovelBatchPublishPresenter) getPresenter()).loadFirstPage(novelId);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onLoadMore() {
        ((AvgNovelBatchPublishPresenter) getPresenter()).loadPage(getPageName(), novelId);
    }

    @Override
    public void setChapters(List<ChaptersBean> chapters) {
        // A null or empty list is ignored, so the adapter keeps what it already shows; the
        // presenter handles the empty state itself.
        if (chapters != null && chapters.size() > 0) {
            ((AvgNovelBatchPublishAdapter) getAdapter()).setData2(chapters);
        }
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.tv_avg_batch_publish_empty;
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        if (selectedCount > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    public void setCallback(AvgNovelBatchPublishCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host of this dialog to receive confirmed picks and to learn that the
     * dialog is gone.
     */
    public interface AvgNovelBatchPublishCallback {

        void onBatchPublishSelected(long novelId, String chapterIds);

        void closeBatchPublish();

    }

    /**
     * Example: picks at positions 3 and 0 with ids 11 and 7. SparseArray iterates its keys in
     * ascending order, so the result is "7,11". No picks gives "".
     */
    private String getSelectedChapterIds() {
        StringBuilder sb = new StringBuilder();
        SparseArray<ChaptersBean> selectedChapters = ((AvgNovelBatchPublishAdapter) getAdapter()).getSelectedChapters();
        if (selectedChapters != null && selectedChapters.size() > 0) {
            for (int i = 0; i < selectedChapters.size(); i++) {
                ChaptersBean chaptersBean = selectedChapters.get(selectedChapters.keyAt(i));
                if (chaptersBean != null) {
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    sb.append(chaptersBean.getId());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including after cancel, and before super so the callback fires
        // while the fragment is still intact.
        if (callback != null) {
            callback.closeBatchPublish();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done once the dialog exists: fade animation, no dimming behind the dialog, bottom
        // gravity, full width and a fixed height of 358dp.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0f);  // 设置对话框外侧不变暗
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 358));
        }
    }

    /**
     * Factory hook used by createPresenter.
     */
    protected AvgNovelBatchPublishPresenter newPresenter() {
        return new AvgNovelBatchPublishPresenter();
    }

    /**
     * Factory hook used by createAdapter.
     */
    protected AvgNovelBatchPublishAdapter newAdapter() {
        return new AvgNovelBatchPublishAdapter();
    }

}
