/*
 * Bottom-anchored dialog that lists a novel's chapters and lets the user pick one. newInstance
 * stores the novel ID and the preselected chapter ID in the data bundle, and onPrepareView reads
 * them back. The create methods supply the adapter, presenter and view to the base list fragment.
 * onRefresh asks ChapterChoosePresenter for the chapters, which arrive in showChapters. Tapping a
 * row records that chapter's ID and rank and moves the adapter's check mark; confirm then hands
 * both to ChapterSelectListener and closes the dialog.
 */
package com.solrino.novel.write.story.edit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.List;

/**
 * 小说章节列表dialog
 */
public class NovelChapterChooseDialogFragment extends BaseListMVPDialogFragment
        implements View.OnClickListener, ChapterListView {

    public static final String TAG = "NovelChapterChooseDialogFragment";
    /**
     * Request tag that ChapterChoosePresenter sends with the chapter list request.
     */
    public static final String ANDROID_TAG = "Android_" + TAG;

    public static final String KEY_NOVEL_ID = "novel_id";
    public static final String KEY_CHAPTER_CHECKED_ID = "chapter_checked_id";

    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * -1 means nothing chosen; confirm ignores clicks while either this or the rank is -1.
     */
    private long checkedChapterId = -1;
    /**
     * Not carried in the bundle, so it stays -1 until a row is tapped, and a confirm click does
     * nothing until then even when the bundle preselected a chapter.
     */
    private long checkedChapterRank = -1;
    private long novelId = -1;

    private ChapterSelectListener chapterSelectListener;

    interface ChapterSelectListener {
        void onChapterChosen(long chapterId, long chapterRank);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter copies checkedChapterId at this moment; later changes reach it only through
        // setCheckedChapterId.
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * 创建实例
     * @param novelId 小说id
     * @param chapterId 选中章节id
     * @return NovelChapterChooseDialogFragment 实例
     */
    public static NovelChapterChooseDialogFragment newInstance(long novelId, long chapterId) {
        NovelChapterChooseDialogFragment fragment = new NovelChapterChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CHAPTER_CHECKED_ID, chapterId);
        bundle.putLong(KEY_NOVEL_ID, novelId);
        fragment.setDataBundle(bundle);
        return fragment;
    }

    @Override
    protected BaseListView createView() {
        // The fragment itself is the view the presenter drives through ChapterListView.
        return this;
    }

    @Override
    protected void onPrepareView(ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getDataBundle();
        if (null != bundle) {
            checkedChapterId = bundle.getLong(KEY_CHAPTER_CHECKED_ID);
            novelId = bundle.getLong(KEY_NOVEL_ID);
        }
    }

    @Override
    protected void onViewReady(ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 30));
        recyclerView.setLayoutParams(layoutParams);

        View bottomView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_novel_chapter_dialog_list_bottom, null);
        View topView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_novel_chapter_dialog_list_top, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bar holding cancel and confirm is pinned to the bottom of its frame, 12dp up, and
        // added as a center view at index 2.
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 12));

        // These are the IDs onClick switches on.
        cancelButton = bottomView.findViewById(R.id.tv_chapter_list_cancel);
        confirmButton = bottomView.findViewById(R.id.tv_chapter_list_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        addTopView(topView);
        addCenterView(bottomView, 2, params);

        // The whole list comes from one request, so paging is off and onLoadMore stays empty.
        setLoadMoreEnabled(false);
    }


    protected ChapterChooseAdapter initViews() {
        final ChapterChooseAdapter adapter = new ChapterChooseAdapter(getContext(), checkedChapterId);
        adapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the bean at the clicked position; a null bean leaves the current choice
                // unchanged.
                ChaptersBean chapter = adapter.getItem(position);
                if (null != chapter) {
                    checkedChapterId = chapter.getChapterId();
                    checkedChapterRank = chapter.getChapterRank();
                    // Keeps the adapter's check mark in step with the values confirm will report.
                    adapter.setCheckedChapterId(checkedChapterId);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return adapter;
    }


    protected ChapterChoosePresenter buildPresenter() {
        return new ChapterChoosePresenter();
    }

    /**
     * Each refresh requests the full chapter list for novelId.
     */
    @Override
    public void onRefresh() {
        ((ChapterChoosePresenter) getPresenter()).loadChapters(novelId);
    }

    @Override
    public void showChapters(List<ChaptersBean> chapterList) {
        ChapterChooseAdapter adapter = (ChapterChooseAdapter) getAdapter();
        if (null != adapter) {
            adapter.setData2(chapterList);
        }
        // Pull-to-refresh is turned off once a list has been shown.
        setRefreshEnabled(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chapter_list_cancel) {
            // Cancel closes the dialog without notifying the listener.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_chapter_list_confirm) {
            // Confirm needs a listener and a tapped row; otherwise the click is ignored and the
            // dialog stays open.
            if (null != chapterSelectListener
                    && checkedChapterId != -1
                    && checkedChapterRank != -1) {
                chapterSelectListener.onChapterChosen(checkedChapterId, checkedChapterRank);
                dismissAllowingStateLoss();
            }
        }
    }

    public void setChapterSelectListener(ChapterSelectListener chapterSelectListener) {
        this.chapterSelectListener = chapterSelectListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                int screenHeight = DensityUtils.getScreenHeight(getContext());
                // Full width and half the screen height: a 1920 px tall screen gives a 960 px
                // window, and integer division drops an odd pixel.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);

                // Dims what lies behind the dialog at half strength.
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void showWaitingDialog(int resId) {

    }

}
