/*
 * Runs the chapter editor screen. It lists a chapter's content items in a RecyclerView, takes new
 * lines from a send action on the input field, and passes edit, insert, delete, jump, ending,
 * formula and condition actions from popups and an extend menu to StoryEditPresenter. The
 * presenter holds the current item and its position. Many actions set these first, and
 * onActivityResult and updateContentItem read them later to place a returned or saved item. Child
 * screens are opened with the REQUEST_ codes, and their replies are merged into the adapter or
 * handed to the presenter. Picked images are uploaded through the base photo activity and then
 * either become a new image item or replace the current item's image, and one-time guide overlays
 * are chosen from stored preference flags.
 */
package com.solrino.novel.write.story.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataDialogMaterial;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEditButton;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.device.KeyboardUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.extendmenu.ExtendMenuItem;
import com.solrino.library.view.extendmenu.OnExtendMenuClickListener;
import com.solrino.library.view.extendmenu.UxExtendMenuNew;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.model.StoryRoleList;
import com.solrino.novel.write.story.StoryEditListener;
import com.solrino.novel.write.story.background.BgMusicManagerFragment;
import com.solrino.novel.write.story.background.BgPicManagerActivity;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.contentedit.StoryContentEditActivity;
import com.solrino.novel.write.story.ending.NovelEndingSettingActivity;
import com.solrino.novel.write.story.role.StoryRoleManagerActivity;
import com.solrino.novel.write.story.role.StoryRoleSorter;
import com.solrino.novel.write.view.FuncGuideLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the receiver for the presenter's view calls and for the listener interfaces of
 * the input field, content adapter, extend menu and option pendants. Its fields therefore carry
 * state between unrelated callbacks, for example from a popup tap to a later activity result.
 */
