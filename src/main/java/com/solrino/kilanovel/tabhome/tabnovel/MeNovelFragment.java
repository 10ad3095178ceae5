/*
 * Lists a user's published stories or favorite novels, chosen by the is_story argument, either for
 * the signed-in user or for someone else. onCreateViewExecute binds the views, then setupList
 * reads the arguments, picks the title and builds NovelListAdapter, and then bindListeners wires
 * the swipe layout and the adapter. This order matters because the titles need the bound title bar
 * and the adapter listener needs the adapter. Refresh and load-more go to MeNovelPresenter with
 * the user uid, and the view callbacks update the list, the empty view and the loading indicators.
 * Item events lead to a delete menu and a confirmation dialog, and page shows and clicks are sent
 * as analytics events whose page ids depend on self or other and on story or favorites.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.tabhome.tabnovel.adapter.NovelListAdapter;
import com.solrino.kilanovel.tabme.works.WorksListener;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.analytics.AnalyticsBuilder;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 我发布的小说或原创故事列表
 */
public class MeNovelFragment extends BaseMVPFragment implements MeNovelView, WorksListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {


    public static final  String PAGE_NAME = "Android_MeNovelFragment";
    /**
     * Argument keys written by newInstance and read in setupList and newPresenter; the name is
     * only used in another user's title.
     */
    private static final String KEY_USER_UID = "user_uid";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_IS_STORY = "is_story";
    private static final String KEY_IS_NOVEL_ACTOR = "is_novel_actor";


    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private NovelListAdapter novelAdapter;
    private TitleBar titleBar;

    private TextView subtitleView;
    /**
     * Uid of the listed user, 0 when there are no arguments; isSelfPage compares it with the
     * logged-in uid.
     */
    private long userUid;

