/*
 * Gathers a video post's title, description, cover list, optional anime and origin-video flag,
 * then hands them to PublishPresenter as PublishParams. The static start methods pack the outlink
 * or local material, description, tag and source page into a Bundle and open the fragment inside
 * ContainerActivity. onCreateViewExecute binds the views, reads the arguments into the presenter,
 * runs the publish guard and reports a page view. A publish tap then passes through a chain of
 * gates: the level privilege, Wi-Fi or a confirm dialog, input and queue checks, login binding,
 * group joining for a tag, and sensitive words. Only after all of them does submitPublish build
 * the request. Title, description, tag id and anime id live in fields between these asynchronous
 * steps, so the dialog and checker callbacks publish whatever the last tap stored.
 */
package com.solrino.video.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.GroupJoinManager;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.data.PublishParams;
import com.solrino.base.media.ImageSelectorHelper;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.dialog.PublishGuard;
import com.solrino.dialog.SensitiveWordChecker;
import com.solrino.gsylibrarysource.utils.NetworkUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.video.HomeVideosFragment;
import com.solrino.video.R;
import com.solrino.video.anime.SelectAnimeFragment;
import com.solrino.base.bean.data.DataOutlinkResult;
import com.solrino.kilanovel.video.PreviewVideoActivity;
import com.solrino.video.publish.request.PublishRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 视频发布页面
 */
