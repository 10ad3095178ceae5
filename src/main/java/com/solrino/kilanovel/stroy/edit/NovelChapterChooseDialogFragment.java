/*
 * Shows a novel's chapters in a bottom dialog, lets the user check one, and reports its id and
 * rank to a listener. newInstance packs the novel id and an initially checked chapter id into
 * arguments, which readArguments unpacks. A refresh asks ChapterListPresenter to load chapters for
 * that novel, and the results come back through showChapters. Row taps update the checked id and
 * rank in both the fragment and the adapter. Confirm delivers them only when both are set and a
 * listener exists, while cancel just dismisses.
 */
package com.solrino.kilanovel.stroy.edit;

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

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.List;

/**
 * 剧情章节选择组件
 */

public class NovelChapterChooseDialogFragment extends BaseListMVPDialogFragment implements View.OnClickListener, ChapterView {

    /**
     * CLASS_NAME is a compile-time constant, so TAG reads
     * "Android_NovelChapterChooseDialogFragment" even though CLASS_NAME is declared below it.
     */
    public static final String TAG = "Android_" + NovelChapterChooseDialogFragment.CLASS_NAME;
    public static final String CLASS_NAME = "NovelChapterChooseDialogFragment";
    public static final String KEY_NOVEL_ID = "novel_id";
    public static final String KEY_CHECKED_CHAPTER_ID = "chapter_checked_id";

    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * -1 means nothing is checked. The rank is set only by a row tap, so an id passed to
     * newInstance alone never satisfies confirm; the user must tap a row.
     */
    private long checkedChapterId = -1;
    private long checkedChapterRank = -1;
    private long novelId = -1;
    private ChapterSelectListener chapterSelectListener;


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createChapterPresenter();
    }

    public static NovelChapterChooseDialogFragment newInstance(long novelId,long chapterId) {
        NovelChapterChooseDialogFragment f = new NovelChapterChooseDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_CHECKED_CHAPTER_ID, chapterId);
        args.putLong(KEY_NOVEL_ID, novelId);
        f.setArgs(args);
        return f;
    }

    @Override
    protected void readArguments(ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArgs();
        if (bundle != null) {
            // Bundle.getLong yields 0 for a missing key, but newInstance always stores both
            // values.
            checkedChapterId = bundle.getLong(KEY_CHECKED_CHAPTER_ID);
            novelId = bundle.getLong(KEY_NOVEL_ID);
        }
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Leaves 30dp under the list so its last rows are not covered by the cancel and confirm
        // bar.
        listParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 30.0F));
        contentLayout.setLayoutParams(listParams);


        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_novel_chapter_dialog_list_bottom, null);
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.layout_novel_chapter_dialog_list_top, null);

        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the button bar to the bottom edge, 12dp above it.
        bottomParams.gravity = Gravity.BOTTOM;
        bottomParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 12.0F));

        cancelButton = (TextView) bottomView.findViewById(R.id.tv_chapter_list_cancel);
        confirmButton = (TextView) bottomView.findViewById(R.id.tv_chapter_list_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        addTopView(topView);
        addBottomView(bottomView, 2, bottomParams);

        // Chapters arrive in a single load, so paging is off and onLoadMore does nothing.
        setLoadMoreEnabled(false);
    }


    protected ChapterListAdapter createListAdapter() {
        // The adapter receives the initial id so that chapter appears checked before any tap.
        final ChapterListAdapter adapter = new ChapterListAdapter(getContext(), checkedChapterId);
        adapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChaptersBean curBean = (ChaptersBean) adapter.getItem(position);
                if (curBean != null) {
                    // Id and rank are taken together from the same bean; a null item leaves the
                    // previous choice in place.
                    checkedChapterId = curBean.getChapterId();
                    checkedChapterRank = curBean.getChapterRank();
                    adapter.setCheckedChapterId(checkedChapterId);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return adapter;
    }

    protected ChapterListPresenter createChapterPresenter() {
        return new ChapterListPresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }

    @Override
    public void showWaitingDialog(int resID) {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Loads every chapter of novelId through the presenter; the results come back in showChapters.
     */
    @Override
    public void onRefresh() {
        ((ChapterListPresenter) getPresenter()).loadChapters(novelId);
    }

    @Override
    public void showChapters(List<ChaptersBean> chaptersBeanList) {
        ChapterListAdapter chapterListAdapter = (ChapterListAdapter) getAdapter();
        if (chapterListAdapter != null) {
            chapterListAdapter.setData(chaptersBeanList);
        }
        // Pull-to-refresh is switched off after the first result so the list is not reloaded.
        setRefreshEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chapter_list_cancel:
                // Dismisses without reporting, even if a row was checked.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_chapter_list_confirm:
                // A confirm tap with no listener or no checked row does nothing and keeps the
                // dialog open.
                if (chapterSelectListener != null && checkedChapterId != -1 && checkedChapterRank != -1) {
                    chapterSelectListener.onChapterSelected(checkedChapterId, checkedChapterRank);
                    dismissAllowingStateLoss();
                }
                break;
            default:
        }
    }

    public void setChapterSelectListener(ChapterSelectListener chapterSelectListener) {
        this.chapterSelectListener = chapterSelectListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ChapterSelectListener {
        void onChapterSelected(long chapterId, long chapterRank);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.BOTTOM);
                // The window is full width and half the screen height, anchored to the bottom. For
                // example, it is 960 px tall on a 1920 px screen, with the content behind it
                // dimmed by half.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(getContext()) / 2);
                window.setDimAmount(0.5f);
            }
        }

    }
}
