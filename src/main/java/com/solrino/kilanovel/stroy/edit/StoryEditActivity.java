/*
 * Runs the editing screen for one chapter's story content and shows the content items in a
 * RecyclerView. Users can type dialogue lines, upload images, and attach options, conditions,
 * formulas, jumps, endings and background media to an item through a per-item popup and a bottom
 * scene menu. The presenter owns the content list state, including the current item and its
 * position. The activity selects an item, asks the presenter to act on it, and then applies what
 * comes back through onDialogSaved, onDialogListLoaded and onDialogDeleted. Sub-screens are
 * started for a result, and onActivityResult matches their replies by the REQUEST_ codes. Before
 * launching, the fields optionIndex, editType and imageFromOption record which option, which
 * insert mode and which image path apply, and they are read again when the reply or upload
 * callback arrives.
 */
package com.solrino.kilanovel.stroy.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataDialogMaterial;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEditButton;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SpHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.helper.NovelPreviewHelper;
import com.solrino.kilanovel.stroy.StoryEditView;
import com.solrino.kilanovel.stroy.background.BgMusicManagerFragment;
import com.solrino.kilanovel.stroy.background.BgPicManagerActivity;
import com.solrino.kilanovel.stroy.chapter.StoryChapterActivity;
import com.solrino.kilanovel.stroy.contentedit.StoryContentEditActivity;
import com.solrino.kilanovel.stroy.ending.NovelEndingSettingActivity;
import com.solrino.kilanovel.stroy.role.StoryRoleManagerActivity;
import com.solrino.kilanovel.stroy.role.StoryRoleUtils;
import com.solrino.kilanovel.user.login.event.RolesUpdatedEvent;
import com.solrino.kilanovel.view.FuncGuideLayout;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.utils.device.KeyboardHeightUtil;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.extendmenu.ExtendMenuItem;
import com.solrino.library.view.extendmenu.UxExtendMenuListener;
import com.solrino.library.view.extendmenu.UxExtendMenuNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧情编辑
 */