public class PublishVideoFragment extends BaseMVPFragment<PublishPresenter> implements SensitiveWordChecker.CheckCallback, PublishView,
        PublishPickerAdapter.OnPickerListener {
    public final static int TYPE_OUTER = 0; // 外链
    public final static int TYPE_LOCAL = 1; // 本地
    public final static int TYPE_DRAFT = 2; // 草稿箱
    public final static int TYPE_REPUBLISH = 2;
    /**
     * The title limit is enforced by a LengthFilter in initViews and shown in the title counter;
     * the description limit appears in its counter text.
     */
    public static final int MAX_TITLE_LENGTH = 30; // 标题最大字数
    public static final int MAX_DESC_LENGTH = 300; // 描述最大字数
    public final static int FROM_HOME = 1;
    public final static int FROM_WORK = 2;
    public final static int FROM_MAIN = 3;
    public final static String KEY_VIDEO_WIDTH = "videowidth";
    public final static String KEY_VIDEO_HEIGHT = "videoheight";
    public final static String KEY_LOCAL_VIDEO_PATH = "local_video_path";
    public final static String KEY_FROM_WHERE = "from_where";
    public final static String KEY_SOURCE_PAGE = "key_source_page";
    public final static String KEY_INTRODUCE = "introduce";
    public final static String KEY_TAG_NAME = "tag_name";
    public final static String KEY_TAG_ID = "tag_id";
    /**
     * Holds the same string as KEY_FROM_WHERE, so both names address one Bundle entry;
     * startFragment and publishIntent write it, and initArguments reads it into fromWhere.
     */
    public final static String KEY_FROM = "from_where";
    private static final String LOG_TAG = "PublishVideoFragment";
    public final static String PARAM_VIDEO_PARAMS = "video_params";
    /**
     * Tag under which the anime picker is added to the child FragmentManager, so showAnimeSelector
     * can find and replace an earlier instance.
     */
    private static final String TAG_SELECT_ANIME = "select_anime_fragment";

    private static final int DEFAULT_STATUS = 1;
    public static final String ANDROID_LOG_TAG = "Android_PublishVideoFragment";

    /**
     * Builds intents for the preview screen and for reopening this fragment from the image
     * selector; the context is held through a WeakReference so the provider does not keep it
     * reachable, and both builders return null once it has been collected.
     */
    protected static class SelectorIntentProvider {

        private WeakReference<Context> contextRef;

        public SelectorIntentProvider(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Intent previewIntent() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            Intent intent = new Intent();
            intent.setClass(context, PreviewVideoActivity.class);
            return intent;
        }

        /**
         * Targets ContainerActivity with the "fragment_class_name" and "fragment_data" extras,
         * marking the origin as FROM_WORK and the source page as the selector activity's class
         * name; unlike startFragment it carries no outlink or local material.
         */
        public Intent publishIntent() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            intent.setClass(context, ContainerActivity.class);

            bundle.putInt(KEY_FROM, PublishVideoFragment.FROM_WORK);
            bundle.putString(KEY_SOURCE_PAGE, MultiImageSelectorActivity.class.getName());
            intent.putExtra("fragment_data", bundle);
            intent.putExtra("fragment_class_name", PublishVideoFragment.class.getName());

            return intent;
        }
    }

    private TextView videoTitleNum;
    private EditText videoTitleEt;
    private TextView videoDescNum;
    private EditText videoDescEt;
    private RCImageView groupIcon;
    private TextView groupName;
    private RCRelativeLayout groupTagLayout;
    private View publishButton;
    private View originVideoLayout;
    private ImageView originVideoBtn;
    private RecyclerView pickerRecycler;
    private RelativeLayout animeSelectItem;
    private ImageView animeDeleteIcon;

    private TextView selectedAnimeName;
    private ImageView animeArrow;

    /**
     * Set only through updateAnimeView; null means no anime is chosen, and onPublishClick reads
     * its id when publishing.
     */
    private DataAnimeInfo selectedAnime;
    private String videoTitle;

    /**
     * Stays 0 until initArguments reads KEY_FROM; passed unchanged into the request in
     * submitPublish.
     */
    private int fromWhere = 0;
    private String introduce;
    private DataTag currentTag;
    private boolean originVideoChecked;
    /**
     * Decimal string of the current tag's id, set only when that id is positive; a non-empty value
     * triggers the group-join check, the tag in the request and the group field in analytics.
     */
    private String tagId;
    private PublishPickerAdapter pickerAdapter;
    /**
     * Sent as the request's sync flag in submitPublish.
     */
    private boolean syncFlag;
    /**
     * One-shot guard so that repeated onCheckPassed calls submit at most one publish per fragment
     * instance.
     */
    private boolean publishStarted;
    private TextView publishGuide;
    /**
     * Snapshot of selectedAnime's id taken when publishing is confirmed, or 0 when no anime is
     * chosen.
     */
    private long selectedAnimeId = 0;
    /**
     * Single debounced listener shared by every clickable view; it must exist before it is
     * attached, which is why initViews calls initClickListener before the first
     * setOnClickListener.
     */
    private View.OnClickListener clickListener;

    /**
     * Resolved once from the application context when the class loads, so it keeps the string for
     * the locale active at that moment.
     */
    public static String ADD_LABEL_TEXT = AppContextHolder.getInstance()
            .getContext()
            .getString(R.string.video_add_label);

    /**
     * Request code handed to SensitiveWordChecker with the text to check.
     */
    private static final int REQUEST_CODE_SENSITIVE = 12;// 申请检测

    /**
     * Passes no description, tag name or tag id, so the screen starts with an empty description
     * field.
     */
    public static void startWithLocal(int fromWhere, Context context,LocalMaterialData localInfo) {
        PublishVideoFragment.startFragment(fromWhere, context, null, localInfo, null, null, 0);
    }

    public static void startWithOutlink(int fromWhere, Context context, DataOutlinkResult result) {
        PublishVideoFragment.startFragment(fromWhere, context, result, null, null, null, 0);
    }

    /**
     * Null material arguments are stored as null entries; initArguments takes the tag from
     * PublishTagManager rather than from the tag name and id put here.
     */
    public static void startFragment(int fromWhere, Context context, DataOutlinkResult outerVideoData,
            LocalMaterialData localVideoData, String introduce, String tagName, long tagId) {
        Bundle args = new Bundle();
        args.putSerializable("outer_video_info", outerVideoData);
        args.putSerializable("local_video_info", localVideoData);
        args.putString(KEY_INTRODUCE, introduce);
        args.putString(KEY_TAG_NAME, tagName);
        args.putLong(KEY_TAG_ID, tagId);
        args.putInt(KEY_FROM, fromWhere);
        // KEY_SOURCE_PAGE is written only when the caller's context implements PageIdProvider, so
        // other callers leave it absent.
        if (context instanceof PageIdProvider) {
            // 来源页
            args.putString(KEY_SOURCE_PAGE, ((PageIdProvider) context).getUxaPageId());
        }

        ContainerActivity.startFragment(context, PublishVideoFragment.class, args);

    }

    @Override
    protected PublishPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Separate hook from createPresenter so that a subclass can supply a different presenter.
     */
    protected PublishPresenter newPresenter() {
        return new PublishPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initArguments, because initArguments writes into the
        // description field, the tag views and the picker adapter that initViews creates.
        View rootView = View.inflate(getContext(), R.layout.video_fragment_publish_video, null);
        initViews(rootView);
        initArguments();
        checkPublishGuard();
        reportPageShow();
        return rootView;
    }

    private void checkPublishGuard() {
        // When the guard's dialog is confirmed, the hosting activity is finished, if the fragment
        // is still attached to one.
        PublishGuard.checkAutoPayAndBlock(getContext(), new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initViews(View rootView) {
        originVideoBtn = (ImageView) rootView.findViewById(R.id.origin_video_btn);
        videoDescEt = (EditText) rootView.findViewById(R.id.video_des_et);
        pickerRecycler = (RecyclerView) rootView.findViewById(R.id.rlv_video_picker);
        // Cover grid with three columns and 7dp gaps.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        pickerRecycler.setLayoutManager(manager);
        pickerRecycler.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dip2px(getContext(), 7),
                DensityUtils.dip2px(getContext(), 7), false));
        // Returning true makes change animations reuse the existing holder instead of cross-fading
        // between two copies of an item.
        pickerRecycler.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        pickerAdapter = new PublishPickerAdapter(getContext());
        pickerAdapter.setOnPickerListener(this);

        // The adapter supplies the drag helper; drags start manually on a long press, and only for
        // holders of type TYPE_DRAGGABLE, so other items cannot be moved.
        final ItemTouchHelper touchHelper = pickerAdapter.getItemTouchHelper();
        touchHelper.attachToRecyclerView(pickerRecycler);

        pickerRecycler.addOnItemTouchListener(new PickerTouchListener(pickerRecycler) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder pilingHolder) {
                if (pilingHolder.getItemViewType() == PublishItemType.TYPE_DRAGGABLE) {
                    touchHelper.startDrag(pilingHolder);
                }

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });
        pickerRecycler.setAdapter(pickerAdapter);
        initClickListener();
        rootView.findViewById(R.id.iv_cancle).setOnClickListener(clickListener);
        videoDescNum = (TextView) rootView.findViewById(R.id.video_des_et_num);
        videoDescEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after every edit using the numerator/denominator string,
                // for example 12 of 300.
                String num = getResources().getString(R.string.numerator_and_denominator, s.length(), MAX_DESC_LENGTH);
                videoDescNum.setText(num);
            }
        });

        // The watcher fires only on later changes, so the counter is set once here for the text
        // already present, which shows 0 of 300 for an empty field.
        String description = videoDescEt.getText().toString();
        String num = getResources().getString(R.string.numerator_and_denominator, description.length(), MAX_DESC_LENGTH);
        videoDescNum.setText(num);

        publishButton = rootView.findViewById(R.id.tv_publish);
        originVideoLayout = rootView.findViewById(R.id.origin_video_layout);
        originVideoLayout.setOnClickListener(clickListener);
        LiveMainViewsContainer mainViewsContainer = (LiveMainViewsContainer) rootView.findViewById(R.id.main_view);
        mainViewsContainer.setActionDownUpListener(new LiveMainViewsContainer.ActionDownUpListener() {

            @Override
            public void onMainViewActionUp(int x, int y) {
                // A touch release anywhere on the main container hides the soft keyboard for this
                // window, whichever field had focus.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(videoDescEt.getWindowToken(), 0);
            }

            @Override
            public void onMainViewActionDown() {

            }
        });

        initAnimeViews(rootView);

        publishGuide = (TextView) rootView.findViewById(R.id.tv_publish_guide);
        publishGuide.setOnClickListener(clickListener);

        videoTitleEt = (EditText) rootView.findViewById(R.id.et_video_title);
        videoTitleNum = (TextView) rootView.findViewById(R.id.tv_video_title_num);
        // Caps the title at 30 characters; characters typed or pasted beyond the cap are dropped.
        videoTitleEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_TITLE_LENGTH) });

        videoTitleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = getResources().getString(R.string.numerator_and_denominator, s.length(), MAX_TITLE_LENGTH);
                videoTitleNum.setText(num);
            }
        });

        // Initial title counter, set for the same reason as the description one above.
        String title = videoTitleEt.getText().toString();
        String length = getResources().getString(R.string.numerator_and_denominator, title.length(), MAX_TITLE_LENGTH);
        videoTitleNum.setText(length);

        groupTagLayout = (RCRelativeLayout) rootView.findViewById(R.id.ll_grouptag_video);
        groupIcon = (RCImageView) rootView.findViewById(R.id.iv_groupicon_video);
        groupName = (TextView) rootView.findViewById(R.id.tv_groupname_video);
    }

    /**
     * Both the row and the delete icon use the shared click listener, which must already exist
     * when this runs.
     */
    private void initAnimeViews(View rootView) {
        animeSelectItem = (RelativeLayout) rootView.findViewById(R.id.rl_anime_select_item);
        animeSelectItem.setOnClickListener(clickListener);
        selectedAnimeName = (TextView) rootView.findViewById(R.id.tv_selected_anime_name);
        animeArrow = (ImageView) rootView.findViewById(R.id.iv_select_anime_arrow);
        animeDeleteIcon = (ImageView) rootView.findViewById(R.id.iv_selected_anime_delete);
        animeDeleteIcon.setOnClickListener(clickListener);
    }

    /**
     * 显示番剧选择Fragment
    */
    private void showAnimeSelector() {

        SelectAnimeFragment selectAnimeFragment = new SelectAnimeFragment();

        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Any earlier picker under the same tag is removed in the same transaction that adds the
        // new one, so at most one stays attached; commitAllowingStateLoss lets the commit go
        // through even after the state has been saved.
        Fragment selectAnimeFragmentRef = fragmentManager.findFragmentByTag(TAG_SELECT_ANIME);

        if (selectAnimeFragmentRef != null) {
            transaction.remove(selectAnimeFragmentRef);
        }

        transaction.add(selectAnimeFragment, TAG_SELECT_ANIME).commitAllowingStateLoss();
    }

    /**
     * Receives the chosen anime as an event; a null event is ignored, so only the delete icon
     * clears a selection.
     */
    public void onEventMainThread(DataAnimeInfo info) {
        Logger.debug(LOG_TAG, "onEventAnimeSelected");

        if (info == null) {
            Logger.debug(LOG_TAG, "onEventAnimeSelected info is null");
            return;
        }

        updateAnimeView(info);
    }
    
    /**
     * Swaps the arrow and the delete icon. Null restores the grey placeholder text, while a value
     * shows its title in white and stores it for publishing.
     */
    private void updateAnimeView(DataAnimeInfo info) {
        
        selectedAnime = info;

        if (info == null) {
            selectedAnimeName.setTextColor(getResources().getColor(R.color.color_9B9898));
            selectedAnimeName.setText(getResources().getString(R.string.video_select_anime_text));
            animeDeleteIcon.setVisibility(View.GONE);
            animeArrow.setVisibility(View.VISIBLE);
        } else {
            selectedAnimeName.setTextColor(Color.WHITE);
            selectedAnimeName.setText(info.getTitle());
            animeArrow.setVisibility(View.GONE);
            animeDeleteIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initArguments() {
        // Expects the fragment to have arguments, as startFragment always provides.
        Bundle bundle = getArguments();
        introduce = bundle.getString(KEY_INTRODUCE);
        fromWhere = bundle.getInt(KEY_FROM);

        if (!StringUtils.isEmpty(introduce)) {
            videoDescEt.setText(introduce);
            videoDescEt.setSelection(introduce.length());
        }

        // The tag comes from the shared PublishTagManager. An id of 0 or below leaves tagId at its
        // earlier value, which is null on a new instance, so no group-join check runs and no tag
        // is sent.
        currentTag = PublishTagManager.getInstance().getCurrentTag();

        if (currentTag != null) {
            int iTagId = currentTag.getId();
            if (iTagId > 0) {
                tagId = String.valueOf(iTagId);
            }
        } else {
            tagId = null;
        }
        Logger.debug(LOG_TAG, "tagId when publishVideoFragment init = " + tagId);
        updateTagView();
        // Resets the cover position and loading state before the presenter parses the bundle.
        setCoverPosition(0);
        setProgressVisible(false);

        // The presenter reads the video source here; the isLocalVideo and isOuterVideo checks
        // below depend on it.
        getPresenter().parseArguments(bundle);

        /** 非本地视频且为外链视频时隐藏原视频选项 */
        if (!getPresenter().isLocalVideo()) {
            if (getPresenter().isOuterVideo()) {
                originVideoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void reportPageShow() {
        // Page-view event tagged with this page's fixed id "publish_video".
        getPresenter().reportEvent("default", "content_post_page_show",
                "7", getCurrentPageId());
    }

    @Override
    public boolean onBackKeyPressed() {
        showCancelDialog();
        return true;
    }

    /**
     * 退出发布
    */
    @Override
    public void showCancelDialog() {
        CommonDialog.create(getActivity(), 0, R.string.video_really_want_to_cancle_release, R.string.video_reluctantly_cancle,
                R.string.hand_slipped, new CommonDialog.OnConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v) {
                        // Confirming finishes the whole hosting activity, not only this fragment.
                        getActivity().finish();
                    }
                }).build().show();
    }

    @Override
    public void replacePickerItem(String originUri, int gravity) {
        if (pickerAdapter != null) {
            pickerAdapter.replaceItem(originUri, gravity);
        }
    }

    @Override
    public void setDefaultCover(String cover) {

        if (TextUtils.isEmpty(cover)) {
            if (getPresenter().isLocalVideo()) {
                cover = getPresenter().getLocalVideoData().getOriginVideoCoverPath();
            } else if (getPresenter().isOuterVideo()) {
                cover = getPresenter().getOuterVideoData().getCoverPic();
            }
        }

        if (!TextUtils.isEmpty(cover)) {
            List<String> dataList = new ArrayList<>();
            dataList.add(cover);
            if (pickerAdapter != null) {
                pickerAdapter.setData(dataList);
            }
        }
    }

    public void updateTagView() {
        // setDisplayType(1) changes the tag object shared through PublishTagManager. Without a
        // cover URL the icon is hidden and the name gets 6dp horizontal and 3dp vertical padding;
        // an empty name hides the name text.
        if (currentTag != null && currentTag != null) {
            groupTagLayout.setVisibility(View.VISIBLE);
            currentTag.setDisplayType(1);
            if (!StringUtils.isEmpty(currentTag.getCoverPicUrl())) {
                groupIcon.setVisibility(View.VISIBLE);
                int width = DensityUtils.dip2px(getContext(), 24);
                int height = DensityUtils.dip2px(getContext(), 24);
                ImageLoader.getInstance().displayImage(groupIcon, currentTag.getCoverPicUrl(), R.drawable.pic_me_avatar, width,
                        height);
            } else {
                groupIcon.setVisibility(View.GONE);
                int left = DensityUtils.dip2px(getContext(), 6);
                int top = DensityUtils.dip2px(getContext(), 3);
                groupName.setPadding(left, top, left, top);
            }
            if (StringUtils.isEmpty(currentTag.getName())) {
                groupName.setVisibility(View.GONE);
            } else {
                groupName.setVisibility(View.VISIBLE);
                groupName.setText(currentTag.getName());
            }

        } else {
            groupTagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateAfterPublish() {

        if (getContext() != null) {
            if (PublishTagManager.getInstance().shouldReturnHome()) {
                ContainerActivity.startFragment(getContext(), HomeVideosFragment.class, null); // 返回首页
            } else {
                PublishTagManager.getInstance().jumpAfterPublish(getContext(), 7);
            }
        }
    }

    @Override
    public void setCoverPosition(int position) {
        if (pickerAdapter != null) {
            pickerAdapter.setCoverPosition(position);
        }
    }

    @Override
    public void setPublishEnabled(boolean enabled) {

        if (enabled) {
            publishButton.setOnClickListener(clickListener);
        } else {
            publishButton.setOnClickListener(null);
        }

    }

    @Override
    public void onPublishFinished(int msgsInQueue) {
        setCoverPosition(0);
        getActivity().finish();
    }

    @Override
    public void onPublishStart() {
        setProgressVisible(true);
        setPublishEnabled(true);
        setCoverPosition(100);
    }

    @Override
    public void setProgressVisible(boolean visible) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initClickListener() {
        // Debounced so that rapid repeated taps do not start a publish twice; every view is routed
        // by its id.
        clickListener = new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {

                int id = v.getId();
                // 发布
                if (id == R.id.tv_publish) {
                    onPublishClick();
                // 关闭
                } else if (id == R.id.iv_cancle) {
                    showCancelDialog();
                // 原视频选项
                } else if (id == R.id.origin_video_layout) {
                    // 处理原视频按钮选中状态
                    if (v.isSelected()) {
                        originVideoChecked = false;
                        v.setSelected(false);
                        originVideoBtn.setImageResource(R.drawable.issue_video_check_n);
                    } else {
                        originVideoChecked = true;
                        v.setSelected(true);
                        originVideoBtn.setImageResource(R.drawable.issue_video_check);
                    }
                // 发布引导
                } else if (id == R.id.tv_publish_guide) {
                    // Opens the publishing rules page through the app's scheme handler.
                    SchemeJumpUtil.openUrl(getContext(), "https://app.example/rule/ktips");
                } else if (id == R.id.rl_anime_select_item) {
                    showAnimeSelector();
                } else if (id == R.id.iv_selected_anime_delete) {
                    updateAnimeView(null);
                }

            }

        };

    }

    private void onPublishClick() {
        // Takes the anime id at tap time. The level check gates only the publish step; the
        // group-join and click events below are reported even when the check fails.
        selectedAnimeId = 0;
        if (selectedAnime != null) {
            selectedAnimeId = selectedAnime.getId();
        }
        
        if (LevelPrivilegeUtils.checkLevelPrivilege(getActivity(), getPageName(),
                "operational_publish_works")) {
            
            videoTitle = videoTitleEt.getText().toString();
            introduce = videoDescEt.getText().toString();
            publishVideo(videoTitle, introduce);
        }

        reportGroupJoin();

        getPresenter().reportEvent("default", "post_finish_click",
                "1", getCurrentPageId());

    }

    public void publishVideo(final String videoTitle, final String introduce) {
        // On Wi-Fi it publishes at once; otherwise it shows a confirm dialog whose confirmation
        // resumes the same path through publishWithTag.
        if (getContext() == null) {
            return;
        }

        if (NetworkUtils.isWifiConnected(getContext())) {
            publishWithTag(tagId, videoTitle, introduce);
        } else {
            showNotWifiDialog();
        }
    }

    @Override
    public void showNotWifiDialog() {
        CommonDialog.create(getActivity(), 0, R.string.video_current_net_is_not_wifi, R.string.msg_sure,
                R.string.msg_cancel, new CommonDialog.OnConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v) {
                        // Reads the anime and both text fields again, so the fields used by
                        // submitPublish match the screen at the moment of confirmation.
                        selectedAnimeId = 0;
                        if (selectedAnime != null) {
                            selectedAnimeId = selectedAnime.getId();
                        }
                        
                        videoTitle = videoTitleEt.getText().toString();
                        introduce = videoDescEt.getText().toString();
                        publishWithTag(tagId, videoTitle, introduce);
                    }
                }).build().show();
    }

    private void publishWithTag(String tagId, final String videoTitle, final String introduce) {
        // Gates run in order, and each failure shows a toast and stops, except the login-bind
        // check, which returns silently. The description is required, while the title may be
        // empty.
        if (StringUtils.isEmpty(introduce)) {
            ToastUtils.show(getString(R.string.video_add__video_introduce));
            return;
        }

        if (pickerAdapter.getData() == null || pickerAdapter.getData().size() <= 0) {
            ToastUtils.show(getString(R.string.video_add_one_video_at_least));
            return;
        }

        // Only one publish may run at a time across both the video queue and the image-text queue.
        if (PublishingVideoManager.getInstance().getPublishingCount() > 0) {
            ToastUtils.show(getString(R.string.video_has_one_video_publishing));
            return;
        }

        if (PublishTaskManager.getInstance().getPublishingCount() > 0) {
            ToastUtils.show(getString(R.string.video_has_one_img_txt_publishing));
            return;
        }

        if (LoginBindHelper.isBindRequired(getContext())) {// 登陆检测
            return;
        }

        if (!StringUtils.isEmpty(tagId)) {
            // The join check answers asynchronously; if the fragment has been detached by then,
            // publishing is skipped.
            GroupJoinManager.checkJoin(tagId, getPageName(), getContext(), new GroupJoinManager.CheckCallback() {
                @Override
                public void onPassed() {
                    if(PublishVideoFragment.this.isDetached()){
                        return;
                    }
                    checkSensitiveAndPublish(videoTitle, introduce);
                }
            });
        } else {
            checkSensitiveAndPublish(videoTitle, introduce);
        }

    }

    /**
     * 检查关键字 并发布
     */
    private void checkSensitiveAndPublish(String title, String introduce) {
        // publishWithTag has already ensured the description is non-empty, so on that path the
        // text is never empty and the checker always runs; the direct branch covers callers that
        // pass two empty strings.
        String checkText = buildCheckText(title, introduce);
        if (StringUtils.isEmpty(checkText)){
            // 无需检查时直接发布
            onCheckPassed();
        }else{
            // On passing, the checker calls back into onCheckPassed on this fragment.
            SensitiveWordChecker.checkProductWords(getContext(), getString(R.string.video_publish_product_have_sensitive_words),
                    getString(R.string.tv_create_group_success_confirm), getPageName(), checkText, REQUEST_CODE_SENSITIVE, this);
        }
        
    }

    @Override
    public void onCheckPassed() {
        // Submits only on the first pass and only while the fragment is not destroyed; the click
        // event below is still reported on every call.
        if (!publishStarted) {
            if(!isDestoryed()){
                publishStarted = true;
                submitPublish();
            }
        }
        reportPublishClick(getCurrentPageId(), getSourcePageId());
    }
    
    /**
     * 提交发布请求
    */
    private void submitPublish() {
        // Builds the request from fields, not parameters, so the values come from the last tap or
        // dialog confirmation. The title and tag id are set only when non-empty, leaving the
        // builder's own defaults otherwise.
        PublishRequestBuilder publishRequestBuilder = new PublishRequestBuilder();
        publishRequestBuilder.setSync(syncFlag)
                .setOriginVideo(originVideoChecked)
                .setFromWhere(fromWhere)
                .setAnimeId(selectedAnimeId)
                .setGroupActivityId(PublishTagManager.getInstance().getGroupActivityId());
        
        if (!StringUtils.isEmpty(videoTitle)) {
            publishRequestBuilder.setTitle(videoTitle);
        }
        
        publishRequestBuilder.setIntroduce(introduce);
        if (!StringUtils.isEmpty(tagId)) {
            publishRequestBuilder.setTagId(String.valueOf(tagId));
        }
        PublishParams publishParams = publishRequestBuilder.build();
        getPresenter().publish(publishParams);
    }


    /**
     * 构造检测敏感字所需文本
    */
    private String buildCheckText(String title, String introduce) {
        // Joins the title and description with a comma: "Hi" and "desc" give "Hi,desc", a title
        // alone gives "Hi", and both empty give null.
        String keyText = null;
        if (!TextUtils.isEmpty(title)) {
            keyText = keyText == null ? title : keyText + title;
        }

        if (!TextUtils.isEmpty(introduce)) {
            keyText = keyText == null ? introduce : keyText + "," + introduce;
        }

        return keyText;
    }

    /**
     * 发布点击上报
    */
    private void reportPublishClick(String currentPageId, String sourcePageId) {
        // Returns early when the page id is empty, which never happens here because
        // getCurrentPageId returns a fixed id.
        if(TextUtils.isEmpty(currentPageId)){
            return;
        }
        PublishTagManager publishTagManager = PublishTagManager.getInstance();
        DataTag mTag = publishTagManager.getCurrentTag();
        long mActivityId = publishTagManager.getGroupActivityId();

        // The extra map stays null unless there is a tag or a positive activity id; tag 15 with
        // activity 0 gives only {"group": "15"}.
        HashMap<String, String> activityMap = null;
        if (mTag != null || mActivityId > 0) {
            activityMap = new HashMap<>();
            if (mTag != null) {
                activityMap.put("group", mTag.getId() + "");
            }
            if (mActivityId > 0) {
                activityMap.put("group_activity_id", mActivityId + "");
            }
        }
        AnalyticsHelper.trackEvent(
                "produce", "click_publish_video",
                "1", activityMap, currentPageId,sourcePageId);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id used by every event this fragment reports.
        return "publish_video";
    }

    @Override
    public String getPageName() {
        return ANDROID_LOG_TAG;
    }

    @Override
    public void onPreview(int viewType, String dataKey) {
        // viewType and dataKey are not used; the preview always opens with the presenter's preview
        // data and outlink data.
        if (getContext() != null) {
            PreviewVideoActivity.launch(getContext(), 5, getPresenter().getPreviewData(), getPresenter().getOuterVideoData());
        }
    }

    @Override
    public void onDelete(int position, String videoUrl) {
        // Positions outside 0 to size-1 are ignored; with three items, position 3 does nothing.
        // The item is removed from the list that getData returns, then the removal is announced at
        // that position.
        List<String> source = pickerAdapter.getData();
        final int maxSize = source.size() - 1;
        if (position >= 0 && position <= maxSize) { // 越界检查
            source.remove(position);
            pickerAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onAddClick() {
        // 跳转到图片选择器。
        ArrayList<String> selectedPaths = (ArrayList<String>) pickerAdapter.getData();
        ArrayList<String> trimedPaths = new ArrayList<>();

        /** 过滤空路径 */
        for (int i = 0; i < selectedPaths.size(); i++) {
            String path = selectedPaths.get(i);
            if (!TextUtils.isEmpty(path)) {
                trimedPaths.add(path);
            }
        }
        if (getActivity() != null) {
            // Opens a multi-select picker limited to 9 items, with no camera and request code 2,
            // and then finishes the hosting activity straight away.
            ImageSelectorHelper.startSelector(
                    MultiImageSelector.create().count(9).multi().showCamera(false)
                            .title(getResources().getString(R.string.video_select_video_title))
                            .origin(trimedPaths), getActivity(), 2);

            getActivity().finish();
        }

    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
    
    private void reportGroupJoin(){
        // Always reports the join click; the group is attached only when a tag id is set.
        AnalyticsManager.EventBuilder statistics = AnalyticsManager.getInstance()
                .newEvent("relation", "click_publish_group_join")
                .setCurrentPageId(getCurrentPageId())
                .setType("1");
        if (!StringUtils.isEmpty(tagId)) {
            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("group", "" + tagId);
            statistics.setExtraData(mapData);
        }
        statistics.report();
    }
}