    /**
     * True for the published-stories list and false for favorites; it changes the title, the click
     * behaviour and the analytics page ids.
     */
    boolean isStory = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static MeNovelFragment newInstance(int uid, String name, boolean isStory, boolean isNovelActor) {
        Bundle args = new Bundle();
        // 读取时按 long 取值
        args.putLong(KEY_USER_UID, uid);
        args.putString(KEY_USER_NAME, name);
        args.putBoolean(KEY_IS_STORY, isStory);
        args.putBoolean(KEY_IS_NOVEL_ACTOR, isNovelActor);

        MeNovelFragment fragment = new MeNovelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_me_tab_novel, container, false);
        bindViews(root);
        setupList();
        bindListeners();
        return root;
    }

    private void setupList() {
        Bundle args = getArguments();
        if (args != null) {
            // Must be read before isSelfPage is called below, because that check depends on
            // userUid.
            userUid = args.getLong(KEY_USER_UID);
            String name = args.getString(KEY_USER_NAME);
            isStory = args.getBoolean(KEY_IS_STORY);
            // For the signed-in user the title is fixed text; for another user the name from the
            // arguments is formatted into it.
            if (isSelfPage()) {
                if (isStory) {
                    titleBar.setTiteTextView(getString(R.string.my_stories));
                } else {
                    titleBar.setTiteTextView(getString(R.string.my_favorite));
                }
            } else {
                if (isStory) {
                    titleBar.setTiteTextView(String.format(getString(R.string.me_works_list_novel_title), name));
                } else {
                    titleBar.setTiteTextView(String.format(getString(R.string.others_favorite_title), name));
                }
            }

        }

        // Vertical list; the adapter receives the page id, the page name, the self flag and the
        // story flag.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        novelAdapter = new NovelListAdapter(getContext(),
                getCurrentPageId(), PAGE_NAME, isSelfPage(), isStory);
        recyclerView.setAdapter(novelAdapter);

        // Posting waits until the layout has been attached before starting the refresh. Setting
        // refreshing is also what triggers onRefresh() and the first load.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Looks up the swipe layout, its target list, the empty view and the title bar; the later
     * setup steps use these without null checks.
     */
    private void bindViews(View root) {
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        emptyView = root.findViewById(R.id.empty_view);
        titleBar = (TitleBar) root.findViewById(R.id.works_list_titlebar);
    }

    private void bindListeners() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Load-more starts off and pull-to-refresh on; setLoadMoreEnabled is also a view callback,
        // so it can be switched on later.
        setLoadMoreEnabled(false);
        setRefreshEnabled(true);

        // This fragment receives item clicks and item events through WorksListener.
        novelAdapter.setListener(this);
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Creates the presenter with PAGE_NAME as its page id and with the story flag from the
     * arguments; with no arguments setStory is not called.
     */
    protected MeNovelPresenter newPresenter() {
        MeNovelPresenter presenter = new MeNovelPresenter();
        presenter.setPageId(PAGE_NAME);
        Bundle args = this.getArguments();
        if (args != null) {
            presenter.setStory(args.getBoolean(KEY_IS_STORY));
        }
        return presenter;
    }

    @Override
    public void finishLoading() {
        // Ends whichever indicator is running, resetting each one only if it is active; before the
        // views are bound it does nothing.
        if (swipeLayout != null) {
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // The null checks let these calls arrive before onCreateViewExecute has bound the layout.
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    @Override
    public void onLoadMore() {
        ((MeNovelPresenter) getPresenter()).loadMoreNovels(userUid);
    }

    /**
     * Both loads use the uid read in setupList; the posted setRefreshing in setupList makes the
     * first refresh run after that read.
     */
    @Override
    public void onRefresh() {
        ((MeNovelPresenter) getPresenter()).loadNovels(userUid);
    }

    @Override
    public void showNovels(List<DataNovelDetailWithUserInfo> data) {
        // A null list is ignored and the current rows stay.
        if (data != null) {
            novelAdapter.setData(data);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 删除
     */
    @Override
    public void removeNovelAt(int position) {
        // After the row is removed, an adapter left with zero items shows the empty view; this
        // method never hides it.
        if (novelAdapter != null) {
            novelAdapter.removeItem(position);
            if (novelAdapter.getItemCount() == 0) {
                showEmptyView(true);
            }
        }
    }


    private boolean isSelfPage() {
        return userUid == LoginManager.getInstance().getUid();
    }


    @Override
    public void onItemEvent(final long id, final int position, int action, BaseData data) {
        // Every item event opens the delete menu for that id, whatever the action.
        showDeleteMenu(id, action);
    }

    @Override
    public void onItemClick(int action, BaseData data, int position) {
        // Only DataNovelDetailWithUserInfo items respond. On the user's own story list a tap opens
        // chapter editing; everywhere else it opens the reader and logs a click with the novel id.
        if (data instanceof DataNovelDetailWithUserInfo) {
            DataNovelDetailWithUserInfo novel = (DataNovelDetailWithUserInfo) data;
            if (isSelfPage() && isStory) {
                StoryChapterActivity.launch(getActivity(), novel.getNovelId());
            } else {
                NovelReaderLauncher.openNovelWithProgress(getContext(), novel.getNovelType(),
                        novel.getNovelId(), PAGE_NAME, false);
                trackNovelClick("consume", "novel_work_click", "1", novel.getNovelId());
            }
        }
    }

    private void showDeleteMenu(final long novelId, final int position) {
        // Action sheet with a single delete item and a cancel button; the delete item leads on to
        // the confirmation dialog.
        final ActionSheetDialog actionSheet = new ActionSheetDialog(getContext());
        actionSheet.setItems(new String[]{getContext().getString(R.string.common_delete)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        // An id of 0 just closes the sheet without asking to delete.
                        if (novelId != 0) {
                            showDeleteDialog(novelId, position);
                        }
                        break;
                }
                actionSheet.dismiss();
            }

        });
        actionSheet.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }
        });

        // The window position and animation are set before the sheet is shown.
        setDialogPosition(actionSheet);
        actionSheet.showSheet(true);
    }

    /**
     * 删除弹框
     */
    private void showDeleteDialog(final long novelId, final int position) {
        // Returns early when the fragment is detached or already destroyed, since the dialog needs
        // a live activity.
        if (getActivity() == null || getUI().isDestoryed()) {
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(getString(R.string.story_delete_role_dialog_title));
        confirmDialog.setContentText(getString(R.string.story_delete_novel_dialog_content));

        confirmDialog.setTextColor(AppContext.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        confirmDialog.setLeftButtonText(getString(R.string.story_delete_content_dialog_buttonleft));
        confirmDialog.setRightButtonText(getString(R.string.story_delete_content_dialog_buttonright));
        // Only confirming deletes: the presenter gets the novel id and the list position, and then
        // the dialog closes.
        confirmDialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirmClick(View v) {
                //删除
                ((MeNovelPresenter) getPresenter()).deleteNovel(novelId, position);
                confirmDialog.dismiss();

            }
        });
        confirmDialog.show();
    }

    /**
     * Applies the menu animation style and sets the window attributes' x to 0 and y to the display
     * height in pixels; getWindow() is used without a null check.
     */
    private static void setDialogPosition(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a page-show event, so returning to the page counts again.
        trackPageShow();
    }

    /**
     * 获取当前页面id
     *
     * @return id
     */
    @Override
    public String getCurrentPageId() {
        // The user's own page uses one id for both stories and favorites, while another user's
        // page is split into a story id and a collection id. For example, viewing someone else's
        // favorites gives youdu_hiscollectionlist.
        if (isSelfPage()) {
            return "youdu_mynovelist";
        } else if (isStory) {
            return "youdu_hisnovelist";
        } else {
            return "youdu_hiscollectionlist";
        }
    }

    /**
     * Same three cases as getCurrentPageId, each with a _show suffix, used only for the page-show
     * event.
     */
    private String getPageIdForShow() {
        if (isSelfPage()) {
            return "youdu_mynovelist_show";
        } else if (isStory) {
            return "youdu_hisnovelist_show";
        } else {
            return "youdu_hiscollectionlist_show";
        }
    }

    private void trackEvent(String eventName, String pageId, String activityId) {
    }

    private void trackPageShow(){
        // Page-show event with type 7, tagged with the current page id.
        AnalyticsBuilder.getInstance().createEvent("default", getPageIdForShow())
                .setCurrentPage(getCurrentPageId()).setType("7").send();
    }

    private void trackNovelClick(String pageId, String activityId, String eventName,
                                 long novel_id) {
        HashMap<String, String> busiData = new HashMap<>();
        // A novel id of 0 leaves the novel entry out, so the event is sent with an empty data map.
        if (novel_id != 0) {
            busiData.put("novel", String.valueOf(novel_id));
        }

        AnalyticsBuilder.getInstance().createEvent(pageId, activityId).setType(eventName)
                .setCurrentPage(getCurrentPageId()).setDataMap(busiData).send();
    }

}