public class StoryEditActivity extends BasePhotoMVPActivity<StoryEditPresenter> implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, StoryEditView, PendantClickListener,
        OptionPopupListener.Listener, UxExtendMenuListener {

    /**
     * Input for new dialogue lines; the IME send action in onEditorAction turns its text into a
     * saved item, and onDialogSaved clears it after a text item is inserted.
     */
    private EditText storyEditText;
    /**
     * True when the image picker was opened from an item's popup, so the upload replaces that
     * item's image; false when opened from the bottom image button, so the upload adds a new item.
     * The upload callback resets it to false after use.
     */
    private boolean imageFromOption = false;
    /**
     * Scene menu grid (set to 1 row by 4 columns) shown in place of the bottom bars; its clicks
     * arrive in onExtendMenuClick.
     */
    private UxExtendMenuNew extendMenu;

    /**
     * Option the current popup or scene menu acts on, or -1 when acting on a whole item. It is set
     * by showEditDialogPopWindow and the expand button, and read later by the branch, ending and
     * formula result handlers and by the jump and ending menu entries.
     */
    private int optionIndex;
    /**
     * Hidden together with roleListGroup by showSceneMenu when it is opened from a popup;
     * hideSceneMenu shows both again.
     */
    private RelativeLayout optionsMenuLayout; // 选项菜单父布局
    private LinearLayout roleListGroup; // 底部角色列表父布局
    private View rolelistSettingsView; // 添加角色
    private View roleListImageView; // 图片导入
    /**
     * Toggles the scene menu and also serves as the anchor for the choice guide overlay.
     */
    private View expandMoreView;
    /**
     * Holds the displayed items; positions in it are the positions passed to the presenter's
     * selectContent.
     */
    private StoryEditAdapter adapter;

    /**
     * Supplies the selected role for new dialogue and images, and the full role list passed to the
     * content editor and branch screens.
     */
    private StoryEditRoleListView roleListView;
    private RecyclerView contentRecycler;

    private TitleBar titleBar;
    /**
     * Visible while a save is in progress; onEditorAction ignores the send key during that time.
     */
    private ProgressBar saveProgress;

    /**
     * Overlay for the one-time feature guides; tapping it hides it and advances to the next guide.
     */
    private FuncGuideLayout funcGuideLayout;

    /**
     * Remote path from the latest successful upload; cleared in imageCallBack so a new pick never
     * reuses an old path.
     */
    private String uploadedImageUrl;
    private int editType; // 1\修改 2\新增节点 3\新增选择

    /**
     * Covers the screen during saves; its empty click listener swallows taps.
     */
    private View loadingMask;

    /**
     * Bundle key for the serialized role list in the launch intent; the upload callback also uses
     * it as a log tag.
     */
    public static final String ROLE_LIST_KEY = "Android_StoryEditActivity";
    private static final String LOG_TAG = "StoryEditActivity";
    public static final String NOVEL_ID_KEY = "novelId";
    public static final String CHAPTER_ID_KEY = "chapterId";
    public static final String CHAPTER_TYPE_KEY = "chapterType";
    public static final String NOVEL_TYPE_KEY = "novelType";
    public static final String BRANCH_TITLE_KEY = "branchTitle";
    public static final String BRANCH_SUBTITLE_KEY = "branchSubtitle";
    public static final String OPTIONS_ID_KEY = "optionsId";
    public static final String PARENT_CHAPTER_ID_KEY = "parentChapterId";
    /**
     * Request codes that onActivityResult switches on; each code selects which extras are read
     * from the reply.
     */
    public static final int REQUEST_EDIT_CONTENT = 2;
    public static final int REQUEST_BG_PIC = 3;
    public static final int REQUEST_BG_MUSIC= 4;
    public static final int REQUEST_BRANCH = 5;
    public static final int REQUEST_ENDING = 6;
    public static final int REQUEST_FORMULA = 7;
    public static final int REQUEST_CONDITION = 8;

    /**
     * Cap for the popup's add-option actions. With 9 options one more may be added to reach 10;
     * with 10 a warning is shown and nothing is added.
     */
    private static final int MAX_OPTION_COUNT = 10;

    @Override
    protected BasePresenter createPresenter() {
        // Returns the presenter made by createPresenterInstance, which receives the launching
        // Intent.
        return StoryEditActivity.this.createPresenterInstance();
    }

    /**
     * Launches the editor without waiting for a result, and only when the network is available;
     * otherwise it only shows a toast. Roles travel as a Serializable list together with the ids
     * and the two type ints.
     */
    public static void start(Context context, long novelId, long chapterId, ArrayList<DataStoryRoleBean> roles, int chapterType, int novelType) {
        if (DensityUtil.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, StoryEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROLE_LIST_KEY, roles);
            bundle.putLong(NOVEL_ID_KEY, novelId);
            bundle.putLong(CHAPTER_ID_KEY, chapterId);
            bundle.putInt(CHAPTER_TYPE_KEY, chapterType);
            bundle.putInt(NOVEL_TYPE_KEY, novelType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context.getString(R.string.publish_live_net_disconnect));
        }
    }

    /**
     * Result-returning variant that also carries the branch title, subtitle, option id and parent
     * chapter id. The popup's branch action uses it with REQUEST_BRANCH, and the child later
     * replies through finishWithResult with its chapter id under "BranchId".
     */
    public static void start(Activity activity, int requestCode, long novelId, long chapterId, ArrayList<DataStoryRoleBean> roles, int
            chapterType, int novelType, String branchTitle, String branchSubtitle, int optionsId, long parentChapterId) {

        if (DensityUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, StoryEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROLE_LIST_KEY, roles);
            bundle.putLong(NOVEL_ID_KEY, novelId);
            bundle.putLong(CHAPTER_ID_KEY, chapterId);
            bundle.putInt(CHAPTER_TYPE_KEY, chapterType);
            bundle.putInt(NOVEL_TYPE_KEY, novelType);
            bundle.putString(BRANCH_TITLE_KEY, branchTitle);
            bundle.putString(BRANCH_SUBTITLE_KEY, branchSubtitle);
            bundle.putInt(OPTIONS_ID_KEY, optionsId);
            bundle.putLong(PARENT_CHAPTER_ID_KEY, parentChapterId);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.show(activity.getString(R.string.publish_live_net_disconnect));
        }
    }

    /**
     * Last keyboard height reported by KeyboardHeightUtil; showEditDialogPopWindow adds it to the
     * popup's vertical position.
     */
    private int keyboardHeight;

    @Override
    protected void onCreateExecute(Bundle bundle) {
        // The steps run in order: initViews creates the adapter and finds the views that
        // bindListeners then wires, and loading comes last so any data callback finds the adapter
        // ready.
        setContentView(R.layout.activity_story_edit);
        initViews();
        bindListeners();
        loadDataIfNeeded();
    }

    protected StoryEditPresenter createPresenterInstance() {
        return new StoryEditPresenter(this, getIntent());
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Calls loadData only when the presenter's hasLoadedData returns true. The same method is
     * reused as the retry action in onLoadError and when the ending screen returns no ending.
     */
    private void loadDataIfNeeded() {
        if (getPresenter().hasLoadedData()) {
            getPresenter().loadData();
        }
    }

    private void initViews() {
        // 标题栏
        initTitleBar();

        // The role bar is first cleared with a null list; refreshRoleList below fills it only when
        // the presenter has roles.
        roleListView = (StoryEditRoleListView) findViewById(R.id.ll_rolelist_content);
        roleListView.setRoleList(null, -1L);

        contentRecycler = (RecyclerView) findViewById(R.id.rv_story_editcontent);
        // A vertical LinearLayoutManager is needed later, because showDialogueGuideIfMatched casts
        // the layout manager to LinearLayoutManager.
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));

        rolelistSettingsView = findViewById(R.id.iv_rolelist_settings);
        roleListImageView = findViewById(R.id.iv_rolelist_image);
        expandMoreView = findViewById(R.id.iv_expand_more);
        storyEditText = (EditText) findViewById(R.id.et_story_edit);


        // 剧情列表
        adapter = new StoryEditAdapter(this, this);

        // The adapter gets the activity both as context and as its listener, and bindListeners
        // adds the popup and edit callbacks to it.
        contentRecycler.setAdapter(adapter);

        refreshRoleList();

        // Puts focus on the input at startup; focusTitleBar later moves it away when a guide is
        // pending.
        storyEditText.requestFocus();

        extendMenu = (UxExtendMenuNew) findViewById(R.id.em_extend_menu);

        optionsMenuLayout = (RelativeLayout) findViewById(R.id.rl_options_menu);
        roleListGroup = (LinearLayout) findViewById(R.id.ll_story_rolelist_group);
        funcGuideLayout = (FuncGuideLayout) findViewById(R.id.funcGuidLayout);

        saveProgress = (ProgressBar) findViewById(R.id.pb_save_dialog_loading);
        loadingMask = findViewById(R.id.loading_mask);

        // Must run after extendMenu is looked up above, or the call would hit a null field.
        initExtendMenu();
    }

    private void initTitleBar() {
        // Chapter types 1 and 2 get a close icon and a visible preview button. Other types keep
        // the default left button and an invisible preview. The center shows branch titles for
        // types 3 and 4 and the fixed editor title for all others.
        titleBar = (TitleBar) findViewById(R.id.titlebar_story_edit);

        //右侧预览
        titleBar.setShowRight(4);

        // Inflated with no parent, so the TitleBar is what places it.
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_story_edit_title_right, null);
        TextView novelEditPreview = (TextView) rightView.findViewById(R.id.tv_novel_edit_title_preview);
        novelEditPreview.setOnClickListener(this);
        titleBar.setCustomRightView(rightView);

        if (getPresenter().getChapterType() == 1 || getPresenter().getChapterType() == 2) {
            novelEditPreview.setVisibility(View.VISIBLE);
            // 左侧显示关闭按钮
            titleBar.setShowLeft(4);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_shut_down);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A left margin of 12 dp is converted to pixels for the close icon.
            params.setMargins(DensityUtil.dip2px(this, 12), 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The close icon follows the same exit path as the back key, so the result and
                    // chapter-list handling are shared.
                    finishWithResult();
                }
            });
            titleBar.setCustomLeftView(imageView);

        } else {
            titleBar.setShowLeft(0);
            // INVISIBLE keeps the preview's space in the bar, unlike GONE.
            novelEditPreview.setVisibility(View.INVISIBLE);
        }

        //标题
        View centerView = LayoutInflater.from(this).inflate(R.layout.layout_story_edit_title_center, null);
        TextView upTitle = (TextView) centerView.findViewById(R.id.tv_title_up);
        TextView downTitle = (TextView) centerView.findViewById(R.id.tv_title_down);
        // Types 3 and 4 are the values the popup's branch action computes for a child editor, so
        // branch screens show the option or condition text passed in the intent.
        if (getPresenter().getChapterType() == 3 || getPresenter().getChapterType() == 4) {
            // An empty title or subtitle leaves the layout's own default text in place.
            if (!TextUtils.isEmpty(getPresenter().getBranchTitle())) {
                upTitle.setText(getPresenter().getBranchTitle());
            }
            if (!TextUtils.isEmpty(getPresenter().getBranchSubtitle())) {
                downTitle.setText(getPresenter().getBranchSubtitle());
            }
            downTitle.setVisibility(View.VISIBLE);
        } else {
            upTitle.setText(getString(R.string.story_edit_titile));
            downTitle.setVisibility(View.GONE);
        }
        titleBar.setCustomCenterView(centerView);
    }

    private void initExtendMenu() {
        extendMenu.setMenuRowAndColumn(1, 4);
    }

    // 底部角色列表
    private void refreshRoleList() {
        // Gives the role bar the list returned by StoryRoleUtils.copyRoleList instead of the
        // presenter's list object. If the presenter has no roles, or the copy is null, the bar
        // keeps whatever it showed before.
        ArrayList<DataStoryRoleBean> rolesList = getPresenter().getRoleList();
        if (rolesList != null) {
            ArrayList<DataStoryRoleBean> copyRolesList = StoryRoleUtils.copyRoleList(rolesList);
            if (copyRolesList != null) {
                roleListView.setRoleList(copyRolesList, -1L);
            }
        }
    }

    /**
     * One shared Runnable, so the same guide check can be posted from onResume and from each data
     * load.
     */
    private Runnable funcGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showFuncGuide();
        }
    };

    private void bindListeners() {

        // The adapter reports popup requests and pendant clicks back to this activity, which
        // implements both listener types.
        adapter.setOptionPopupListener(this);
        adapter.setEditView(this);
        storyEditText.setOnEditorActionListener(this);
        storyEditText.addTextChangedListener(this);

        storyEditText.setOnClickListener(this);
        storyEditText.setOnFocusChangeListener(this);

        extendMenu.setOnMenuClickListener(this);
        // 新手引导
        funcGuideLayout.setOnClickListener(this);

        expandMoreView.setOnClickListener(this);
        rolelistSettingsView.setOnClickListener(this);
        roleListImageView.setOnClickListener(this);

        // Any touch on the list closes the keyboard and the scene menu. Returning false lets the
        // RecyclerView still scroll and deliver item clicks.
        contentRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                hideSceneMenu();
                return false;
            }
        });

        titleBar.setLeftOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finishWithResult();
            }
        });

        // Records each keyboard height change. When the keyboard opens (state true) while the
        // scene menu is showing, the menu is closed so the two never share the bottom of the
        // screen.
        KeyboardHeightUtil.register(this, new KeyboardHeightUtil.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean state) {
                StoryEditActivity.this.keyboardHeight = keyboardHeight;
                if (state && extendMenu.getVisibility() != View.GONE) {
                    hideSceneMenu();
                }
            }
        });

        // 加载遮罩拦截点击
        loadingMask.setOnClickListener(new View.OnClickListener() {
            // The empty handler consumes taps on the mask so views under it get no clicks during a
            // save.
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 新手引导
        showGuideIfNeeded();

        // When the presenter's flag is false, loadDataIfNeeded does not load, so no list callback
        // will post the guide; it is posted here after 100 ms instead.
        if (!getPresenter().hasLoadedData()) {
            contentRecycler.postDelayed(funcGuideRunnable, 100);
        }
    }

    private void showGuideIfNeeded() {
        // Novel type 3 with chapter type 2 checks three guide flags in turn. Novel type 3 with
        // chapter type 1 checks only the condition-formula flag, and other novel types check the
        // background flag. If any checked flag is unset, focus moves to the title bar and the
        // keyboard hides.
        if (getPresenter().getNovelType() == 3) {
            if (getPresenter().getChapterType() == 2) {
                if (!((boolean) SpHelper.get(this, "PrefsAvgNovelPreviewGuide", false))) {
                    focusTitleBar();
                } else if (!((boolean) SpHelper.get(this, "PrefsAvgNovelAddConditionFormulaGuide", false))) {
                    focusTitleBar();
                } else if (!((boolean) SpHelper.get(this, "PrefsAvgNovelAddDialogueGuide", false))) {
                    focusTitleBar();
                }
            } else if (getPresenter().getChapterType() == 1) {
                if (!((boolean) SpHelper.get(this, "PrefsAvgNovelAddConditionFormulaGuide", false))) {
                    focusTitleBar();
                }
            }
        } else {
            if (!((boolean) SpHelper.get(this, "PrefsAddBgGuide", false))) {
                focusTitleBar();
            }
        }
    }

    private void focusTitleBar() {
        // The title bar must be made focusable in touch mode first, or requestFocus would not take
        // focus away from the input.
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        hideKeyboard();
    }

    private void showFuncGuide() {
        // Novel type 3 uses the three-step guide chain; other types have a single background
        // guide.
        boolean isAvggame = getPresenter().getNovelType() == 3;
        if (isAvggame) {
            showAvgFuncGuide();
        } else {
            showNormalFuncGuide();
        }
    }

    private void showAvgFuncGuide() {
        // The chain follows a fixed order: preview dialog (start chapter only), then the choice
        // guide, then the dialogue guide. Each step sets its flag when shown, so the next call to
        // showFuncGuide moves to the next step. For example, tapping the preview dialog calls
        // showFuncGuide again, finds its flag set, and shows the choice guide.
        boolean isPreviewGuideShowed = (boolean) SpHelper.get(this, "PrefsAvgNovelPreviewGuide", false);
        boolean isStartChapter = getPresenter().getChapterType() == 2;

        if (!isPreviewGuideShowed && isStartChapter) {
            showAvgPreviewGuide();
        } else {
            boolean isAddChoiceGuideShowed = (boolean) SpHelper.get(this,
                    "PrefsAvgNovelAddConditionFormulaGuide", false);
            Logger.e(LOG_TAG, "showFuncGuideForAvg isAddChoiceGuideShowed = " + isAddChoiceGuideShowed);
            if (!isAddChoiceGuideShowed) {
                showAvgChoiceGuide();
            } else {
                boolean isEditDialogueShowed = (boolean) SpHelper.get(this,
                        "PrefsAvgNovelAddDialogueGuide", false);
                Logger.e(LOG_TAG, "showFuncGuideForAvg isEditDialogueShowed = " + isEditDialogueShowed);
                if (!isEditDialogueShowed) {
                    // The dialogue guide may still be skipped here when the list has fewer than 4
                    // items; showDialogueGuideIfMatched is also called again after each sent line.
                    showDialogueGuideIfMatched();
                }
            }
        }
    }

    private void showAvgPreviewGuide() {
        // The flag is written right after show, so the dialog is not shown again even if it is
        // closed without tapping its content.
        final ConfirmDialog previewDialog = new ConfirmDialog(this, 0);
        previewDialog.hideButtons();
        previewDialog.setTitleText(getResources().getString(R.string.kindly_reminder));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_avg_novel_preview_func_guide, null, false);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewDialog.dismiss();
                // Dismissing before calling showFuncGuide keeps the next guide from opening over
                // this dialog.
                showFuncGuide();
            }
        });
        previewDialog.setCustomView(dialogView);
        previewDialog.show();
        SpHelper.put(this, "PrefsAvgNovelPreviewGuide", true);
    }

    private void showAvgChoiceGuide() {
        funcGuideLayout.setVisibility(View.VISIBLE);
        // The guide anchors on the expand-more button, with the explanation image lifted 180 dp
        // above the anchor and aligned right.
        Drawable anchorPic = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorPic);
        Drawable funcGuidePic = getResources().getDrawable(R.drawable.icon_func_guide_avg_novel_add_more_choice);
        funcGuideLayout.setFuncIntroduceImage(funcGuidePic);
        RelativeLayout.LayoutParams layoutParams = funcGuideLayout.getFuncAnchorParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);
        layoutParams.topMargin = DensityUtil.dip2px(this, -180);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        funcGuideLayout.showGuideInWindow(expandMoreView, layoutParams);
        // Setting the flag here means the overlay appears once; tapping it is handled in onClick,
        // which hides it and re-runs the chain.
        SpHelper.put(this, "PrefsAvgNovelAddConditionFormulaGuide", true);
    }

    private void showNormalFuncGuide() {
        // Only one guide exists for these novels, and its flag is set when it is shown.
        boolean isAddChoiceGuideShowed = (boolean) SpHelper.get(this, "PrefsAddBgGuide", false);
        Logger.e(LOG_TAG, "showFuncGuideForNormal isAddChoiceGuideShowed = " + isAddChoiceGuideShowed);
        if (!isAddChoiceGuideShowed) {
            showNormalChoiceGuide();
        }
    }

    private void showNormalChoiceGuide() {
        funcGuideLayout.setVisibility(View.VISIBLE);
        Drawable anchorPic = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorPic);
        Drawable funcGuidePic = getResources().getDrawable(R.drawable.icon_func_guide_normal_novel_add_more_choice);
        funcGuideLayout.setFuncIntroduceImage(funcGuidePic);
        RelativeLayout.LayoutParams layoutParams = funcGuideLayout.getFuncAnchorParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);
        layoutParams.topMargin = DensityUtil.dip2px(this, -180);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        funcGuideLayout.showGuideInWindow(expandMoreView, layoutParams);
        // Same layout as the choice guide for type 3 novels, but with its own image and preference
        // flag.
        SpHelper.put(this, "PrefsAddBgGuide", true);
    }

    // 显示extendmenu，选项时隐藏roleListGroup/optionsMenuLayout
    private void showSceneMenu(boolean isOption, int clickType, int optionIndex) {
        // With isOption true (called from a popup), both bottom bars hide and the item already
        // selected by the popup stays the target. With false (the expand button), the last item is
        // selected whenever the bars are showing and the list is not empty, so inserts go after
        // the end.
        if (isOption) {
            optionsMenuLayout.setVisibility(View.GONE);
            roleListGroup.setVisibility(View.GONE);
        } else {
            // Both bars visible means the menu was not already open from a popup that hid them, so
            // the popup's selection is not overwritten.
            if (adapter.getItemCount() > 0 && optionsMenuLayout.getVisibility() != View.GONE && roleListGroup.getVisibility() !=
                    View.GONE) {
                getPresenter().selectContent(adapter.getItem(adapter.getItemCount() - 1), adapter.getItemCount() - 1);
            }
        }
        List<ExtendMenuItem> menuItems;
        DataStoryContentItemBean selectedContent = getPresenter().getCurrentContent();
        if (selectedContent != null) {
            int contentType = selectedContent.getContentType();
            // The presenter builds the menu entries from the click type, the selected item's
            // content type and the option index.
            menuItems = getPresenter().getSceneMenus(clickType, contentType, optionIndex);
        } else {
            // With no selected item (for example an empty list) the menu falls back to the
            // arguments 0, 0 and -1.
            menuItems = getPresenter().getSceneMenus(0, 0, -1);
        }
        extendMenu.setMenus(menuItems);
        extendMenu.setVisibility(View.VISIBLE);
        Logger.e(LOG_TAG, "sceneMenu clickType :" + clickType);
    }

    // 隐藏extendmenu
    private void hideSceneMenu() {
        if (extendMenu.getVisibility() != View.GONE) {
            // The bars are restored only when both are not visible, which matches the state
            // showSceneMenu(true, ...) leaves them in.
            if (optionsMenuLayout.getVisibility() != View.VISIBLE && roleListGroup.getVisibility() != View.VISIBLE) {
                optionsMenuLayout.setVisibility(View.VISIBLE);
                roleListGroup.setVisibility(View.VISIBLE);
            }
            extendMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult and is consumed, so the parent always gets a
        // RESULT_OK reply and chapter types 1 and 2 return to the chapter list.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_novel_edit_title_preview: //预览
                // Preview needs at least one item; with an empty list only a warning is shown.
                if (adapter.getDataList().size() > 0) {
                    NovelPreviewHelper.start(this, getPresenter().getNovelType(), getPresenter().getNovelId(), getPresenter().getChapterId());
                } else {
                    ToastUtils.showWarning(getString(R.string.novel_edit_preview_none_toast));
                }
                break;
            case R.id.iv_rolelist_settings: //添加角色图标
                StoryRoleManagerActivity.start(this, 1, getPresenter().getNovelId(), -1L, getPresenter()
                        .getChapterType(), false);
                break;
            case R.id.iv_rolelist_image: //图片
                // Marks the upload as a new image and selects the last item so the presenter
                // places the new image after it. The selection runs right after the picker is
                // opened and before the asynchronous upload returns.
                imageFromOption = false;
                prepareImageUriAndShowChoiceDialog(false);
                if (adapter.getItemCount() > 0) {
                    getPresenter().selectContent(adapter.getItem(adapter.getItemCount() - 1), adapter.getItemCount() - 1);
                }
                break;
            case R.id.iv_expand_more: //拓展菜单图标
                // editType 3 and optionIndex -1 make the menu act on the whole selected item in
                // insert-after mode, unlike the popup, which sets both itself.
                editType = 3;
                optionIndex = -1;
                if (extendMenu.getVisibility() == View.VISIBLE) {
                    hideSceneMenu();
                    showKeyboard();
                } else {
                    hideKeyboard();
                    // The menu opens 50 ms after the keyboard hide request, with click type 1 and
                    // no option.
                    extendMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSceneMenu(false, 1, -1);
                        }
                    }, 50);
                }
                break;
            case R.id.et_story_edit:
                // Tapping the input scrolls to the last item 300 ms later.
                contentRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 300);
                break;
            case R.id.funcGuidLayout: //新手引导
                // The overlay is hidden and the guide chain asked for its next step, whose own
                // flag decides whether anything more is shown.
                funcGuideLayout.setVisibility(View.INVISIBLE);
                showFuncGuide();
                break;
            default:
                break;
        }
    }

    private void scrollToBottom() {
        // Does nothing on an empty list, since position -1 is not valid for scrollToPosition.
        if (adapter.getItemCount() > 0) {
            contentRecycler.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result;
        // While a save is showing, returning false leaves the key to default handling and nothing
        // new is queued.
        if (saveProgress.getVisibility() == View.VISIBLE) {
            result = false;
            return result;
        }

        // Only the send action with non-empty text saves. The last item is selected first so the
        // presenter inserts the new line after it with the role currently selected in the bar; the
        // text is trimmed before saving.
        if (v == storyEditText && actionId == EditorInfo.IME_ACTION_SEND) {
            if (!TextUtils.isEmpty(storyEditText.getText())) {
                String content = storyEditText.getText().toString().trim();
                if (adapter.getItemCount() > 0) {
                    getPresenter().selectContent(adapter.getItem(adapter.getItemCount() - 1), adapter.getItemCount() - 1);
                }
                getPresenter().saveNewDialog(roleListView.getSelectedData(), content);
                showDialogueGuideIfMatched();
            }
        }
        // Every other action and key is reported as handled.
        result = true;
        return result;
    }

    private void showDialogueGuideIfMatched() {
        try {
            // Runs only for novel type 3 once the list holds at least 4 items and the dialogue
            // guide flag is unset. It hides the keyboard and then, 600 ms later, picks a target
            // inside the last completely visible row.
            if (getPresenter().getNovelType() == 3) {
                List<DataStoryContentItemBean> dataList = adapter.getDataList();
                if (dataList == null || dataList.size() < 4) {
                    return;
                }

                boolean isEditDialogueShowed = (boolean) SpHelper.get(this, "PrefsAvgNovelAddDialogueGuide", false);
                if (isEditDialogueShowed) {
                    Logger.e(LOG_TAG, "showEditDialogueFuncGuideIfMatchCondition isEditDialogueShowed true");
                } else {
                    hideKeyboard();
                    funcGuideLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) contentRecycler.getLayoutManager();
                            int firstPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            // getChildAt counts attached children from the first visible row, so
                            // the index is the last row minus the first. For example, first 5 and
                            // last 9 give child 4.
                            View view = contentRecycler.getChildAt(lastPosition - firstPosition);
                            if (view != null) {
                                RecyclerView.ViewHolder viewHolder = contentRecycler.getChildViewHolder(view);

                                if (viewHolder != null) {
                                    // The guide anchors on whichever part of the row is visible.
                                    // For dialogue rows, the option area is tried first, then the
                                    // condition area, then the plain text.
                                    if (viewHolder instanceof StoryEditAdapter.ImageViewHolder) {
                                        StoryEditAdapter.ImageViewHolder holder = (StoryEditAdapter.ImageViewHolder)
                                                viewHolder;
                                        if (holder.imageView.getVisibility() == View.VISIBLE) {
                                            showDialogueGuide(holder.imageView);
                                        }
                                    } else if (viewHolder instanceof StoryEditAdapter.DialogueViewHolder) {
                                        StoryEditAdapter.DialogueViewHolder holder = (StoryEditAdapter.DialogueViewHolder)
                                                viewHolder;
                                        if (holder.optionLayout.getVisibility() == View.VISIBLE) {
                                            showDialogueGuide(holder.optionText);
                                        } else if (holder.conditionLayout.getVisibility() == View.VISIBLE) {
                                            showDialogueGuide(holder.conditionText);
                                        } else if (holder.dialogueLayout.getVisibility() == View.VISIBLE) {
                                            showDialogueGuide(holder.dialogueText);
                                        }
                                    } else if (viewHolder instanceof StoryEditAdapter.OptionViewHolder) {
                                        StoryEditAdapter.OptionViewHolder holder = (StoryEditAdapter.OptionViewHolder)
                                                viewHolder;
                                        if (holder.optionView.getVisibility() == View.VISIBLE) {
                                            showDialogueGuide(holder.optionView);
                                        }
                                    }
                                }
                            }

                        }
                    }, 600);
                }
            }
        } catch (Exception e) {
            // Any failure while locating the row is logged and the guide is skipped; the flag
            // stays unset, so it can be tried again later.
            e.printStackTrace();
            Logger.e(LOG_TAG, "showEditDialogueFuncGuideIfMatchCondition e = " +
                    e.getMessage());
        }
    }

    private void showDialogueGuide(View view) {
        funcGuideLayout.setVisibility(View.VISIBLE);
        Drawable anchorPic = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorPic);
        Drawable funcGuidePic = getResources().getDrawable(R.drawable.icon_func_guide_avg_novel_dialogue_edit);
        funcGuideLayout.setFuncIntroduceImage(funcGuidePic);
        RelativeLayout.LayoutParams layoutParams = funcGuideLayout.getFuncAnchorParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);
        // The explanation image is lifted 267 dp above the anchor, more than the 180 dp used by
        // the menu guides.
        layoutParams.topMargin = DensityUtil.dip2px(this, -267);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        funcGuideLayout.showGuideInWindow(view, layoutParams);
        SpHelper.put(this, "PrefsAvgNovelAddDialogueGuide", true);
    }

    private void updateCurrentImage(String imgUrl, int imgWidth, int imgHeight) {
        // Overwrites the selected item's image with the uploaded path and the decoded size, stamps
        // the update time and saves it. Nothing happens when there is no selected item.
        DataStoryContentItemBean contentItemBean = getPresenter().getCurrentContent();
        if (contentItemBean != null) {
            contentItemBean.setImageUrl(imgUrl);
            contentItemBean.setWidth(imgWidth);
            contentItemBean.setHeight(imgHeight);
            contentItemBean.setUpdateTime(System.currentTimeMillis());
            getPresenter().saveContent(contentItemBean);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Scrolls to the last item before each text change, so typing keeps the end of the list in
        // view.
        scrollToBottom();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the input's window token, so the keyboard closes no matter which view in the window
        // holds focus.
        InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(storyEditText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // Asks the input method to show for storyEditText; used when the expand button closes the
        // scene menu.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(storyEditText, 0);
    }

    /**
     * @param option 选项序号
     */
    private void showEditDialogPopWindow(final View anchorView, final View popAnchor, final int contentType, final int
            dialogPosition, final int option) {
        // Records the option as optionIndex and selects the item at dialogPosition in the
        // presenter, so each later action and result works on that item. The anchor stays selected
        // until the popup is dismissed. The buttons come from the presenter for this content type
        // and option, and each button's type number picks a branch in the listener below.
        optionIndex = option;
        getPresenter().selectContent(adapter.getItem(dialogPosition), dialogPosition);
        anchorView.setSelected(true);
        View contentView = View.inflate(this, R.layout.pop_story_content, null);
        final FlowTagLayout flowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.fl_story_edit_button);
        OptionButtonAdapter buttonAdapter = new OptionButtonAdapter();
        List<DataNovelEditButton> editButtons = getPresenter().getEditButtons(contentType, option);
        flowTagLayout.setTagAdapter(buttonAdapter);
        buttonAdapter.setData(editButtons);
        // The popup is focusable, so it takes key and touch input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the focusable popup can be closed by touching outside
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 弹窗背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.9f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        // The button grid is measured at full screen width with unbounded height, to learn its
        // height before the popup is shown.
        flowTagLayout.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(StoryEditActivity.this), View.MeasureSpec
                .EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenWidth = DensityUtil.getScreenWidth(StoryEditActivity.this);
        int height = flowTagLayout.getMeasuredHeight(); //获取measure后flowTagLayout的高度
        int[] location = new int[2];
        popAnchor.getLocationOnScreen(location);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                anchorView.setSelected(false);
            }
        });
        //添加缩放效果
        popupWindow.setAnimationStyle(R.style.scale_window);
        // x centres a screen-wide popup on the anchor, and y places it above the anchor, adjusted
        // by keyboardHeight and lifted by a further 132 px. For example, an anchor at x 300 and
        // width 200 on a 1080 px screen gives 300 + 100 - 540 = -140. A top of 1200, height 300
        // and no keyboard gives y = 768.
        popupWindow.showAtLocation(popAnchor, Gravity.NO_GRAVITY, location[0] + popAnchor.getWidth() / 2 - screenWidth / 2,
                location[1] - height + keyboardHeight - 44 * 3);
        final int clickType = 1;
        final DataStoryContentItemBean contentItemBean = getPresenter().getCurrentContent();
        // The button listener is attached only when an item is selected; otherwise the buttons
        // show but do nothing.
        if (contentItemBean != null) {
            // Works on a new list filled from the item's options (type 4) or its condition's
            // options (type 5), and stays empty for other types. Changes reach the item only
            // through setOptionsList.
            final ArrayList<DataOptions> dataOptionses = new ArrayList<>();
            if (contentType == 4 && contentItemBean.getOptionsList() != null) {
                dataOptionses.addAll(contentItemBean.getOptionsList());
            } else if (contentType == 5 && contentItemBean.getCondition() != null &&
                    contentItemBean.getCondition().getOptionsList() != null) {
                dataOptionses.addAll(contentItemBean.getCondition().getOptionsList());
            }
            // 弹窗按钮点击
            buttonAdapter.setOnItemSelectListener(new OptionButtonAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(int type) {
                    switch (type) {
                        case 1:
                            // Edit: image items (type 2) re-open the picker in replace mode,
                            // condition items (type 5) open the condition dialog with the existing
                            // formula and goods ids, and every other type opens the content editor
                            // in mode 1.
                            editType = clickType;
                            if (contentType == 2) {
                                imageFromOption = true;
                                prepareImageUriAndShowChoiceDialog(false);
                            } else if (contentType == 5) {
                                DataCondition condition = contentItemBean.getCondition();
                                if (condition != null) {
                                    getPresenter().showConditionDialog(StoryEditActivity.this, condition
                                            .getConditionFormula(), condition.getGoodsIdList(), clickType);
                                }
                            } else {
                                StoryContentEditActivity.start(StoryEditActivity.this, REQUEST_EDIT_CONTENT, clickType,
                                        getPresenter().getNovelId(), getPresenter().getChapterId(),
                                        contentItemBean.getDialogId(), contentItemBean.getRoleId(), option, roleListView
                                                .getAllRoles(), contentItemBean);
                            }
                            popupWindow.dismiss();
                            break;
                        case 2:
                            // For type 3 novels with a valid option on an option item, a blank
                            // option is inserted before the clicked one. For example, [A, B, C]
                            // with option 1 becomes [A, new, B, C]. Other type 3 cases open the
                            // scene menu with click type 2, and other novels open the content
                            // editor in mode 2.
                            editType = 2;
                            if (getPresenter().getNovelType() == 3) {
                                if (contentType == 4 && option >= 0 && option <=
                                        dataOptionses.size() - 1) {
                                    if (dataOptionses.size() >= MAX_OPTION_COUNT) {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_optionlist_full_toast));
                                    } else {
                                        dataOptionses.add(option, new DataOptions());
                                        contentItemBean.setOptionsList(dataOptionses);
                                        getPresenter().saveContent(contentItemBean);
                                    }
                                } else {
                                    showSceneMenu(true, 2, option);
                                }
                            } else {
                                StoryContentEditActivity.start(StoryEditActivity.this, REQUEST_EDIT_CONTENT, 2,
                                        getPresenter().getNovelId(), getPresenter().getChapterId(),
                                        contentItemBean
                                                .getDialogId(), -1L, -1, roleListView.getAllRoles(), null);
                            }
                            popupWindow.dismiss();
                            break;
                        case 3:
                            // For type 3 novels with a valid option, a blank option is appended at
                            // the end whatever option was clicked. For example, [A, B, C] becomes
                            // [A, B, C, new]. The other paths match case 2 but use mode 3.
                            editType = 3;
                            if (getPresenter().getNovelType() == 3) {
                                if (contentType == 4 && option >= 0 && option <=
                                        dataOptionses.size() - 1) {
                                    if (dataOptionses.size() >= MAX_OPTION_COUNT) {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_optionlist_full_toast));
                                    } else {
                                        dataOptionses.add(new DataOptions());
                                        contentItemBean.setOptionsList(dataOptionses);
                                        getPresenter().saveContent(contentItemBean);
                                    }
                                } else {
                                    showSceneMenu(true, 3, option);
                                }
                            } else {
                                StoryContentEditActivity.start(StoryEditActivity.this, REQUEST_EDIT_CONTENT, 3,
                                        getPresenter().getNovelId(), getPresenter().getChapterId(),
                                        contentItemBean
                                                .getDialogId(), -1L, -1, roleListView.getAllRoles(), null);
                            }

                            popupWindow.dismiss();
                            break;
                        case 4: //插入拓展菜单
                            // Opens the scene menu from the popup, which hides both bottom bars
                            // and targets the selected item.
                            showSceneMenu(true, 4, option);
                            popupWindow.dismiss();
                            break;
                        case 5: //跳转本章
                            // The target chapter comes from the clicked option, or from the item's
                            // own target when no option applies, and is 0 when neither has one. An
                            // option already pointing to a branch cannot get an in-chapter jump.
                            long targetChapterId = 0L;
                            if (option >= 0 && option <= dataOptionses.size() - 1 && dataOptionses.get(option) != null) {
                                if (dataOptionses.get(option).getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
                                    if (contentType == 4) {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_chapter_jump_toast_option));
                                    } else {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_chapter_jump_toast_condition));
                                    }
                                    // break leaves the switch early, so the popup stays open after
                                    // the warning.
                                    break;
                                } else {
                                    targetChapterId = dataOptionses.get(option).getTargetChapterId();
                                }
                            } else {
                                if (contentItemBean.getTargetResp() != null) {
                                    targetChapterId = contentItemBean.getTargetResp().getTargetChapterId();
                                }
                            }
                            getPresenter().showJumpDialog(getSupportFragmentManager(), targetChapterId, option);
                            popupWindow.dismiss();
                            break;
                        case 6: //插入支线
                            // Branch creation needs a valid option that does not already jump
                            // within the chapter; an invalid index does nothing and leaves the
                            // popup open. The item is saved first, and the child chapter type is
                            // derived from the current one: 1 gives 3, 2 gives 4, anything else
                            // gives 0.
                            if (option >= 0 && option <= dataOptionses.size() - 1 && dataOptionses.get(option) != null) {
                                if (dataOptionses.get(option).getTargetType() == DataOptions.TARGETTYPE_CHAPTER) {
                                    //如果该选项下有跳转本章内容,不能跳转到新支线
                                    if (contentType == 4) {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_branch_toast_option));
                                    } else {
                                        ToastUtils.showWarning(getString(R.string.novel_edit_branch_toast_condition));
                                    }
                                    break;
                                }
                                popupWindow.dismiss();
                                getPresenter().saveContent(contentItemBean);
                                int chapterType = 0;
                                if (getPresenter().getChapterType() == 1) {
                                    chapterType = 3;
                                } else if (getPresenter().getChapterType() == 2) {
                                    chapterType = 4;
                                }
                                String branchTitle = "";
                                String branchSubtitle = "";
                                // Condition items use the condition description as the title and
                                // the option text as the subtitle. Option items use the option
                                // text, or a placeholder when it is empty, as the title, with a
                                // fixed subtitle.
                                if (contentType == 5) {
                                    branchTitle = contentItemBean.getCondition().getConditionDesc();
                                    branchSubtitle = dataOptionses.get(option).getContent();
                                } else if (contentType == 4) {
                                    branchTitle = !TextUtils.isEmpty(dataOptionses.get(option).getContent()) ? dataOptionses
                                            .get(option).getContent() : getString(R.string.novel_edit_title_branch_name_none);
                                    branchSubtitle = getString(R.string.novel_edit_secondary_title_branch);
                                }
                                // The child editor opens with the option's current target chapter
                                // id. Its "BranchId" reply is applied to the option at optionIndex
                                // in onActivityResult.
                                StoryEditActivity.start(StoryEditActivity.this, REQUEST_BRANCH, getPresenter().getNovelId(),
                                        dataOptionses.get(option).getTargetChapterId(), roleListView.getAllRoles(), chapterType, getPresenter
                                                ().getNovelType(), branchTitle, branchSubtitle,
                                        option, getPresenter().getChapterId());
                            }
                            break;
                        case 7:
                            // Deletes the whole item when option is -1, otherwise the single
                            // option; see deleteContent.
                            deleteContent(dialogPosition, option, contentItemBean.getDialogId());
                            popupWindow.dismiss();
                            break;
                        case 8: //设置公式
                            getPresenter().openFormula((DataFormula) null);
                            popupWindow.dismiss();
                            break;
                        case 9:
                            // The ending shown in the settings screen is the clicked option's when
                            // the index is valid, otherwise the item's own; optionIndex tells the
                            // result handler where to store the reply.
                            DataNovelEnding dataEnding = null;
                            if (option >= 0 && option <= dataOptionses.size() - 1 && dataOptionses.get(option) != null) {
                                dataEnding = dataOptionses.get(option).getNovelEnding();
                            } else {
                                dataEnding = contentItemBean.getNovelEnding();
                            }
                            NovelEndingSettingActivity.start(StoryEditActivity.this, REQUEST_ENDING, getPresenter().getNovelId(),
                                    dataEnding, option);
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                    Logger.e(LOG_TAG, "editDialogPopWindow editType :" + type + " click position:" + dialogPosition + "option " +
                            "position :" +
                            option + "contentType :" + contentType);
                }
            });

        }

    }

    @Override
    public void onEditPopupRequest(final View anchorView, final View popAnchor, final int contentType, final int dialogPosition, final int option) {
        // The keyboard is hidden first, and the popup is built 100 ms later so its position and
        // the keyboardHeight it uses reflect the closed keyboard.
        hideKeyboard();
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditDialogPopWindow(anchorView, popAnchor, contentType, dialogPosition, option);
            }
        }, 100);
    }

    @Override
    public void onDialogListLoaded(ArrayList<DataStoryContentItemBean> dialogRespList) {
        if (dialogRespList != null) {
            // Only the first fill, into an empty adapter, waits 500 ms, scrolls to the end and
            // then runs the guide. Later reloads and a null list post the guide at once.
            boolean isFirst = adapter.getItemCount() == 0;
            adapter.setData(dialogRespList);
            if (isFirst) {
                contentRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                        contentRecycler.post(funcGuideRunnable);
                    }
                }, 500);
            } else {
                contentRecycler.post(funcGuideRunnable);
            }
        } else {
            contentRecycler.post(funcGuideRunnable);
        }
    }

    @Override
    public void onDialogDeleted(boolean result, int position) {
        if (result) {
            // The row is removed only on success, with a toast for either outcome.
            adapter.removeItem(position);
            ToastUtils.show(getString(R.string.story_delete_sucess));
        } else {
            ToastUtils.show(getString(R.string.story_delete_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies count only with RESULT_OK and extras, and are ignored when the adapter has no
        // data list.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (adapter == null || adapter.getDataList() == null) {
                return;
            }

            switch (requestCode) {
                case REQUEST_EDIT_CONTENT: //StoryContent返回更新
                    // The content editor returns the edited item, the updated roles and an edit
                    // type. Roles are applied and the bar refreshed before the item is placed at
                    // or after the presenter's current position.
                    DataStoryContentItemBean updatedContentItemBean = (DataStoryContentItemBean) bundle
                            .getSerializable("tag_data_content");
                    ArrayList<DataStoryRoleBean> roles = (ArrayList<DataStoryRoleBean>) bundle.getSerializable
                            ("tag_role");
                    getPresenter().setRoles(roles);
                    int viewEditType = bundle.getInt("tag_edit_type");
                    int dialogPosition = getPresenter().getCurrentPosition();
                    refreshRoleList();
                    switch (viewEditType) {
                        case 1:
                            if (adapter.getDataList().size() > 0) {
                                // Type 1 replaces the item at the current position in place and
                                // redraws the whole list.
                                adapter.getDataList().set(dialogPosition, updatedContentItemBean);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            adapter.updateItem(updatedContentItemBean, dialogPosition);
                            contentRecycler.scrollToPosition(getPresenter().getCurrentPosition());
                            break;
                        case 3:
                            int itemCount = adapter.getItemCount();
                            // Type 3 places the item after the current one, or appends it when the
                            // current item is last. For example, with 5 items, current 2 updates
                            // position 3 and current 4 calls addItem.
                            if (itemCount > 0 && dialogPosition != itemCount - 1) {
                                adapter.updateItem(updatedContentItemBean, dialogPosition + 1);
                                contentRecycler.scrollToPosition(dialogPosition + 1);
                            } else {
                                adapter.addItem(updatedContentItemBean);
                                scrollToBottom();
                            }
                            break;
                    }
                    Logger.e(LOG_TAG, "onActivityResult editContent , editType :" + viewEditType + ", dialogPosition :" +
                            dialogPosition);
                    break;
                case REQUEST_BG_PIC: // 背景图片替换
                    DataMediaRes updatePic = (DataMediaRes) bundle.getSerializable("selected_pic_info");
                    // The presenter applies the chosen background picture to the selected item.
                    getPresenter().updateBgPic(updatePic);
                    Logger.e(LOG_TAG, "onActivityResult BgPic , updateCurrentDialogRespBackPic");
                    break;
                case REQUEST_BG_MUSIC: //背景音乐替换
                    DataMediaRes updateMusic = (DataMediaRes) bundle.getSerializable("music_result_data");
                    getPresenter().updateBgMusic(updateMusic);
                    Logger.e(LOG_TAG, "onActivityResult BgMusic , updateCurrentDialogRespBackMusic");
                    break;
                case REQUEST_BRANCH: //支线完成返回内容
                    // A child editor's reply carries its chapter id. Only positive ids are
                    // applied, to the option at optionIndex that was recorded when the branch
                    // popup opened, marking it as a branch target.
                    long branchId = data.getLongExtra("BranchId", 0L);
                    if (branchId > 0) {
                        DataStoryContentItemBean branchItemBean = getPresenter().getCurrentContent();
                        if (branchItemBean != null) {
                            if (branchItemBean.getContentType() == 4) {
                                DataOptions dataOption = branchItemBean.getOptionsList().get(optionIndex);
                                dataOption.setTargetChapterId(branchId);
                                dataOption.setTargetType(DataOptions.TARGETTYPE_BRANCH);
                            } else if (branchItemBean.getContentType() == 5) {
                                DataCondition dataCondition = branchItemBean.getCondition();
                                if (dataCondition != null) {
                                    final List<DataOptions> dataOptionses = dataCondition.getOptionsList();
                                    // Condition items are changed only when the condition has at
                                    // least one option.
                                    if (dataOptionses != null && dataOptionses.size() > 0) {
                                        DataOptions dataOption = dataOptionses.get(optionIndex);
                                        dataOption.setTargetChapterId(branchId);
                                        dataOption.setTargetType(DataOptions.TARGETTYPE_BRANCH);
                                    }
                                }
                            }
                            branchItemBean.setUpdateTime(System.currentTimeMillis());
                            // The updated item is written back at the current position and saved,
                            // and the update time is refreshed first.
                            if (adapter.getDataList().size() > 0) {
                                adapter.getDataList().set(getPresenter().getCurrentPosition(), branchItemBean);
                                getPresenter().saveContent(branchItemBean);
                            }
                            Logger.e(LOG_TAG, "onActivityResult branch , contentType :" + branchItemBean.getContentType() +
                                    "branchId" + " :" + branchId);
                        }
                    }
                    break;
                case REQUEST_ENDING: //配置结局完成返回
                    DataNovelEnding dataEnding = (DataNovelEnding) data.getSerializableExtra("DataNovelEnding");
                    // A null ending triggers loadDataIfNeeded instead of an update; a non-null one
                    // is stored for optionIndex.
                    if (dataEnding == null) {
                        loadDataIfNeeded();
                        Logger.e(LOG_TAG, "onActivityResult formula , initDataFormServer");
                    } else {
                        getPresenter().updateEnding(optionIndex, dataEnding);
                        Logger.e(LOG_TAG, "onActivityResult ending , updateCurrentDialogRespEnding");
                    }
                    break;
                case REQUEST_FORMULA:
                    DataFormula dataFormula = (DataFormula) data.getSerializableExtra("dataFormula");
                    // The presenter's isFormulaEditing decides whether the formula goes back into
                    // its open dialog or onto the selected item at optionIndex.
                    if (getPresenter().isFormulaEditing()) {
                        getPresenter().updateFormulaDialog(dataFormula);
                        Logger.e(LOG_TAG, "onActivityResult formula , updateFormulaEditDialog");
                    } else {
                        getPresenter().updateFormula(dataFormula, optionIndex);
                        Logger.e(LOG_TAG, "onActivityResult formula , updateCurrentDialogRespFormula");
                    }
                    break;
                case REQUEST_CONDITION:
                    DataFormula conditionFormula = (DataFormula) data.getSerializableExtra("dataFormula");
                    int conditionType = data.getIntExtra("conditionType", 0);
                    String selectStoreIDs = data.getStringExtra("goodsSelectIds");
                    // The condition result is applied with the editType recorded by the last popup
                    // or menu action.
                    getPresenter().updateCondition(conditionType, conditionFormula, selectStoreIDs, editType);
                    Logger.e(LOG_TAG, "onActivityResult condition , conditionType：" + conditionType);
                    break;
            }
        }
    }

    /**
     * @param optionPosition 选项序号，非选项内容则为-1
     */
    private void deleteContent(final int dialogPosition, final int optionPosition, final long dialogId) {
        // Nothing happens when no item is selected. With optionPosition -1 the whole item is
        // deleted after confirmation, and the message switches to the material warning when its
        // background music or picture has a source type other than 0. The presenter delete only
        // runs when the item has a positive dialog id.
        final DataStoryContentItemBean deleteContentItemBean = getPresenter().getCurrentContent();
        if (deleteContentItemBean != null) {
            if (optionPosition == -1) { //删除当前内容
                int message = R.string.story_delete_content_dialog_content;
                DataDialogMaterial dialogMaterial = deleteContentItemBean.getDialogMaterialResp();
                if (dialogMaterial != null) {
                    DataMediaRes bgMusic = dialogMaterial.getBackMusicResource();
                    if (bgMusic != null && bgMusic.getSourceType() != 0) {
                        message = R.string.novel_edit_delete_material_dialog_message;
                    }
                    DataMediaRes bgPic = dialogMaterial.getBackPicResource();
                    if (bgPic != null && bgPic.getSourceType() != 0) {
                        message = R.string.novel_edit_delete_material_dialog_message;
                    }
                }
                ConfirmDialog.create(StoryEditActivity.this, R.string.kindly_reminder, message, R.string
                        .story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft, new
                        ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View v) {
                                if (dialogId > 0) {
                                    getPresenter().deleteDialog(dialogId, dialogPosition);
                                }
                            }
                        }).show();
            } else { //删除选择项
                // Condition items (type 5) with a condition take the condition's option list; all
                // others take the item's own options.
                final List<DataOptions> dataOptionses = deleteContentItemBean.getContentType() == 5
                        && deleteContentItemBean.getCondition() != null
                        ? deleteContentItemBean.getCondition().getOptionsList() : deleteContentItemBean.getOptionsList();
                if (dataOptionses != null) {
                    final DataOptions dataOptions = dataOptionses.get(optionPosition);
                    // Removing an option that points to a branch asks for confirmation first;
                    // other options are removed at once. In both paths the last remaining option
                    // is never removed, so a list of size 1 stays unchanged.
                    if (dataOptions.getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
                        ConfirmDialog.create(StoryEditActivity.this, R.string.kindly_reminder, R.string
                                .novel_edit_delete_material_option_message, R.string.story_delete_content_dialog_buttonright,
                                R.string.story_delete_content_dialog_buttonleft, new ConfirmDialog
                                        .ConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        if (dataOptionses.size() > 1) {
                                            dataOptionses.remove(optionPosition);
                                            // Only non-condition items get the list set back on
                                            // the item; for condition items the list taken from
                                            // the condition is the one changed before saving.
                                            if (deleteContentItemBean.getContentType() != 5) {
                                                deleteContentItemBean.setOptionsList(dataOptionses);
                                            }
                                            getPresenter().saveContent(deleteContentItemBean);
                                        }
                                    }
                                }).show();
                    } else {
                        if (dataOptionses.size() > 1) {
                            dataOptionses.remove(optionPosition);
                            if (deleteContentItemBean.getContentType() != 5) {
                                deleteContentItemBean.setOptionsList(dataOptionses);
                            }
                            getPresenter().saveContent(deleteContentItemBean);
                        }
                    }
                }
            }
        }
    }

    private void finishWithResult() {
        // 传递数据
        Intent intent = new Intent();
        // The parent's REQUEST_BRANCH handler reads this chapter id as the new branch's id.
        intent.putExtra("BranchId", getPresenter().getChapterId());
        setResult(Activity.RESULT_OK, intent);

        // 跳转章节目录
        int chapterType = getPresenter().getChapterType();
        // Chapter types 1 and 2 open the chapter list before finishing; other types return
        // straight to the caller.
        if (chapterType == 1 || chapterType == 2) {
            StoryChapterActivity.start(this, getPresenter().getNovelId());
        }
        finish();
    }

    // 图片选择完成回调
    @Override
    public void imageCallBack(Uri uri) {
        // The picked Uri is remembered so the upload callback can ignore replies for older picks,
        // and the previous remote path is cleared.
        showWaitingDialog();
        uploadedImageUrl = null;
        imageUri = uri;
        uploadImageToOSS(uri);
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    /**
     * Compared with the callback's uri string in imageUploadOSSCallBack.
     */
    private Uri imageUri = null;

    //上传图片结果回调
    @Override
    public void imageUploadOSSCallBack(int resultCode, final String imageUri, String ossUrl, final String filePath) {
        // The waiting dialog closes on every result code. Only code 2 for the current Uri applies
        // the upload, and code 3 shows a failure toast; other codes do nothing more.
        dismissWaitingDialogIfShowing();
        if (resultCode == 2 && this.imageUri.toString().equals(imageUri)) {
            uploadedImageUrl = ossUrl;
            // After 500 ms the image size is read from the local file, then the image either
            // replaces the selected item's image or is saved as a new item with the bar's selected
            // role.
            contentRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without decoding pixels, so
                    // only the dimensions are read.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, opts);
                    int imageWidth = opts.outWidth;
                    int imageHeight = opts.outHeight;
                    if (imageFromOption) {
                        updateCurrentImage("https://img.example/" + uploadedImageUrl, imageWidth, imageHeight);
                        imageFromOption = false;
                        Logger.e(ROLE_LIST_KEY, "Novel imageUploadOSSCallBack by edit image");
                    } else {
                        getPresenter().saveNewImage(roleListView.getSelectedData(), "https://img.example/" +
                                uploadedImageUrl, imageWidth, imageHeight);
                        Logger.e(ROLE_LIST_KEY, "Novel imageUploadOSSCallBack by add new image");
                    }
                }
            }, 500);
        } else if (resultCode == 3) {
            showToast(R.string.upload_pic_failed);
            Logger.e(ROLE_LIST_KEY, "Novel imageUploadOSSCallBack upload pic failed, uploadFilePath:" + filePath);
        }
    }

    @Override
    protected boolean supportGifUpload() {
        // Upload settings for the photo base class: GIF uploads allowed, a compression limit of
        // 500, and no thumbnail.
        return true;
    }

    @Override
    protected int maxCompressFileSize() {
        return 500;
    }

    @Override
    protected boolean isUploadThumbImage() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true binds the activity to the event bus, so onEventMainThread receives role
        // updates.
        return true;
    }

    /**
     * 角色编辑更新
     */
    public void onEventMainThread(RolesUpdatedEvent event) {
        // Replaces the presenter's roles and the bar, then gives every item whose role id matches
        // a role that role's data. The check runs for each item against each role, so the cost is
        // items times roles.
        if (event != null) {
            getPresenter().setRoles(event.roles);
            refreshRoleList();
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                for (int k = 0; k < event.roles.size(); k++) {
                    if (getPresenter().getRoleList().get(k).getRoleId() == adapter.getItem(i).getRoleId()) {
                        adapter.getItem(i).setRoleResp(event.roles.get(k));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String uploadPhotoSource() {
        return "2";
    }

    @Override
    public void onExtendMenuClick(ExtendMenuItem extendMenuItem) {
        // Entries that add material, conditions, formulas, jumps or endings first require a
        // non-empty list. Those early returns skip the menu hiding and the log at the end, so the
        // menu stays open.
        switch (extendMenuItem.getMenuType()) {
            case 0: // 插入内容
                DataStoryContentItemBean selectedItemBean = getPresenter().getCurrentContent();
                if (selectedItemBean != null) {
                    // Insert uses editor mode 2 when the last popup action was case 2, and mode 3
                    // otherwise.
                    StoryContentEditActivity.start(StoryEditActivity.this, REQUEST_EDIT_CONTENT, (editType == 2) ? 2 : 3,
                            getPresenter().getNovelId(), getPresenter().getChapterId(), selectedItemBean.getDialogId(), -1L, -1,
                            roleListView.getAllRoles(), null);
                } else {
                    // Returning here leaves the menu open when no item is selected.
                    return;
                }
                break;
            case 1: // 背景图片
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_material_add_none_toast));
                    return;
                }
                BgPicManagerActivity.start(StoryEditActivity.this, REQUEST_BG_PIC, getPresenter().getInitialPic());
                break;
            case 2: // 背景音乐
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_material_add_none_toast));
                    return;
                }
                BgMusicManagerFragment.launch(StoryEditActivity.this, REQUEST_BG_MUSIC);
                break;
            case 3:
                // The formula dialog gets the recorded editType and needs no list check.
                getPresenter().showFormulaDialog(editType);
                break;
            case 4: // 条件
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_condition_toast));
                    return;
                }
                getPresenter().showConditionDialog(StoryEditActivity.this, null, null, 1);
                break;
            case 5: // 公式
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_formula_toast));
                    return;
                }
                getPresenter().openFormula((DataFormula) null);
                break;
            case 6: // 跳转
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_jump_toast));
                    return;
                }
                DataStoryContentItemBean dialogRespBean = getPresenter().getCurrentContent();
                if (dialogRespBean != null) {
                    long targetChapterId = 0L;
                    // optionIndex is -1 after the expand button, so the item's own target is used;
                    // otherwise the target of the option recorded by the popup is used.
                    if (optionIndex >= 0) {
                        final List<DataOptions> dataOptionses = new ArrayList<>();
                        if (dialogRespBean.getContentType() == 4) {
                            dataOptionses.addAll(dialogRespBean.getOptionsList());
                        } else if (dialogRespBean.getContentType() == 5) {
                            dataOptionses.addAll(dialogRespBean.getCondition().getOptionsList());
                        }
                        if (dataOptionses.size() > 0) {
                            targetChapterId = dataOptionses.get(optionIndex).getTargetChapterId();
                        }
                    } else {
                        if (dialogRespBean.getTargetResp() != null) {
                            targetChapterId = dialogRespBean.getTargetResp().getTargetChapterId();
                        }
                    }
                    getPresenter().showJumpDialog(getSupportFragmentManager(), targetChapterId, optionIndex);
                }
                break;
            case 7: // 结局
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showWarning(getString(R.string.novel_edit_ending_toast));
                    return;
                }
                DataStoryContentItemBean itemRespBean = getPresenter().getCurrentContent();
                if (itemRespBean != null) {
                    DataNovelEnding dataEnding = null;
                    // Works the same as the jump case: the recorded option's ending, or the item's
                    // own ending when optionIndex is negative.
                    if (optionIndex >= 0) {
                        final List<DataOptions> dataOptionses = new ArrayList<>();
                        if (itemRespBean.getContentType() == 4) {
                            dataOptionses.addAll(itemRespBean.getOptionsList());
                        } else if (itemRespBean.getContentType() == 5) {
                            dataOptionses.addAll(itemRespBean.getCondition().getOptionsList());
                        }
                        if (dataOptionses.size() > 0) {
                            dataEnding = dataOptionses.get(optionIndex).getNovelEnding();
                        }
                    } else {
                        dataEnding = itemRespBean.getNovelEnding();
                    }
                    NovelEndingSettingActivity.start(StoryEditActivity.this, REQUEST_ENDING, getPresenter().getNovelId(),
                            dataEnding, optionIndex);
                }
                break;
            default:
                break;
        }
        // Every path that reaches here closes the menu after acting.
        if (extendMenu.getVisibility() == View.VISIBLE) {
            hideSceneMenu();
        }
        Logger.e(LOG_TAG, "sceneMenu menuButtonType :" + extendMenuItem.getMenuType());
    }

    @Override
    public void onOptionPopupRequest(final View anchorView, final View popAnchor, final long dialogId, final String
            content, final int position, final int index) {
        // The arguments are reordered for the shared popup: index becomes the item position,
        // position becomes the option, and the content type is fixed at 4.
        hideKeyboard();
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditDialogPopWindow(anchorView, popAnchor, 4, index, position);
            }
        }, 100);
    }

    @Override
    public void onDialogSaved(boolean success, int saveType, DataStoryContentItemBean contentBean) {
        // Results apply only on success with a returned item. Save type 1 replaces the item in
        // place within bounds, type 2 updates at the current position, and type 3 inserts after
        // the current position.
        if (success && contentBean != null) {
            int dialogPosition = getPresenter().getCurrentPosition();
            if (saveType == 1 && dialogPosition >= 0 && dialogPosition < adapter.getDataList().size()) {
                adapter.getDataList().set(dialogPosition, contentBean);
                adapter.notifyDataSetChanged();
            } else if (saveType == 2) {
                adapter.updateItem(contentBean, dialogPosition);
            } else if (saveType == 3) {
                // A saved text item (content type 1) clears the input for the next line.
                if (contentBean.getContentType() == 1) {
                    storyEditText.setText(null);
                }
                // On an empty list, or when the current item is last, the new item is appended and
                // the list scrolls to the end. Otherwise it goes to the next position: with 5
                // items and current 1 it lands at 2.
                if (adapter.getDataList().size() == 0) {
                    adapter.addItem(contentBean);
                    scrollToBottom();
                } else if (adapter.getDataList().size() > 0 && dialogPosition == adapter.getDataList().size() - 1) {
                    adapter.addItem(contentBean);
                    scrollToBottom();
                } else {
                    adapter.updateItem(contentBean, dialogPosition + 1);
                    contentRecycler.scrollToPosition(dialogPosition + 1);
                }
            }
            Logger.e(LOG_TAG, "saveDialogSuccessful , editType：" + saveType);
        }
    }

    @Override
    public void showSaveLoading() {
        // The mask appears together with the progress bar so no clicks reach the list during the
        // save.
        if (saveProgress.getVisibility() == View.GONE) {
            saveProgress.setVisibility(View.VISIBLE);
            loadingMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSaveLoading() {
        if (saveProgress.getVisibility() == View.VISIBLE) {
            saveProgress.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPendantEndingClick(int dialogPosition, int optionPosition, DataNovelEnding novelEnding) {
        // Each pendant click checks that the position is in range, selects that item, and lets the
        // presenter open the matching dialog with the option position.
        if (dialogPosition >= 0 && dialogPosition <= adapter.getDataList().size() - 1) {
            getPresenter().selectContent(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showEndingDialog(StoryEditActivity.this, optionPosition, novelEnding);
            Logger.e(LOG_TAG, "pendantClick endingClick , dialogPosition："+dialogPosition+"optionPosition："+optionPosition);
        }
    }

    @Override
    public void onPendantFormulaClick(int dialogPosition, int optionPosition, List<DataFormula> formulas) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getDataList().size() - 1) {
            getPresenter().selectContent(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showFormulaListDialog(StoryEditActivity.this, formulas, optionPosition);
            Logger.e(LOG_TAG, "pendantClick formulaClick , dialogPosition："+dialogPosition+"optionPosition："+optionPosition);
        }
    }

    @Override
    public void onPendantJumpClick(int dialogPosition, int optionPosition, long currentChapterId, long targetId) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getDataList().size() - 1) {
            getPresenter().selectContent(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showJumpDialog(StoryEditActivity.this, getSupportFragmentManager(),
                    optionPosition, targetId, currentChapterId);
            Logger.e(LOG_TAG, "pendantClick jumpChapterClick , dialogPosition："+dialogPosition+"optionPosition："+optionPosition);
        }
    }

    @Override
    public void onPendantMaterialClick(int dialogPosition, DataDialogMaterial dialogMaterial) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getDataList().size() - 1) {
            getPresenter().selectContent(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showMaterialDialog(StoryEditActivity.this, dialogMaterial);
            Logger.e(LOG_TAG, "pendantClick materialClick , dialogPosition："+dialogPosition);
        }
    }

    @Override
    public void onLoadError() {
        // On retry, loadDataIfNeeded runs again; on exit, finishWithResult runs, so the parent
        // still gets a RESULT_OK reply.
        new ConfirmDialog(this)
                .setContentRes(R.string.error_retry)
                .setTitleRes(R.string.kindly_reminder)
                .setConfirmTextRes(R.string.common_again)
                .setCancelTextRes(R.string.common_exit)
                .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        loadDataIfNeeded();
                    }
                })
                .setCancelClickListener(new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        finishWithResult();
                    }
                })
                .show();
    }
}