public class StoryEditActivity extends BasePhotoMVPActivity<StoryEditPresenter>
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, OnExtendMenuClickListener, StoryEditListener, StoryEditView,
        StoryOptionAdapter.OptionClickListener {

    /**
     * This key's string is the same text used as the log tag in the image upload callback. Every
     * key here is written by start or startForResult into the launching intent, and that intent is
     * what buildPresenter hands to the presenter.
     */
    public static final String EXTRA_ROLE_LIST = "Android_StoryEditActivity";
    public static final String EXTRA_NOVEL_ID = "novelId";
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_CHAPTER_TYPE = "chapterType";
    public static final String EXTRA_NOVEL_TYPE = "novelType";
    public static final String EXTRA_BRANCH_TITLE = "branchTitle";
    public static final String EXTRA_BRANCH_SUBTITLE = "branchSubtitle";
    public static final String EXTRA_OPTIONS_ID = "optionsId";
    public static final String EXTRA_PARENT_CHAPTER_ID = "parentChapterId";
    /**
     * Request codes for child screens, matched in onActivityResult. REQUEST_BRANCH is also the
     * code this activity uses when it starts another instance of itself for a branch chapter
     * through startForResult.
     */
    public static final int REQUEST_EDIT_CONTENT = 2;
    public static final int REQUEST_BG_PIC = 3;
    public static final int REQUEST_BG_MUSIC = 4;
    public static final int REQUEST_BRANCH = 5;
    public static final int REQUEST_ENDING = 6;
    public static final int REQUEST_FORMULA = 7;
    public static final int REQUEST_CONDITION = 8;
    private static final String LOG_TAG = "StoryEditActivity";
    /**
     * Upper bound for options in one option list. Inserting a blank option from the popup is
     * refused with a toast once the list already holds this many, so a list of 9 can grow to 10
     * and then stops growing.
     */
    private static final int MAX_OPTIONS = 10;

    private RecyclerView contentList;
    private StoryEditRoleListView roleListView;
    private EditText inputEdit;
    private UxExtendMenuNew extendMenu;
    private LinearLayout roleListGroup;
    private StoryContentAdapter adapter;
    private TitleBar titleBar;
    /**
     * Last height reported by the keyboard observer in bindListeners. It is added into the popup's
     * vertical position in showEditDialogPopup, so a stale value shifts the popup by that amount.
     */
    private int keyboardHeight;
    /**
     * Option index inside the current item that later menu actions and activity results apply to.
     * The expand-more button sets it to -1, meaning the item as a whole, and the edit popup sets
     * it to the tapped option.
     */
    private int selectedOptionPosition;
    /**
     * When true, the next successful image upload replaces the current item's image instead of
     * adding a new image item. The popup's edit action on image items sets it, and the role bar
     * image button and the upload callback clear it.
     */
    private boolean pendingImageForContent = false;
    private RelativeLayout optionsMenu;
    /**
     * Edit mode of the last popup or menu action, following the popup's own comments: 1 edit, 2
     * insert before, 3 insert after. The extend menu's add-content and add-option items and the
     * condition result read it to decide where new content goes.
     */
    private int lastEditType;
    private FuncGuideLayout funcGuideLayout;
    /**
     * Key reported by the upload callback for the current image. It is reset to null each time a
     * new image is picked, before the upload starts.
     */
    private String uploadedImageKey;
    private View rolesSettingsButton;
    private View rolesImageButton;
    private View expandMoreButton;
    private ProgressBar saveProgress;
    private View loadingMask;
    /**
     * A single runnable shared by onResume and showContent that shows the next pending function
     * guide once posted.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            showFuncGuide();
        }
    };
    /**
     * Uri of the most recently picked image. The upload callback compares its string form with the
     * reported file path and applies only an upload that matches.
     */
    private Uri imageUri = null;

    /**
     * Opens the editor without waiting for a result. Without a network connection it shows a toast
     * and starts nothing. Branch title, subtitle, option index and parent chapter id are not put
     * in the bundle, so the presenter gets none of them from this entry point.
     */
    public static void start(Context context, long novelId, long chapterId, ArrayList<DataStoryRoleBean> data,
                             int chapterType, int novelType) {
        if (!DensityUtils.isNetworkConnected(context)) {
            com.solrino.base.utils.ToastUtils.show(context.getString(R.string.publish_live_net_disconnect));
            return;
        }

        Intent intent = new Intent(context, StoryEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ROLE_LIST, data);
        bundle.putLong(EXTRA_NOVEL_ID, novelId);
        bundle.putLong(EXTRA_CHAPTER_ID, chapterId);
        bundle.putInt(EXTRA_CHAPTER_TYPE, chapterType);
        bundle.putInt(EXTRA_NOVEL_TYPE, novelType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like start, but it also passes branch title, subtitle, option index and parent chapter id,
     * and it starts for a result. This activity uses it with REQUEST_BRANCH to open a branch
     * chapter, and reads the BranchId returned by exitWithResult in onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode, long novelId, long chapterId, ArrayList<DataStoryRoleBean> data,
                                      int chapterType, int novelType, String title, String subTitle, int optionsId, long parentChapterId) {
        if (!DensityUtils.isNetworkConnected(activity)) {
            com.solrino.base.utils.ToastUtils.show(activity.getString(R.string.publish_live_net_disconnect));
            return;
        }

        Intent intent = new Intent(activity, StoryEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ROLE_LIST, data);
        bundle.putLong(EXTRA_NOVEL_ID, novelId);
        bundle.putLong(EXTRA_CHAPTER_ID, chapterId);
        bundle.putInt(EXTRA_CHAPTER_TYPE, chapterType);
        bundle.putInt(EXTRA_NOVEL_TYPE, novelType);
        bundle.putString(EXTRA_BRANCH_TITLE, title);
        bundle.putString(EXTRA_BRANCH_SUBTITLE, subTitle);
        bundle.putInt(EXTRA_OPTIONS_ID, optionsId);
        bundle.putLong(EXTRA_PARENT_CHAPTER_ID, parentChapterId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The order of the calls matters. initViews creates the adapter and finds the views that
     * bindListeners then attaches listeners to, and content is requested last, once the list and
     * adapter that show it exist.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_edit);
        initViews();
        bindListeners();
        loadInitialData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Protected, so a subclass may override it to return another presenter. The presenter is built
     * with the launching intent, which carries the ids and extras written by start or
     * startForResult.
     */
    protected StoryEditPresenter buildPresenter() {
        return new StoryEditPresenter(this, getIntent());
    }

    /**
     * Requests the chapter's items only when the presenter reports valid ids, and otherwise does
     * nothing. In that case onResume posts the guide itself. The same call reloads after a null
     * ending result and when the retry dialog is confirmed.
     */
    private void loadInitialData() {
        if (getPresenter().hasValidIds()) {
            getPresenter().loadDialogs();
        }
    }

    private void initViews() {
        initTitleBar();

        roleListView = (StoryEditRoleListView) findViewById(R.id.ll_rolelist_content);
        // The role view is first bound with no roles. refreshRoleList below replaces this binding,
        // but it leaves it in place when the presenter has no role list or the sorter returns
        // null.
        roleListView.bindRoles(null, -1L);
        contentList = (RecyclerView) findViewById(R.id.rv_story_editcontent);
        contentList.setLayoutManager(new LinearLayoutManager(this));

        rolesSettingsButton = findViewById(R.id.iv_rolelist_settings);
        rolesImageButton = findViewById(R.id.iv_rolelist_image);
        expandMoreButton = findViewById(R.id.iv_expand_more);
        inputEdit = (EditText) findViewById(R.id.et_story_edit);

        adapter = new StoryContentAdapter(this, this);
        contentList.setAdapter(adapter);

        // Roles are filled before the extend menu and the other views are looked up;
        // refreshRoleList only touches the role view and the presenter.
        refreshRoleList();
        inputEdit.requestFocus();
        extendMenu = (UxExtendMenuNew) findViewById(R.id.em_extend_menu);
        optionsMenu = (RelativeLayout) findViewById(R.id.rl_options_menu);
        roleListGroup = (LinearLayout) findViewById(R.id.ll_story_rolelist_group);
        funcGuideLayout = (FuncGuideLayout) findViewById(R.id.funcGuidLayout);
        saveProgress = (ProgressBar) findViewById(R.id.pb_save_dialog_loading);
        // 阻塞页面点击
        loadingMask = findViewById(R.id.loading_mask);
        initExtendMenu();
    }

    /**
     * Builds custom right and centre views for the title bar. For chapter types 1 and 2, the
     * standard left button is hidden, a close icon that calls exitWithResult is added, preview is
     * shown and a show event is logged. Other types keep the standard left button and hide
     * preview.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar_story_edit);
        titleBar.setShowRight(View.INVISIBLE);
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_story_edit_title_right, null);
        TextView tvPreview = (TextView) rightView.findViewById(R.id.tv_novel_edit_title_preview);
        tvPreview.setOnClickListener(this);
        titleBar.setCustomRightView(rightView);

        // 设置左边icon,新开章节不显示返回键
        int chapterType = getPresenter().getChapterType();
        if (chapterType == 1 || chapterType == 2) {
            tvPreview.setVisibility(View.VISIBLE);
            titleBar.setShowLeft(View.INVISIBLE);

            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_shut_down);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtils.dip2px(this, 12f), 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    exitWithResult();
                }
            });
            titleBar.setCustomLeftView(imageView);
            StatisticsUtils.onEvent(this, "writenovel_show");
        } else {
            tvPreview.setVisibility(View.INVISIBLE);
            titleBar.setShowLeft(View.VISIBLE);
        }

        View centerView = LayoutInflater.from(this).inflate(R.layout.layout_story_edit_title_center, null);
        TextView tvTitleUp = (TextView) centerView.findViewById(R.id.tv_title_up);
        TextView tvTitleDown = (TextView) centerView.findViewById(R.id.tv_title_down);

        // For chapter types 3 and 4, the two centre lines show the branch title and subtitle from
        // the presenter, and the layout's default text stays when either is empty. These types are
        // the ones case 6 of the popup passes when it opens a branch chapter.
        if (chapterType == 3 || chapterType == 4) {
            if (!TextUtils.isEmpty(getPresenter().getBranchTitle())) {
                tvTitleUp.setText(getPresenter().getBranchTitle());
            }
            if (!TextUtils.isEmpty(getPresenter().getBranchSubtitle())) {
                tvTitleDown.setText(getPresenter().getBranchSubtitle());
            }
            tvTitleDown.setVisibility(View.VISIBLE);
        } else {
            tvTitleUp.setText(getString(R.string.story_edit_titile));
            tvTitleDown.setVisibility(View.GONE);
        }
        titleBar.setCustomCenterView(centerView);
    }

    private void initExtendMenu() {
        extendMenu.setMenuRowAndColumn(1, 4);
    }

    /**
     * Sorts the presenter's role list with StoryRoleSorter and binds the result with -1 as the
     * second argument. It returns early on a null list or a null sort result, so the roles bound
     * before stay on screen.
     */
    private void refreshRoleList() {
        ArrayList<DataStoryRoleBean> roleList = getPresenter().getRoleList();
        if (roleList == null) {
            return;
        }
        ArrayList<DataStoryRoleBean> roleBeans = StoryRoleSorter.sortRoles(roleList);
        if (roleBeans == null) {
            return;
        }
        roleListView.bindRoles(roleBeans, -1L);
    }

    private void bindListeners() {
        adapter.setOptionListener(this);
        adapter.setStoryListener(this);
        inputEdit.setOnEditorActionListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnFocusChangeListener(this);
        extendMenu.setOnMenuClickListener(this);
        funcGuideLayout.setOnClickListener(this);
        expandMoreButton.setOnClickListener(this);
        rolesSettingsButton.setOnClickListener(this);
        rolesImageButton.setOnClickListener(this);
        // Touching the list hides the keyboard and the extend menu. Returning false leaves the
        // touch unconsumed, so the RecyclerView still scrolls and its rows still get the event.
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                hideSceneMenu();
                return false;
            }
        });
        titleBar.setLeftOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                exitWithResult();
            }
        });

        // Every keyboard change stores the new height for popup placement. When the keyboard opens
        // while the extend menu is not gone, the menu is closed, so the two are not on screen at
        // the same time.
        KeyboardUtils.observeKeyboard(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean keyboardOpen) {
                StoryEditActivity.this.keyboardHeight = keyboardHeight;
                if (keyboardOpen && extendMenu.getVisibility() != View.GONE) {
                    hideSceneMenu();
                }
            }
        });
        // The empty listener makes the mask clickable, so taps while it is visible during a save
        // stop at the mask instead of reaching controls beneath it.
        loadingMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Guide flags are checked again on every resume. When ids are invalid, loadInitialData
     * requested nothing and showContent may never run, so the guide runnable is posted here after
     * 100 ms instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showGuideIfNeeded();
        if (!getPresenter().hasValidIds()) {
            contentList.postDelayed(guideRunnable, 100);
        }
    }

    /**
     * Moves focus to the title bar and hides the keyboard when one of the checked guide flags is
     * still false. For novel type 3 with chapter type 2 it checks the preview, condition-formula
     * and dialogue flags in that order. For chapter type 1 it checks only the condition-formula
     * flag, and for other novel types the add-background flag.
     */
    private void showGuideIfNeeded() {
        if (getPresenter().getNovelType() == 3) {
            if (getPresenter().getChapterType() == 2) {
                boolean isPreviewShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelPreviewGuide", false);
                if (!isPreviewShowed) {
                    focusTitleBar();
                    return;
                }

                boolean isAddChoiceGuideShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddConditionFormulaGuide", false);
                if (!isAddChoiceGuideShowed) {
                    focusTitleBar();
                    return;
                }

                boolean isEditDialogueShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddDialogueGuide", false);
                if (!isEditDialogueShowed) {
                    focusTitleBar();
                    return;
                }
            } else if (getPresenter().getChapterType() == 1) {
                boolean isAddChoiceGuideShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddConditionFormulaGuide", false);
                if (!isAddChoiceGuideShowed) {
                    focusTitleBar();
                    return;
                }
            }
        } else {
            boolean isAddChoiceGuideShowed = (boolean) SpUtils.get(this, "PrefsAddBgGuide", false);
            if (!isAddChoiceGuideShowed) {
                focusTitleBar();
            }
        }
    }

    /**
     * Making the title bar focusable in touch mode lets it take focus from inputEdit, which
     * requested focus in initViews. The keyboard is then hidden so it is down when a guide
     * appears.
     */
    private void focusTitleBar() {
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        hideKeyboard();
    }

    /**
     * Entry point of the guide chain. It is called from guideRunnable, after the preview dialog is
     * tapped, and when the overlay is tapped, and each call shows at most one guide whose flag is
     * still false.
     */
    private void showFuncGuide() {
        boolean isAvgNovel = getPresenter().getNovelType() == 3;
        if (isAvgNovel) {
            showAvgFuncGuide();
        } else {
            showNormalFuncGuide();
        }
    }

    /**
     * Checks in order: the preview guide, only on chapter type 2; then the condition-formula
     * guide; then the dialogue guide, which has further conditions of its own. Each guide sets its
     * flag when shown, so repeated calls step through the chain. With all flags false on a type 2
     * chapter, the first call opens the preview dialog, and tapping it calls back here to show the
     * condition guide.
     */
    private void showAvgFuncGuide() {
        boolean isPreviewShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelPreviewGuide", false);
        boolean isNewChapter = getPresenter().getChapterType() == 2;
        if (!isPreviewShowed && isNewChapter) {
            showAvgPreviewGuide();
            return;
        }

        boolean isAddChoiceGuideShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddConditionFormulaGuide", false);
        Logger.e(LOG_TAG, "showFuncGuideForAvg isAddChoiceGuideShowed = " + isAddChoiceGuideShowed);
        if (!isAddChoiceGuideShowed) {
            showAvgConditionGuide();
            return;
        }

        boolean isEditDialogueShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddDialogueGuide", false);
        Logger.e(LOG_TAG, "showFuncGuideForAvg isEditDialogueShowed = " + isEditDialogueShowed);
        if (!isEditDialogueShowed) {
            showDialogueGuideIfMatched();
        }
    }

    /**
     * The flag is written as soon as the dialog is shown, not when it is dismissed. The dialog's
     * buttons are hidden, and a tap on the custom view dismisses it and calls showFuncGuide to
     * move to the next guide.
     */
    private void showAvgPreviewGuide() {
        CommonDialog dialog = new CommonDialog(this, 0);
        dialog.hideButtons();
        dialog.setTitleText(getResources().getString(R.string.kindly_reminder));

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_avg_novel_preview_func_guide, null, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showFuncGuide();
            }
        });
        dialog.setCustomView(rootView);
        dialog.show();
        SpUtils.put(this, "PrefsAvgNovelPreviewGuide", true);
    }

    /**
     * Anchors the overlay at the expand-more button. The intro image is laid out below the anchor
     * view, aligned to the parent's right, and moved up by a negative 180 dp top margin. The flag
     * is then stored, so a later call moves on to the dialogue guide.
     */
    private void showAvgConditionGuide() {
        funcGuideLayout.setVisibility(View.VISIBLE);
        Drawable anchorDrawable = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorDrawable);

        Drawable introduceDrawable = getResources().getDrawable(R.drawable.icon_func_guide_avg_novel_add_more_choice);
        funcGuideLayout.setFuncIntroduceImage(introduceDrawable);

        RelativeLayout.LayoutParams lp = funcGuideLayout.getFuncAnchorParams();
        lp.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);

        lp.topMargin = DensityUtils.dip2px(this, -180);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        funcGuideLayout.showGuideAt(expandMoreButton, lp);

        SpUtils.put(this, "PrefsAvgNovelAddConditionFormulaGuide", true);
    }

    /**
     * Novel types other than 3 have one guide, the add-background guide, shown once and then
     * marked seen in showNormalAddBgGuide.
     */
    private void showNormalFuncGuide() {
        boolean isAddChoiceGuideShowed = (boolean) SpUtils.get(this, "PrefsAddBgGuide", false);
        Logger.e(LOG_TAG, "showFuncGuideForNormal isAddChoiceGuideShowed = " + isAddChoiceGuideShowed);
        if (!isAddChoiceGuideShowed) {
            showNormalAddBgGuide();
        }
    }

    /**
     * Same placement as the condition guide, with a negative 180 dp margin under the expand-more
     * anchor. Only the intro image and the stored flag differ.
     */
    private void showNormalAddBgGuide() {
        funcGuideLayout.setVisibility(View.VISIBLE);
        Drawable anchorDrawable = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorDrawable);

        Drawable introduceDrawable = getResources().getDrawable(R.drawable.icon_func_guide_normal_novel_add_more_choice);
        funcGuideLayout.setFuncIntroduceImage(introduceDrawable);

        RelativeLayout.LayoutParams lp = funcGuideLayout.getFuncAnchorParams();
        lp.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);

        lp.topMargin = DensityUtils.dip2px(this, -180);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        funcGuideLayout.showGuideAt(expandMoreButton, lp);

        SpUtils.put(this, "PrefsAddBgGuide", true);
    }

    /**
     * When isListMenu is true the call comes from a row popup, and the options and role bars are
     * hidden while the extend menu shows. Otherwise, when there is content and both bars are still
     * showing, the last row becomes the current item so menu actions apply to it. Items come from
     * the presenter for the click type, the current item's content type and the option index.
     * Without a current item the call uses 0, 0 and -1.
     */
    private void showSceneMenu(boolean isListMenu, int clickType, int optionPosition) {
        if (isListMenu) {
            optionsMenu.setVisibility(View.GONE);
            roleListGroup.setVisibility(View.GONE);
        } else {
            if (adapter.getItemCount() > 0 &&
                    optionsMenu.getVisibility() != View.GONE && roleListGroup.getVisibility() != View.GONE) {
                getPresenter().setCurrentDialog(adapter.getItem(adapter.getItemCount() - 1),
                        adapter.getItemCount() - 1);
            }
        }

        DataStoryContentItemBean dialogBean = getPresenter().getCurrentDialog();
        List<ExtendMenuItem> items = null;
        if (dialogBean != null) {
            items = getPresenter().getExtendMenuItems(clickType, dialogBean.getContentType(), optionPosition);
        } else {
            items = getPresenter().getExtendMenuItems(0, 0, -1);
        }
        extendMenu.setMenus(items);
        extendMenu.setVisibility(View.VISIBLE);
        Logger.e(LOG_TAG, "sceneMenu clickType :" + clickType);
    }

    /**
     * Restores the options and role bars only when neither is visible, which is the state the
     * list-menu path of showSceneMenu leaves. It then hides the extend menu, and does nothing if
     * the menu is already gone.
     */
    private void hideSceneMenu() {
        if (extendMenu.getVisibility() == View.GONE) {
            return;
        }
        if (optionsMenu.getVisibility() != View.VISIBLE && roleListGroup.getVisibility() != View.VISIBLE) {
            optionsMenu.setVisibility(View.VISIBLE);
            roleListGroup.setVisibility(View.VISIBLE);
        }
        extendMenu.setVisibility(View.GONE);
    }

    /**
     * Back is consumed here and always goes through exitWithResult. The caller therefore still
     * receives BranchId, and chapter types 1 and 2 reopen the chapter list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_rolelist_settings) {
            //跳转角色管理页
            StoryRoleManagerActivity.start(this, 1,
                    getPresenter().getNovelId(), -1L, getPresenter().getChapterType(), false);
        } else if (id == R.id.et_story_edit) {
            // Scrolling to the last row waits 300 ms after a tap on the input, so it runs after
            // any layout change the tap causes, such as the keyboard opening.
            contentList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToLastDialog();
                }
            }, 300);
        } else if (id == R.id.iv_rolelist_image) {
            //添加图片
            pendingImageForContent = false;
            // With the pending flag cleared, the upload callback adds a new image item with the
            // selected role. The last row is made current while the picker is open.
            prepareImageUriAndShowChoiceDialog(false);

            if (adapter.getItemCount() > 0) {
                getPresenter().setCurrentDialog(adapter.getItem(adapter.getItemCount() - 1),
                        adapter.getItemCount() - 1);
            }
        } else if (id == R.id.iv_expand_more) {
            lastEditType = 3;
            selectedOptionPosition = -1;
            if (extendMenu.getVisibility() != View.VISIBLE) {
                hideKeyboard();
                extendMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSceneMenu(false, 1, -1);
                    }
                }, 50);
            } else {
                hideSceneMenu();
                showKeyboard();
            }
        } else if (id == R.id.tv_novel_edit_title_preview) {
            // Preview needs at least one row, and with none it only shows a centred toast. The
            // reader opens at this chapter using the novel type, novel id and chapter id from the
            // presenter.
            if (adapter.getData().size() > 0) {
                NovelReaderLauncher.openNovelAtChapterDefault(this,
                        getPresenter().getNovelType(), getPresenter().getNovelId(),
                        getPresenter().getChapterId());
            } else {
                com.solrino.base.utils.ToastUtils.showCenter(getString(R.string.novel_edit_preview_none_toast));
            }
        } else if (id == R.id.funcGuidLayout) {
            // Tapping the overlay hides it and asks for the next guide. Because the previous guide
            // already stored its flag, the chain moves forward.
            funcGuideLayout.setVisibility(View.INVISIBLE);
            showFuncGuide();
        }
    }

    /**
     * With no rows, scrollToPosition would get -1, so the scroll is skipped.
     */
    private void scrollToLastDialog() {
        if (adapter.getItemCount() > 0) {
            contentList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Ignored while a save is in progress, meaning the progress bar is visible; returning false
     * then leaves the action unhandled here. The send action on inputEdit with text makes the last
     * row current and passes the trimmed text and the selected role to the presenter. The field is
     * cleared later by updateContentItem when the saved text item is appended, and true is
     * returned for every other action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (saveProgress.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (v == inputEdit && actionId == EditorInfo.IME_ACTION_SEND) {
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                String content = inputEdit.getText().toString().trim();
                if (adapter.getItemCount() > 0) {
                    getPresenter().setCurrentDialog(adapter.getItem(adapter.getItemCount() - 1),
                            adapter.getItemCount() - 1);
                }
                getPresenter().addTextDialog(roleListView.getSelectedData(), content);

                showDialogueGuideIfMatched();
            }
        }
        return true;
    }

    /**
     * Runs only for novel type 3, when there are at least 4 rows and the dialogue flag is still
     * false. After hiding the keyboard it waits 600 ms, then finds the view of the last visible
     * row and places the guide on that row's visible edit button. The try covers only the checks
     * and the scheduling done here.
     */
    private void showDialogueGuideIfMatched() {
        try {
            if (getPresenter().getNovelType() != 3) {
                return;
            }

            List<DataStoryContentItemBean> data = adapter.getData();
            if (data == null || data.size() < 4) {
                return;
            }

            boolean isEditDialogueShowed = (boolean) SpUtils.get(this, "PrefsAvgNovelAddDialogueGuide", false);
            if (isEditDialogueShowed) {
                Logger.e(LOG_TAG, "showEditDialogueFuncGuideIfMatchCondition isEditDialogueShowed true");
                return;
            }
            hideKeyboard();
            funcGuideLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager manager = (LinearLayoutManager) contentList.getLayoutManager();
                    int firstItem = manager.findFirstVisibleItemPosition();
                    int lastItem = manager.findLastVisibleItemPosition();
                    // getChildAt counts attached children from the first laid-out one, so the
                    // index is the last visible position minus the first. For example, first 5 and
                    // last 9 gives child 4.
                    View bottomView = contentList.getChildAt(lastItem - firstItem);
                    if (bottomView == null) {
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = contentList.getChildViewHolder(bottomView);
                    if (viewHolder == null) {
                        return;
                    }
                    // Which button gets the guide depends on the holder type. Dialog rows try the
                    // right, then the left, then the centre layout, and use the edit button of the
                    // first one visible. A row with none visible shows no guide, and its flag
                    // stays false.
                    if (viewHolder instanceof StoryContentAdapter.OptionListViewHolder) {
                        StoryContentAdapter.OptionListViewHolder listViewHolder = (StoryContentAdapter.OptionListViewHolder) viewHolder;
                        if (listViewHolder.listEditButton.getVisibility() == View.VISIBLE) {
                            showGuideOnView(listViewHolder.listEditButton);
                        }
                    } else if (viewHolder instanceof StoryContentAdapter.DialogViewHolder) {
                        StoryContentAdapter.DialogViewHolder dialogViewHolder = (StoryContentAdapter.DialogViewHolder) viewHolder;
                        if (dialogViewHolder.rightLayout.getVisibility() == View.VISIBLE) {
                            showGuideOnView(dialogViewHolder.rightEditButton);
                        } else if (dialogViewHolder.leftLayout.getVisibility() == View.VISIBLE) {
                            showGuideOnView(dialogViewHolder.leftEditButton);
                        } else if (dialogViewHolder.centerLayout.getVisibility() == View.VISIBLE) {
                            showGuideOnView(dialogViewHolder.centerEditButton);
                        }
                    } else if (viewHolder instanceof StoryContentAdapter.ConditionViewHolder) {
                        StoryContentAdapter.ConditionViewHolder conditionViewHolder = (StoryContentAdapter.ConditionViewHolder) viewHolder;
                        if (conditionViewHolder.listEditButton.getVisibility() == View.VISIBLE) {
                            showGuideOnView(conditionViewHolder.listEditButton);
                        }
                    }
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(LOG_TAG, "showEditDialogueFuncGuideIfMatchCondition e = " + e.getMessage());
        }
    }

    /**
     * Same overlay setup as the other guides, but with a negative 267 dp top margin and the
     * dialogue intro image. It stores the dialogue flag, which ends the type 3 chain.
     */
    private void showGuideOnView(View view) {
        funcGuideLayout.setVisibility(View.VISIBLE);
        Drawable anchorDrawable = getResources().getDrawable(R.drawable.icon_func_guide_ripple_anchor);
        funcGuideLayout.setFuncAnchorImage(anchorDrawable);

        Drawable introduceDrawable = getResources().getDrawable(R.drawable.icon_func_guide_avg_novel_dialogue_edit);
        funcGuideLayout.setFuncIntroduceImage(introduceDrawable);

        RelativeLayout.LayoutParams lp = funcGuideLayout.getFuncAnchorParams();
        lp.addRule(RelativeLayout.BELOW, R.id.iv_func_anchor);

        lp.topMargin = DensityUtils.dip2px(this, -267);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        funcGuideLayout.showGuideAt(view, lp);
        SpUtils.put(this, "PrefsAvgNovelAddDialogueGuide", true);
    }

    /**
     * Writes the uploaded image's url and decoded size into the current item, stamps the update
     * time and hands the item to the presenter's modifyDialog. It does nothing when there is no
     * current item.
     */
    private void updateCurrentBeanImage(String picKey, int width, int height) {
        DataStoryContentItemBean dialogBean = getPresenter().getCurrentDialog();
        if (dialogBean == null) {
            return;
        }
        dialogBean.setImageUrl(picKey);
        dialogBean.setWidth(width);
        dialogBean.setHeight(height);

        dialogBean.setUpdateTime(System.currentTimeMillis());
        getPresenter().modifyDialog(dialogBean);
    }

    /**
     * Each text change scrolls to the last row, so the newest content stays in view while typing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        scrollToLastDialog();
    }

    /**
     * Uses inputEdit's window token, which belongs to the whole window, so the keyboard closes
     * whichever view in it has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * Makes the tapped row and option current, then builds a full-width popup of edit buttons that
     * the presenter chooses for this content type and option index. While the popup is open the
     * window is dimmed and the anchor is marked selected, and the dismiss listener undoes both.
     */
    private void showEditDialogPopup(final View anchorView, final View view, final int contentType, int position,
                                     int optionPosition) {
        selectedOptionPosition = optionPosition;
        getPresenter().setCurrentDialog(adapter.getItem(position), position);
        anchorView.setSelected(true);

        View contentView = View.inflate(StoryEditActivity.this,
                R.layout.pop_story_content, null);
        FlowTagLayout tagLayout = (FlowTagLayout) contentView.findViewById(R.id.fl_story_edit_button);
        final EditButtonAdapter editButtonAdapter = new EditButtonAdapter();
        final List<DataNovelEditButton> buttonList = getPresenter().getEditButtons(contentType, optionPosition);
        tagLayout.setTagAdapter(editButtonAdapter);
        editButtonAdapter.setData(buttonList);
        final PopupWindow editDialogPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A non-null transparent background lets a focusable PopupWindow close on outside touches
        // on older platform versions.
        editDialogPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // popWindow 背景半透明
        float alpha = 0.9f;
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The alpha of 0.9 and the dim flag apply to the activity's whole window, not just the
        // popup. onDismiss sets the alpha back to 1 and clears the flag.
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        int screenWidth = DensityUtils.getScreenWidth(StoryEditActivity.this);
        // Measuring the tag layout at the exact screen width, with unspecified height, gives the
        // popup's height before it is shown. That height is needed to place the popup above the
        // row.
        tagLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int ph = tagLayout.getMeasuredHeight();
        int[] offsets = new int[2];
        view.getLocationOnScreen(offsets);
        int winY = offsets[1];

        editDialogPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                anchorView.setSelected(false);
            }
        });
        editDialogPopWindow.setAnimationStyle(R.style.scale_window);
        // x centres the full-width popup on the row: a row at x 100 that is 200 px wide on a 1080
        // px screen gives 100 + 100 - 540 = -340. y places the measured height above the row's
        // top, adds the stored keyboard height and subtracts a fixed 132 px.
        editDialogPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                offsets[0] + view.getWidth() / 2 - screenWidth / 2,
                winY - ph + keyboardHeight - 132);
        // The button handler below needs the current item; without one, no handler is set on the
        // shown popup.
        DataStoryContentItemBean dialogBean = getPresenter().getCurrentDialog();
        if (dialogBean == null) {
            return;
        }
        // A copy of the item's options for content type 4, or of its condition's options for type
        // 5, and empty for other types. The option index is bounds-checked against it, and inserts
        // change the item only through setOptionsList and modifyDialog.
        final ArrayList<DataOptions> optionsList = new ArrayList<>();
        if (contentType == 4) {
            if (dialogBean.getOptionsList() != null) {
                optionsList.addAll(dialogBean.getOptionsList());
            }
        } else if (contentType == 5) {
            if (dialogBean.getCondition() != null && dialogBean.getCondition().getOptionsList() != null) {
                optionsList.addAll(dialogBean.getCondition().getOptionsList());
            }
        }

        editButtonAdapter.setOnButtonClickListener(new
                                                           EditButtonAdapter.
                                                                   OnEditButtonClickListener() {

                                                               @Override
                                                               public void onButtonClick(int buttonType) {
                                                                   switch (buttonType) {
                                                                       case 1:
                                                                           // 编辑内容
                                                                           lastEditType = 1;
                                                                           // Image items go through the picker with the pending
                                                                           // flag set, so the upload replaces this row's image.
                                                                           // Type 5 opens the condition editor with the
                                                                           // condition's formula and goods id list. Every other
                                                                           // type opens StoryContentEditActivity in mode 1 for
                                                                           // this item, its role and the option index.
                                                                           if (contentType == 2) {
                                                                               pendingImageForContent = true;
                                                                               prepareImageUriAndShowChoiceDialog(false);
                                                                           } else if (contentType == 5) {
                                                                               DataCondition condition = dialogBean.getCondition();
                                                                               if (condition != null) {
                                                                                   getPresenter().openConditionalSetting(StoryEditActivity.this,
                                                                                           condition.getConditionFormula(),
                                                                                           condition.getGoodsIdList(), 1);
                                                                               }
                                                                           } else {
                                                                               StoryContentEditActivity.start(StoryEditActivity.this,
                                                                                       2,
                                                                                       1, getPresenter().getNovelId(),
                                                                                       getPresenter().getChapterId(),
                                                                                       dialogBean.getDialogId(), dialogBean.getRoleId(),
                                                                                       optionPosition, roleListView.getAllRoles(), dialogBean);
                                                                           }
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 2:
                                                                           lastEditType = 2;
                                                                           // 前面插入内容
                                                                           if (getPresenter().getNovelType() == 3) {
                                                                               if (contentType == 4) {
                                                                                   if (optionPosition >= 0 && optionPosition <= optionsList.size() - 1) {
                                                                                       if (optionsList.size() >= MAX_OPTIONS) {
                                                                                           ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_optionlist_full_toast));
                                                                                       } else {
                                                                                           optionsList.add(optionPosition, new DataOptions());

                                                                                           dialogBean.setOptionsList(optionsList);
                                                                                           getPresenter().modifyDialog(dialogBean);
                                                                                       }
                                                                                   } else {
                                                                                       showSceneMenu(true, 2, optionPosition);
                                                                                   }
                                                                               } else {
                                                                                   showSceneMenu(true, 2, optionPosition);
                                                                               }
                                                                           } else {
                                                                               StoryContentEditActivity.start(StoryEditActivity.this,
                                                                                       2,
                                                                                       2, getPresenter().getNovelId(),
                                                                                       getPresenter().getChapterId(),
                                                                                       dialogBean.getDialogId(), -1L, -1, roleListView.getAllRoles(), null);
                                                                           }
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 3:
                                                                           lastEditType = 3;
                                                                           // 后面插入内容
                                                                           if (getPresenter().getNovelType() == 3) {
                                                                               if (contentType == 4) {
                                                                                   if (optionPosition >= 0 && optionPosition <= optionsList.size() - 1) {
                                                                                       if (optionsList.size() >= MAX_OPTIONS) {
                                                                                           ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_optionlist_full_toast));
                                                                                       } else {
                                                                                           optionsList.add(new DataOptions());

                                                                                           dialogBean.setOptionsList(optionsList);
                                                                                           getPresenter().modifyDialog(dialogBean);
                                                                                       }
                                                                                   } else {
                                                                                       showSceneMenu(true, 3, optionPosition);
                                                                                   }
                                                                               } else {
                                                                                   showSceneMenu(true, 3, optionPosition);
                                                                               }
                                                                           } else {
                                                                               StoryContentEditActivity.start(StoryEditActivity.this,
                                                                                       2,
                                                                                       3, getPresenter().getNovelId(),
                                                                                       getPresenter().getChapterId(),
                                                                                       dialogBean.getDialogId(), -1L, -1, roleListView.getAllRoles(), null);
                                                                           }
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 4:
                                                                           // Opens the extend menu in list mode with click type
                                                                           // 4. The presenter decides which items it holds for
                                                                           // this row and option.
                                                                           showSceneMenu(true, 4, optionPosition);
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 5:
                                                                           // 分章跳转
                                                                           long selectedChapterId = 0;
                                                                           // An option whose target is already a branch is
                                                                           // refused with a toast. The break there leaves the
                                                                           // switch before dismiss, so the popup stays open.
                                                                           // Otherwise the chooser preselects the option's
                                                                           // target chapter, or for the item as a whole its
                                                                           // target response's chapter, and 0 when there is
                                                                           // none.
                                                                           if (optionPosition >= 0 && optionPosition <= optionsList.size() - 1 && optionsList.get(optionPosition) != null) {
                                                                               if (optionsList.get(optionPosition).getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
                                                                                   if (contentType == 4) {
                                                                                       ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_chapter_jump_toast_option));
                                                                                   } else {
                                                                                       ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_chapter_jump_toast_condition));
                                                                                   }
                                                                                   break;
                                                                               }
                                                                               selectedChapterId = optionsList.get(optionPosition).getTargetChapterId();
                                                                           } else {
                                                                               if (dialogBean.getTargetResp() != null) {
                                                                                   selectedChapterId = dialogBean.getTargetResp().getTargetChapterId();
                                                                               }
                                                                           }
                                                                           getPresenter().showChapterChooser(
                                                                                   getSupportFragmentManager(),
                                                                                   selectedChapterId, optionPosition);
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 7:
                                                                           // 删除
                                                                           deleteDialogContent(position, optionPosition, dialogBean.getDialogId());
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 8:
                                                                           // 修改条件公式
                                                                           getPresenter().openFormulaSetting(null);
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 9:
                                                                           // 添加结局
                                                                           DataNovelEnding novelEnding = null;
                                                                           // With a valid option index the option's ending is
                                                                           // passed on, and otherwise the item's own ending.
                                                                           // The reply comes back under REQUEST_ENDING and is
                                                                           // applied at selectedOptionPosition.
                                                                           if (optionPosition >= 0 && optionPosition <= optionsList.size() - 1 && optionsList.get(optionPosition) != null) {
                                                                               novelEnding = optionsList.get(optionPosition).getNovelEnding();
                                                                           } else {
                                                                               novelEnding = dialogBean.getNovelEnding();
                                                                           }
                                                                           NovelEndingSettingActivity.start(StoryEditActivity.this, REQUEST_ENDING,
                                                                                   getPresenter().getNovelId(), novelEnding, optionPosition);
                                                                           editDialogPopWindow.dismiss();
                                                                           break;
                                                                       case 6:
                                                                           //创建分支章节详情
                                                                           if (optionPosition >= 0 && optionPosition <= optionsList.size() - 1 && optionsList.get(optionPosition) != null) {
                                                                               if (optionsList.get(optionPosition).getTargetType() == DataOptions.TARGETTYPE_CHAPTER) {
                                                                                   if (contentType == 4) {
                                                                                       ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_branch_toast_option));
                                                                                   } else {
                                                                                       ToastUtils.showCenter(StoryEditActivity.this.getString(R.string.novel_edit_branch_toast_condition));
                                                                                   }
                                                                                   break;
                                                                               }
                                                                               editDialogPopWindow.dismiss();
                                                                               getPresenter().modifyDialog(dialogBean);

                                                                               int chapterType = 0;
                                                                               if (getPresenter().getChapterType() == 1) {
                                                                                   chapterType = 3;
                                                                               } else if (getPresenter().getChapterType() == 2) {
                                                                                   chapterType = 4;
                                                                               }
                                                                               String title = "";
                                                                               String subTitle = "";
                                                                               // For conditions, the title is the condition
                                                                               // description and the subtitle is the option text.
                                                                               // For options, the title is the option text, or a
                                                                               // placeholder when empty, and the subtitle is a
                                                                               // fixed string. These become the two centre lines in
                                                                               // initTitleBar.
                                                                               if (contentType == 5) {
                                                                                   title = dialogBean.getCondition().getConditionDesc();
                                                                                   subTitle = optionsList.get(optionPosition).getContent();
                                                                               } else if (contentType == 4) {
                                                                                   title = !TextUtils.isEmpty(optionsList.get(optionPosition).getContent()) ? optionsList.get(optionPosition).getContent() : getString(R.string.novel_edit_title_branch_name_none);
                                                                                   subTitle = getString(R.string.novel_edit_secondary_title_branch);
                                                                               }
                                                                               startForResult(StoryEditActivity.this, REQUEST_BRANCH, getPresenter().getNovelId(),
                                                                                       optionsList.get(optionPosition).getTargetChapterId(),
                                                                                       roleListView.getAllRoles(),
                                                                                       chapterType, getPresenter().getNovelType(), title, subTitle, optionPosition,
                                                                                       getPresenter().getChapterId());
                                                                           }
                                                                           break;
                                                                       default:
                                                                           break;
                                                                   }
                                                                   Logger.e(LOG_TAG, "editDialogPopWindow editType :" + buttonType + " click position:" + position + "option position :" + optionPosition + "contentType :" + contentType);
                                                               }
                                                           });

    }

    /**
     * Adapter callback for a row's edit anchor. The popup is built 100 ms after the keyboard is
     * hidden, and it reads the row's screen position and the stored keyboardHeight at that moment.
     */
    @Override
    public void showOptionsMenu(final View anchorView, final View view, final int contentType, final int position,
                                final int optionPosition) {
        hideKeyboard();
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditDialogPopup(anchorView, view, contentType, position, optionPosition);
            }
        }, 100);
    }

    /**
     * A non-null list replaces the adapter data. Only the first load into an empty adapter scrolls
     * to the end, after 500 ms, before posting the guide. Later loads and a null list just post
     * the guide, and a null list leaves the existing rows unchanged.
     */
    @Override
    public void showContent(ArrayList<DataStoryContentItemBean> list) {
        if (list != null) {
            final boolean scroll = adapter.getItemCount() == 0;
            adapter.setData(list);
            if (scroll) {
                contentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToLastDialog();
                        contentList.post(guideRunnable);
                    }
                }, 500);
            } else {
                contentList.post(guideRunnable);
            }
        } else {
            contentList.post(guideRunnable);
        }
    }

    /**
     * Handles the reply to a delete request. On success it removes the row at the given position,
     * and on failure it only shows a toast.
     */
    @Override
    public void updateContentState(boolean ifSuccess, int position) {
        if (ifSuccess) {
            adapter.removeItem(position);
            ToastUtils.show(getString(R.string.story_delete_sucess));
        } else {
            ToastUtils.show(getString(R.string.story_delete_fail));
        }
    }

    /**
     * Only OK results that have extras are handled, and only when the adapter has data. The
     * current item, its position and selectedOptionPosition were set before the child screen
     * opened, and each case uses them to place the reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();

            if (adapter == null || adapter.getData() == null) {
                return;
            }

            switch (requestCode) {
                case REQUEST_EDIT_CONTENT:
                    DataStoryContentItemBean contentBean = (DataStoryContentItemBean) bundle.getSerializable("tag_data_content");
                    // The content editor returns the possibly changed role list together with the
                    // edited item, so roles are stored and rebound before the item is placed.
                    getPresenter().setRoleList(
                            (ArrayList<DataStoryRoleBean>) bundle.getSerializable("tag_role"));
                    int editType = bundle.getInt("tag_edit_type");

                    int dialogPosition = getPresenter().getCurrentPosition();
                    refreshRoleList();
                    // 1 已存在，替换,2 前面，3 后面
                    if (editType == 1) {
                        if (adapter.getData().size() > 0) {
                            adapter.getData().set(dialogPosition, contentBean);
                            adapter.notifyItemChanged(dialogPosition);
                        }
                    } else if (editType == 2) {
                        adapter.insertItem(contentBean, dialogPosition);
                        contentList.scrollToPosition(getPresenter().getCurrentPosition());
                    } else if (editType == 3) {
                        // In mode 3, the item goes right after the current row unless that row is
                        // the last one, in which case it is appended. With 5 rows and current 2 it
                        // is inserted at 3, and with current 4 it is appended.
                        int totalCount = adapter.getItemCount();
                        if (totalCount > 0 && dialogPosition != totalCount - 1) {
                            adapter.insertItem(contentBean, dialogPosition + 1);
                            contentList.scrollToPosition(dialogPosition + 1);
                        } else {
                            adapter.addItem(contentBean);
                            scrollToLastDialog();
                        }
                    }
                    Logger.e(LOG_TAG, "onActivityResult editContent , editType :" + editType + ", dialogPosition :" + dialogPosition);
                    break;
                case REQUEST_BG_PIC:
                    DataMediaRes mediaRes = (DataMediaRes) bundle.getSerializable("selected_pic_info");
                    // Background picture and music replies go straight to the presenter, which
                    // applies them to the current item.
                    getPresenter().setBackPicResource(mediaRes);
                    Logger.e(LOG_TAG, "onActivityResult BgPic , updateCurrentDialogRespBackPic");
                    break;
                case REQUEST_BG_MUSIC:
                    DataMediaRes dataMediaRes = (DataMediaRes) bundle.getSerializable("music_result_data");
                    getPresenter().setBackMusicResource(dataMediaRes);
                    Logger.e(LOG_TAG, "onActivityResult BgMusic , updateCurrentDialogRespBackMusic");
                    break;
                case REQUEST_BRANCH:
                    // A BranchId above 0 links the selected option to the new branch chapter and
                    // marks the option's target as a branch. Type 4 uses the item's own options
                    // and type 5 its condition's options. The update time is then stamped and the
                    // item saved. A BranchId of 0 or a missing one changes nothing.
                    long chapterId = data.getLongExtra("BranchId", 0);
                    if (chapterId > 0) {
                        DataStoryContentItemBean dialogBean = getPresenter().getCurrentDialog();
                        if (dialogBean == null) {
                            break;
                        }
                        if (dialogBean.getContentType() == 4) {
                            DataOptions dataOptions = dialogBean.getOptionsList().get(selectedOptionPosition);
                            dataOptions.setTargetChapterId(chapterId);
                            dataOptions.setTargetType(DataOptions.TARGETTYPE_BRANCH);
                        } else if (dialogBean.getContentType() == 5) {
                            DataCondition condition = dialogBean.getCondition();
                            if (condition != null) {
                                List<DataOptions> optionsList = condition.getOptionsList();
                                if (optionsList != null && optionsList.size() > 0) {
                                    DataOptions dataOptions = optionsList.get(selectedOptionPosition);
                                    dataOptions.setTargetChapterId(chapterId);
                                    dataOptions.setTargetType(DataOptions.TARGETTYPE_BRANCH);
                                }
                            }
                        }

                        dialogBean.setUpdateTime(System.currentTimeMillis());
                        if (adapter.getData().size() > 0) {
                            adapter.getData().set(getPresenter().getCurrentPosition(), dialogBean);
                            getPresenter().modifyDialog(dialogBean);
                        }
                        Logger.e(LOG_TAG, "onActivityResult branch , contentType :" + dialogBean.getContentType() + "branchId :" + chapterId);
                    }
                    break;
                case REQUEST_ENDING:
                    DataNovelEnding ending = (DataNovelEnding) data.getSerializableExtra("DataNovelEnding");
                    // A null ending reloads the content through loadInitialData. Otherwise the
                    // presenter applies the ending at selectedOptionPosition.
                    if (ending == null) {
                        loadInitialData();
                        Logger.e(LOG_TAG, "onActivityResult formula , initDataFormServer");
                    } else {
                        getPresenter().setEnding(selectedOptionPosition, ending);
                        Logger.e(LOG_TAG, "onActivityResult ending , updateCurrentDialogRespEnding");
                    }
                    break;
                case REQUEST_FORMULA:
                    DataFormula dataFormula = (DataFormula) data.getSerializableExtra("dataFormula");
                    // When the presenter's formula dialog is open, the reply updates that dialog.
                    // Otherwise the formula is added to the current item at
                    // selectedOptionPosition.
                    if (getPresenter().isFormulaDialogShowing()) {
                        getPresenter().updateFormula(dataFormula);
                        Logger.e(LOG_TAG, "onActivityResult formula , updateFormulaEditDialog");
                    } else {
                        getPresenter().addFormula(dataFormula, selectedOptionPosition);
                        Logger.e(LOG_TAG, "onActivityResult formula , updateCurrentDialogRespFormula");
                    }
                    break;
                case REQUEST_CONDITION:
                    DataFormula datFormula = (DataFormula) data.getSerializableExtra("dataFormula");
                    int conditionType = data.getIntExtra("conditionType", 0);
                    String goodsSelectIds = data.getStringExtra("goodsSelectIds");
                    // lastEditType is passed along so the presenter knows whether the condition
                    // edits the current item or is inserted before or after it.
                    getPresenter().setConditionDialog(conditionType, datFormula, goodsSelectIds, lastEditType);
                    Logger.e(LOG_TAG, "onActivityResult condition , conditionType：" + conditionType);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With optionPosition -1 the whole item is deleted after a confirmation. The message switches
     * to the material warning when the item has background music or a background picture with a
     * non-zero source type, and ids of 0 or less are not sent. Otherwise one option is removed
     * from the condition's list (type 5 with a condition) or from the item's own list. The last
     * remaining option is never removed, so a list of one stays as it is.
     */
    private void deleteDialogContent(final int position, final int optionPosition,
                                     final long dialogId) {
        final DataStoryContentItemBean currentDialog = getPresenter().getCurrentDialog();
        if (currentDialog == null) {
            return;
        }

        if (optionPosition == -1) {
            int tips = R.string.story_delete_content_dialog_content;
            DataDialogMaterial material = currentDialog.getDialogMaterialResp();
            if (material != null) {
                DataMediaRes musicRes = material.getBackMusicResource();
                if (musicRes != null && musicRes.getSourceType() != 0) {
                    tips = R.string.novel_edit_delete_material_dialog_message;
                }
                DataMediaRes picRes = material.getBackPicResource();
                if (picRes != null && picRes.getSourceType() != 0) {
                    tips = R.string.novel_edit_delete_material_dialog_message;
                }
            }

            CommonDialog dialog = CommonDialog.create(StoryEditActivity.this,
                    R.string.kindly_reminder, tips, R.string.story_delete_content_dialog_buttonright,
                    R.string.story_delete_content_dialog_buttonleft, new CommonDialog.OnConfirmClickListener
                            () {
                        @Override
                        public void onConfirmClick(View view) {
                            if (dialogId > 0) {
                                getPresenter().deleteDialog(dialogId, position);
                            }
                        }
                    });

            dialog.show();
            return;
        }

        List<DataOptions> options = currentDialog.getContentType() == 5 && currentDialog.getCondition() != null
                ? currentDialog.getCondition().getOptionsList() : currentDialog.getOptionsList();
        if (options == null) {
            return;
        }
        DataOptions dataOptions = options.get(optionPosition);
        // Removing an option whose target is a branch asks for confirmation first. Other options
        // are removed at once, under the same rule that at least one option must remain.
        if (dataOptions.getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
            CommonDialog.create(this, R.string.kindly_reminder, R.string.novel_edit_delete_material_option_message,
                    R.string.story_delete_content_dialog_buttonright,
                    R.string.story_delete_content_dialog_buttonleft, new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (options.size() > 1) {
                                options.remove(optionPosition);
                                getPresenter().modifyDialog(currentDialog);
                            }
                        }
                    }).show();
        } else {
            if (options.size() > 1) {
                options.remove(optionPosition);
                getPresenter().modifyDialog(currentDialog);
            }
        }
    }

    /**
     * Returns this editor's chapter id as BranchId. A parent editor reads it in its REQUEST_BRANCH
     * case to link the option. Chapter types 1 and 2 also reopen the chapter list before
     * finishing.
     */
    private void exitWithResult() {
        Intent intent = new Intent();
        intent.putExtra("BranchId", getPresenter().getChapterId());
        setResult(RESULT_OK, intent);
        int chapterType = getPresenter().getChapterType();
        if (chapterType == 1 ||
                chapterType == 2) {
            StoryChapterActivity.launch(this, getPresenter().getNovelId());
        }
        finish();
    }

    /**
     * Called when an image is picked. It clears the previous key, keeps the uri for matching, and
     * starts the upload behind a waiting dialog that the upload callback dismisses.
     */
    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        uploadedImageKey = null;
        imageUri = uri;
        uploadImageToOSS(uri);
    }

    /**
     * A source of 2 with a file path equal to the picked uri counts as a successful upload of this
     * image, and other source-2 paths are ignored. A source of 3 shows a failure toast. On
     * success, after 500 ms the image either replaces the current item's image or becomes a new
     * image item with the selected role.
     */
    @Override
    public void imageUploadOSSCallBack(int uploadSource, String filePath, String key, final String uploadFilePath) {
        dismissWaitingDialogIfShowing();

        if (uploadSource == 2 && imageUri.toString().equals(filePath)) {
            uploadedImageKey = key;
            contentList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
                    // and allocates no bitmap. Both are -1 when the file cannot be decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(uploadFilePath, options);
                    int picWidth = options.outWidth;
                    int picHeight = options.outHeight;

                    if (pendingImageForContent) {
                        updateCurrentBeanImage("https://img.cdn.example/" + uploadedImageKey, picWidth, picHeight);
                        pendingImageForContent = false;
                        Logger.e("Android_StoryEditActivity", "Novel imageUploadOSSCallBack by edit image");
                    } else {
                        getPresenter().addImageDialog(roleListView.getSelectedData(), "https://img.cdn.example/" + uploadedImageKey, picWidth, picHeight);
                        Logger.e("Android_StoryEditActivity", "Novel imageUploadOSSCallBack by add new image");
                    }
                }
            }, 500);
        } else if (uploadSource == 3) {
            showToast(R.string.upload_pic_failed);
            Logger.e("Android_StoryEditActivity", "Novel imageUploadOSSCallBack upload pic failed, uploadFilePath:" + uploadFilePath);
        }
    }

    /**
     * Receives an updated role list. It stores the list, rebinds the sorted roles, gives each row
     * with a matching role id that role object, and then redraws every row.
     */
    public void onEventMainThread(StoryRoleList event) {
        if (event != null) {
            getPresenter().setRoleList(event.roles);
            refreshRoleList();
            for (int i = 0; i < adapter.getData().size(); i++) {
                for (int j = 0; j < event.roles.size(); j++) {
                    if (getPresenter().getRoleList().get(j).getRoleId() == adapter.getItem(i).getRoleId()) {
                        adapter.getItem(i).setRoleResp(event.roles.get(j));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExtendMenuClick(ExtendMenuItem menuItem) {
        // Types 1, 2, 4, 5, 6 and 7 need at least one row and otherwise show a toast. Type 0 needs
        // a current item. The early returns skip hiding the menu at the end, so it stays open
        // after such a toast.
        switch (menuItem.getType()) {
            case 0:
                // 增加内容
                DataStoryContentItemBean dialogBean = getPresenter().getCurrentDialog();
                if (null == dialogBean) {
                    return;
                }
                // Inserts before the current item when the last edit mode was 2, and after it in
                // every other case, including the mode 3 set by expand-more.
                StoryContentEditActivity.start(StoryEditActivity.this,
                        2,
                        (lastEditType == 2) ?
                                2 : 3,
                        getPresenter().getNovelId(), getPresenter().getChapterId(),
                        dialogBean.getDialogId(), -1L, -1, roleListView.getAllRoles(), null);
                break;
            case 1:
                /**
                 * 背景图片
                 */
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_material_add_none_toast));
                    return;
                }
                BgPicManagerActivity.start(StoryEditActivity.this,
                        REQUEST_BG_PIC, getPresenter().getBackPicResource());
                break;
            case 2:
                /**
                 * 背景音乐
                 */
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_material_add_none_toast));
                    return;
                }
                BgMusicManagerFragment.start(StoryEditActivity.this, REQUEST_BG_MUSIC);
                break;
            case 3:
                // The option item is added by the presenter using lastEditType to choose its
                // place. Its result comes back through updateContentItem.
                getPresenter().addOptionDialog(lastEditType);
                break;
            case 4:
                // 添加选择节点
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_condition_toast));
                    return;
                }

                getPresenter().openConditionalSetting(StoryEditActivity.this, null, null, 1);
                break;
            case 5:
                // 添加公式
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_formula_toast));
                    return;
                }
                getPresenter().openFormulaSetting(null);
                break;
            case 6:
                // 章节跳转
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_jump_toast));
                    return;
                }
                DataStoryContentItemBean dataStoryContentItemBean = getPresenter().getCurrentDialog();
                if (dataStoryContentItemBean != null) {
                    long chapterId = 0;
                    // With an option selected, the preselected chapter comes from the item's
                    // option list or its condition's list. An item as a whole uses its target
                    // response. Otherwise it is 0.
                    if (selectedOptionPosition >= 0) {
                        List<DataOptions> options = new ArrayList<>();
                        if (dataStoryContentItemBean.getContentType() == 4) {
                            options.addAll(dataStoryContentItemBean.getOptionsList());
                        } else if (dataStoryContentItemBean.getContentType() == 5) {
                            options.addAll(dataStoryContentItemBean.getCondition().getOptionsList());
                        }
                        if (options.size() > 0) {
                            chapterId = options.get(selectedOptionPosition).getTargetChapterId();
                        }
                    } else {
                        if (dataStoryContentItemBean.getTargetResp() != null) {
                            chapterId = dataStoryContentItemBean.getTargetResp()
                                    .getTargetChapterId();
                        }
                    }
                    getPresenter().showChapterChooser(
                            getSupportFragmentManager(),
                            chapterId, selectedOptionPosition);
                }
                break;
            case 7:
                // 结局设置
                if (adapter.getItemCount() <= 0) {
                    ToastUtils.showCenter(getString(R.string.novel_edit_ending_toast));
                    return;
                }
                DataStoryContentItemBean endingBean = getPresenter().getCurrentDialog();
                if (endingBean != null) {
                    DataNovelEnding novelEnding = null;
                    // Same lookup as the chapter jump, but it reads endings. The result returns
                    // under REQUEST_ENDING at selectedOptionPosition.
                    if (selectedOptionPosition >= 0) {
                        List<DataOptions> options = new ArrayList<>();
                        if (endingBean.getContentType() == 4) {
                            options.addAll(endingBean.getOptionsList());
                        } else if (endingBean.getContentType() == 5) {
                            options.addAll(endingBean.getCondition().getOptionsList());
                        }
                        if (options.size() > 0) {
                            novelEnding = options.get(selectedOptionPosition).getNovelEnding();
                        }
                    } else {
                        novelEnding = endingBean.getNovelEnding();
                    }
                    NovelEndingSettingActivity.start(StoryEditActivity.this, REQUEST_ENDING,
                            getPresenter().getNovelId(), novelEnding, selectedOptionPosition);
                }
                break;
            default:
                break;
        }

        if (extendMenu.getVisibility() == View.VISIBLE) {
            hideSceneMenu();
        }
        Logger.e(LOG_TAG, "sceneMenu menuButtonType :" + menuItem.getType());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Option pendant taps always open the popup as content type 4, which reads the item's own
     * option list, for that row and option.
     */
    @Override
    public void onOptionPendantClick(final View anchorView, final View rootView, long dialogId, String content, final int optionPosition, final int position) {
        hideKeyboard();
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditDialogPopup(anchorView, rootView, 4, position, optionPosition);
            }
        }, 100);
    }

    /**
     * Presenter reply after a save, ignored on failure or when the item is null. Mode 1 replaces
     * the current row when its position is in range, and mode 2 inserts at it. Mode 3 appends when
     * the list is empty or the current row is last, and otherwise inserts right after it. A text
     * item (type 1) in mode 3 clears the input field, which is how a sent line leaves the box.
     */
    @Override
    public void updateContentItem(boolean isUpdateSuccess, int editType, DataStoryContentItemBean bean) {
        List<DataStoryContentItemBean> data = adapter.getData();
        if (data == null) return;
        if (adapter == null || !isUpdateSuccess || bean == null) return;
        int dialogPosition = getPresenter().getCurrentPosition();
        if (editType == 1 && dialogPosition >= 0 && dialogPosition < data.size()) {
            data.set(dialogPosition, bean);
            adapter.notifyItemChanged(dialogPosition);
        } else if (editType == 2) {
            adapter.insertItem(bean, dialogPosition);
        } else if (editType == 3) {
            if (bean.getContentType() == 1) {
                inputEdit.setText(null);
            }
            if (data.size() == 0) {
                adapter.addItem(bean);
                scrollToLastDialog();
            } else {
                if (dialogPosition == data.size() - 1) {
                    adapter.addItem(bean);
                    scrollToLastDialog();
                } else if ((dialogPosition + 1) < data.size()) {
                    adapter.insertItem(bean, dialogPosition + 1);
                    contentList.scrollToPosition(dialogPosition + 1);
                }
            }
        }
        Logger.e(LOG_TAG, "saveDialogSuccessful , editType：" + editType);
    }

    /**
     * The progress bar and the mask always change together. The progress bar's visibility also
     * makes onEditorAction ignore sends while a save is running.
     */
    @Override
    public void showLoading() {
        if (saveProgress.getVisibility() == View.GONE) {
            saveProgress.setVisibility(View.VISIBLE);
            loadingMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every row after the presenter has changed item objects in place, such as after
     * modifyDialog.
     */
    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        if (saveProgress.getVisibility() == View.VISIBLE) {
            saveProgress.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);
        }
    }

    /**
     * Upload settings read by the base photo activity: no thumbnail upload, a compression limit of
     * 500 in the base class's units, upload source "2", and GIF uploads allowed.
     */
    @Override
    protected boolean isUploadThumbImage() {
        return false;
    }

    @Override
    public StoryContentAdapter getContentAdapter() {
        return adapter;
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected int maxCompressFileSize() {
        return 500;
    }

    @Override
    protected String uploadPhotoSource() {
        return "2";
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    /**
     * Returning true asks the base class to bind this activity to the event bus, through which
     * onEventMainThread receives StoryRoleList events.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Each pendant callback follows the same pattern: check the row index against the data, make
     * that row current, then open the matching presenter dialog. Out-of-range indexes are ignored.
     */
    @Override
    public void onEndingSelected(int dialogPosition,
                                           int optionPosition, DataNovelEnding novelEnding) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getData().size() - 1) {
            getPresenter().setCurrentDialog(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showEndingDialog(StoryEditActivity.this, optionPosition, novelEnding);
            Logger.e(LOG_TAG, "pendantClick endingClick , dialogPosition：" + dialogPosition + "optionPosition：" + optionPosition);
        }
    }

    @Override
    public void onFormulasSelected(int dialogPosition, int optionPosition, List<DataFormula> dataStoryFormulaList) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getData().size() - 1) {
            getPresenter().setCurrentDialog(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showFormulaDialog(StoryEditActivity.this, dataStoryFormulaList,
                    optionPosition);
            Logger.e(LOG_TAG, "pendantClick formulaClick , dialogPosition：" + dialogPosition + "optionPosition：" + optionPosition);
        }
    }

    @Override
    public void onPriceRangeSet(int dialogPosition, int optionPosition, long colorEggMin, long colorEggMax) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getData().size() - 1) {
            getPresenter().setCurrentDialog(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showChapterJumpDialog(StoryEditActivity.this,
                    getSupportFragmentManager(), optionPosition, colorEggMax, colorEggMin);
            Logger.e(LOG_TAG, "pendantClick jumpChapterClick , dialogPosition：" + dialogPosition + "optionPosition：" + optionPosition);
        }
    }

    @Override
    public void onMaterialSelected(int dialogPosition, DataDialogMaterial dialogMaterial) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getData().size() - 1) {
            getPresenter().setCurrentDialog(adapter.getItem(dialogPosition), dialogPosition);
            getPresenter().showMaterialDialog(StoryEditActivity.this, dialogMaterial);
            Logger.e(LOG_TAG, "pendantClick materialClick , dialogPosition：" + dialogPosition);
        }
    }

    /**
     * Forwards the row's voice url and the pause flag to the presenter's playMedia. Unlike the
     * other pendant callbacks, it does not change the current item.
     */
    @Override
    public void onTextInput(int dialogPosition, String voiceUrl, boolean clickPause) {
        if (dialogPosition >= 0 && dialogPosition <= adapter.getData().size() - 1) {
            getPresenter().playMedia(dialogPosition, voiceUrl, clickPause);
            Logger.e(LOG_TAG, "pendantClick voiceClick , dialogPosition：" + dialogPosition + "voiceUrl :" + voiceUrl + "isPlaying :" + (clickPause ? 1 : 0));
        }
    }

    /**
     * Retry reloads through loadInitialData. Exit leaves through exitWithResult, so the caller
     * still receives a result.
     */
    public void showRetryDialog() {
        new CommonDialog(this)
                .setContentRes(R.string.error_retry)
                .setTitleRes(R.string.kindly_reminder)
                .setConfirmRes(R.string.common_again)
                .setCancelRes(R.string.common_exit)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        loadInitialData();
                    }
                })
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        exitWithResult();
                    }
                })
                .show();
    }

    /**
     * Always returns true, so every push is consumed here. When the push carries room info and the
     * activity is not destroyed, it asks before entering the room through the live module service.
     * Pushes without room info show no dialog.
     */
    @Override
    public boolean onPushClick(DataJPushInfo jPushInfo) {
        if (jPushInfo == null) {
            return true;
        }
        DataLiveRoomInfo roomInfo = jPushInfo.getRoomInfo();
        if (roomInfo == null) {
            return true;
        }

        if (!isActivityDestoryed()) {
            CommonDialog dialog = new CommonDialog(StoryEditActivity.this);
            dialog.hideTitle().setContentRes(R.string.confirm_leave_page_go_room)
                    .setConfirmText(getString(R.string.dialog_buy_room_goto_pay))
                    .setCancelText(getString(R.string.hand_slipped)).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    if (roomInfo != null) {
                        ServiceHub.getInstance().getLiveModuleService().enterRoom(StoryEditActivity.this,
                                getRequestPage(), roomInfo.getRoomId(),
                                18003L);
                    }
                }
            });
            dialog.show();
        }

        return true;
    }
}
