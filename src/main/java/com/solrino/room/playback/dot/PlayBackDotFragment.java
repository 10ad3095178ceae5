/*
 * Shows a dialog that lists a playback's key messages and reports which one the user taps. When
 * the view is created, it picks a landscape or portrait layout, binds the views and hands its
 * arguments, plus any list appended earlier, to the presenter. The presenter calls showDotList
 * back, either at once or after a network request. showDotList builds the adapter on the first
 * non-empty list and restores the saved scroll position after a delay. Tapping a row sends the
 * message and the current scroll state to the listener, then dismisses the dialog.
 */
package com.solrino.room.playback.dot;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 回放关键信息弹窗
 */
public class PlayBackDotFragment
        extends BaseMVPDialogFragment<PlayBackDotPresenter>
        implements AdapterView.OnItemClickListener, PlayBackDotView {

    /**
     * Also serves as the request tag when the presenter fetches messages.
     */
    public static final String TAG = "Android_PlayBackDotFragment";

    /**
     * Argument keys. The presenter reads the duration, anchor, room and offline keys, and this
     * fragment reads the landscape and last-selection keys.
     */
    public static final String KEY_FRAGMENT = "play_back_dot_fragment";

    public static final String KEY_MEDIA_DURATION = "play_back_mediaduration";

    public static final String KEY_ANCHOR_NICK_NAME = "play_back_anchor_nick_name";

    public static final String KEY_ANCHOR_HEADER_IMAGE = "play_back_anchor_header_image";

    public static final String KEY_LAST_SELECTED_POSITION = "play_back_last_selected_position";

    public static final String KEY_LAST_SELECTED_TOP = "play_back_last_selected_top";

    public static final String KEY_ROOM_ID = "play_back_room_id";

    public static final String KEY_IS_LANDSCAPE = "is_landscape";

    public static final String KEY_IS_OFFLINE_MODE = "is_offline_mode";

    private TextView numDesText;

    private SwipeToLoadLayout swipeLayout;

    private ListView listView;

    private PlayBackDotAdapter adapter;

    private View emptyView;

    private View contentLayout;

    /**
     * Messages appended before the view is built. loadDotList passes them to the presenter, which
     * uses them instead of a network request. The field stays null if nothing was appended.
     */
    private List<DataLiveMsg> dotList;

    /**
     * The saved first position and its top offset, read from the arguments and applied by
     * restoreSelectionTask once the list is filled.
     */
    private int lastSelectedPosition = 0;

    private int lastSelectedTop = 0;

    private OnDotSelectListener selectListener;

    /**
     * Applies the saved first position with its pixel offset from the top. showDotList posts it
     * with a delay instead of running it directly.
     */
    private Runnable restoreSelectionTask = new Runnable() {
        @Override
        public void run() {
            listView.setSelectionFromTop(lastSelectedPosition, lastSelectedTop);
        }
    };

    public interface OnDotSelectListener {
        /**
         * Receives the tapped message plus the list's first visible position and that row's top
         * offset, the same pair setSelectionFromTop takes.
         */
        void onDotSelected(DataLiveMsg dataLiveMsg, int firstItemIndex, int firstItemOffset);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;
        Bundle bundle = getArguments();
        // getArguments() must be non-null; it is read here and again in loadDotList.
        boolean isLandscape = bundle.getBoolean(KEY_IS_LANDSCAPE);
        if (isLandscape) {
            /*横屏*/
            view = inflater.inflate(R.layout.fragment_play_back_dot_list_landscape, null);
        } else {
            view = inflater.inflate(R.layout.fragment_play_back_dot_list, null);
        }
        bindViews(view);
        // Runs after bindViews because the presenter may call showDotList synchronously, and that
        // touches the bound views.
        loadDotList();
        return view;
    }

    private void loadDotList() {
        lastSelectedPosition = getArguments().getInt(KEY_LAST_SELECTED_POSITION);
        lastSelectedTop = getArguments().getInt(KEY_LAST_SELECTED_TOP);
        // Passes the whole argument bundle and any appended list. The presenter then either shows
        // that list at once or starts a request.
        getPresenter().initData(getArguments(), dotList);
    }

    private void bindViews(View rootView) {
        numDesText = rootView.findViewById(R.id.tv_dot_num_des);
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        listView = rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyImg = emptyView.findViewById(R.id.icon);
        emptyImg.setImageResource(R.drawable.pic_bid_questions_empty);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        emptyTv.setTextColor(getResources().getColor(R.color.color_2B2727));
        emptyTv.setText(ResourceUtils.getString(R.string.no_dot_info_descripation));
        listView.setOnItemClickListener(this);
        // Pull-to-refresh and load-more are both off, so the swipe layout only hosts the list.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        contentLayout = rootView.findViewById(R.id.ll_layout);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PlayBackDotPresenter newPresenter() {
        return new PlayBackDotPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void showDotList(List<DataLiveMsg> dotList) {
        // A null or empty list shows the empty view, hides the list and sets the count line to the
        // no-info string.
        if (dotList == null || dotList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            numDesText.setText(ResourceUtils.getString(R.string.no_dot_info));
            return;
        }
        emptyView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);

        // The count fills a format string. The colored span covers everything except its final six
        // characters, so a 20-character result colors characters 0 to 13.
        String dotInfo = String.format(ResourceUtils.getString(R.string.dot_info_des), dotList.size());

        SpannableStringBuilder ssb = new SpannableStringBuilder(dotInfo);
        int color = Color.parseColor("#FF8383");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(colorSpan, 0, dotInfo.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        numDesText.setText(ssb);
        // The adapter is built once, on the first non-empty list, from the presenter's anchor data
        // and local path prefix. Later calls only replace its data.
        if (adapter == null) {
            String basePath = getPresenter().getPlayBackBaseUrl();
            adapter = new PlayBackDotAdapter(getContext(),
                    getPresenter().getAnchorNickName(),
                    getPresenter().getAnchorHeaderImage(), basePath);
            listView.setAdapter(adapter);
        }
        adapter.setData(dotList);
        // The saved scroll is restored only for a position above zero. Removing the callback first
        // leaves a single pending restore when showDotList runs more than once.
        if (lastSelectedPosition > 0) {
            /* 恢复默认选中 */
            listView.removeCallbacks(restoreSelectionTask);
            listView.postDelayed(restoreSelectionTask, 500L);
        }
    }

    public void setSelectListener(OnDotSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Scroll state is read before dismiss. The dialog closes after every tap, with or without
        // a listener.
        if (selectListener != null) {
            selectListener.onDotSelected(adapter.getItem(position),
                    listView.getFirstVisiblePosition(), getFirstItemOffset());
        }
        dismiss();
    }

    /**
     * This only has an effect before the view is created, since loadDotList copies the list into
     * the presenter once. Null input is ignored, and repeated calls add to the same list.
     */
    public void appendDotList(List<DataLiveMsg> dotList) {
        if (dotList != null) {
            if (this.dotList == null) {
                this.dotList = new ArrayList<>();
            }
            this.dotList.addAll(dotList);
        }
    }

    private int getFirstItemOffset() {
        final View view = listView.getChildAt(0);
        // The top of the first visible child minus the list's top padding, so a top of 40 with
        // padding 16 gives 24. It returns 0 when no child is laid out.
        return (view != null) ? view.getTop() - listView.getPaddingTop() : 0;
    }
}
