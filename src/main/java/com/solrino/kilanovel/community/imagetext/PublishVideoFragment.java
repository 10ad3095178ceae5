/*
 * Runs the screen for publishing one video: a cover picker grid, a description box, a tag list, an
 * optional anime and an original-work toggle. The static start methods pack the launch data into a
 * Bundle. initData passes that Bundle to PublishVideoPresenter, which then drives the view through
 * the PublishView callbacks (cover, progress, tags, publish button). A publish tap saves the form
 * values into fields, then runs checkAndPublish, an optional non-Wi-Fi confirmation and
 * PublishPermissionChecker before SensitiveWordsDialog opens with this fragment as its listener.
 * When publishVideo is called, submitPublish builds a PublishRequest from the saved fields and
 * hands it to the presenter.
 */
package com.solrino.kilanovel.community.imagetext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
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

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataOutlinkResult;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.feature.FeatureSwitch;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.TagSelectAdapter;
import com.solrino.base.publish.PublishPermissionChecker;
import com.solrino.base.utils.LinkUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.common.DialogHelper;
import com.solrino.gsylibrarysource.utils.NetworkHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.anime.SelectAnimeFragment;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.tabhome.publish.ImgTextPublishTask;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.tabhome.publish.VideoPublishTask;
import com.solrino.kilanovel.tabhome.publish.model.PublishRequest;
import com.solrino.kilanovel.tabhome.publish.model.PublishRequestBuilder;
import com.solrino.kilanovel.tabhome.tabvideos.HomeVideosFragment;
import com.solrino.kilanovel.video.PreviewVideoActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.OnLeftClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as the presenter's view, as the sensitive-words dialog listener and as the picker adapter
 * listener. desText, selectedTagIds and animeId are snapshots taken when the user taps publish or
 * confirms the non-Wi-Fi dialog. Later steps read these snapshots, not the live widgets.
 */
public class PublishVideoFragment extends BaseMVPFragment implements
        PublishView, SensitiveWordsDialog.OnPublishListener, ImagePickerAdapter.PickerListener {

    public static final String PAGE_NAME = "Android_PublishVideoFragment";

    /**
     * Values for the from_where argument; the selector route in openImagePicker writes the literal
     * 2, which equals FROM_WHERE_SELECTOR.
     */
    public static final int FROM_WHERE_DEFAULT = 0;
    public static final int FROM_WHERE_LOCAL = 1;
    public static final int FROM_WHERE_SELECTOR = 2;
    public static final String KEY_VIDEO_PARAMS = "video_params";
    public static final int REQUEST_CODE_SELECT_VIDEO = 2;

    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_SUCCESS = 2;
    public static final int UPLOAD_STATE_FAILED = 3;

    public static final String KEY_VIDEO_WIDTH = "videowidth";
    public static final String KEY_VIDEO_HEIGHT = "videoheight";
    public static final String KEY_FRAGMENT_DATA = "fragment_data";
    public static final String KEY_LOCAL_VIDEO_PATH = "local_video_path";
    /**
     * These hold the same strings that start writes as literals ("from_where", "key_source_page"),
     * so a Bundle built with these constants carries the same keys as one built by start.
     */
    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_SOURCE_PAGE = "key_source_page";
    public static final String KEY_FRAGMENT_CLASS_NAME = "fragment_class_name";

    private static final String TAG = "PublishVideoFragment";
    private static final String TAG_SELECT_ANIME = "select_anime_fragment";

    private static final int REQUEST_CODE_SELECT_TAG = 1;
    /**
     * Handed to the presenter's setSelectCount in initData; nothing in this class checks the
     * picker size against it.
     */
    private static final int MAX_COUNT = 12;

    public static String ADD_TAG_TEXT = "+添加标签";
    private ImageView originCheckIcon;
    private View originLayout;
    private EditText desEdit;
    private RecyclerView pickerRecycler;
    private ImagePickerAdapter pickerAdapter;
    private TagSelectAdapter tagAdapter;
    private TextView desCountView;
    private View publishButton;
    private FlowTagLayout tagLayout;
    private RelativeLayout animeSelectLayout;
    private TextView animeNameView;
    private ImageView animeArrowView;
    private TextView publishGuideView;
    private ImageView animeDeleteView;
    private boolean isAllowDownload;
    /**
     * Copied from the from_where argument in initData and passed unchanged into the publish
     * request.
     */
    private int fromWhere = 0;

    /**
     * Makes publishVideo build a request at most once: it is set just before submitPublish and
     * nothing in this class clears it.
     */
    private boolean isSubmitting;
    private DataAnimeInfo selectedAnime;
    /**
     * animeId, desText and selectedTagIds are filled on a publish tap or a non-Wi-Fi confirmation.
     * checkAndPublish and submitPublish read them, so they must be filled before either runs;
     * animeId 0 means no anime was chosen.
     */
    private long animeId = 0;
    private String desText;
    private String selectedTagIds;
    /**
     * Mirrors the selected state of originLayout, which the click handler in initViews toggles.
     */
    private boolean isOriginVideoChecked;
    private String localVideoPath;

    /**
     * Goes through newPresenter so another PublishVideoPresenter can be supplied there; every cast
     * of getPresenter in this class assumes that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Local-material entry point: no outlink result, no default description or tag name, and tag
     * id 0.
     */
    public static void startFromLocal(int fromWhere, Context context,
                                      LocalMaterialData unityResultInfo) {
        start(fromWhere, context, null, unityResultInfo, null, null, 0);
    }

    /**
     * Outlink entry point: no local material, no default description or tag name, and tag id 0.
     */
    public static void startFromOutlink(int fromWhere, Context context,
                                        DataOutlinkResult outlinkVideoResult) {
        start(fromWhere, context, outlinkVideoResult, null, null, null, 0);
    }

    /**
     * Stores every argument under string keys that initData reads and then hands to the presenter,
     * and opens this fragment inside ContainerActivity. Null values are stored as they are. A
     * tagId of 0 or an empty tag name later makes addTagById use PublishManager's selected tag
     * instead.
     */
    public static void start(int fromWhere, Context context,
                             DataOutlinkResult outlinkVideoResult,
                             LocalMaterialData unityResultInfo, String defaultDes, String tagTile, long tagId) {
        Bundle data = new Bundle();
        data.putSerializable("outer_video_info", outlinkVideoResult);
        data.putSerializable("local_video_info", unityResultInfo);
        data.putString("introduce", defaultDes);
        data.putString("tag_name", tagTile);
        data.putLong("tag_id", tagId);
        data.putInt("from_where", fromWhere);

        // 检查是否PageIdProvider，保存页面id
        if (context instanceof PageIdProvider) {
            PageIdProvider idProvider = (PageIdProvider) context;
            // If the context is not a PageIdProvider, the key is simply absent from the arguments.
            data.putString("key_source_page", idProvider.getUxaPageId());
        }

        ContainerActivity.launch(context, PublishVideoFragment.class, data);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PublishVideoPresenter newPresenter() {
        return new PublishVideoPresenter();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * initViews must run before initData, because initData writes into widgets and adapters that
     * initViews creates.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, final ViewGroup container,
                                       Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.fragment_publish_video, null);

        initViews(view);

        initData();

        return view;
    }

    /**
     * Confirming finishes the host activity. getActivity is checked because the click can arrive
     * after the fragment has been detached.
     */
    private void showLeaveTip() {
        DialogHelper.showLeaveDialog(getContext(), new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirmClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initViews(View view) {

        originCheckIcon = (ImageView) view.findViewById(R.id.origin_video_btn);

        desEdit = (EditText) view.findViewById(R.id.video_des_et);

        pickerRecycler = (RecyclerView) view.findViewById(R.id.rlv_video_picker);
        // A three-column grid; the decoration receives the same span count 3 and two 7dp spacings
        // converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        pickerRecycler.setLayoutManager(gridLayoutManager);

        GridSpacingDecoration gridSpacingDecoration =
                new GridSpacingDecoration(3, DensityUtils.dp2px(getContext(), 7.0F),
                        DensityUtils.dp2px(getContext(), 7.0F), false);
        pickerRecycler.addItemDecoration(gridSpacingDecoration);
        // Returning true lets change notifications, such as progress updates, rebind the existing
        // holder instead of animating between an old and a new one.
        pickerRecycler.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        pickerAdapter = new ImagePickerAdapter(getContext());
        pickerAdapter.setListener(this);

        // Reordering uses the adapter's own ItemTouchHelper, but drags start only from the
        // long-press handler below.
        final ItemTouchHelper itemTouchHelper = pickerAdapter.createItemTouchHelper();
        itemTouchHelper.attachToRecyclerView(pickerRecycler);
        pickerRecycler.addOnItemTouchListener(new PickerItemClickListener(pickerRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // View types here are layout resource ids; a long press on a row of any other type
                // is ignored.
                if (vh.getItemViewType() == R.layout.item_img_pick_operate) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        pickerRecycler.setAdapter(pickerAdapter);

        View cancelButton = view.findViewById(R.id.iv_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        desCountView = (TextView) view.findViewById(R.id.video_des_et_num);
        desEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated after every edit, for example 12 characters show "12/30"; this only
                // displays the length and does not cut the text.
                desCountView.setText(s.length() + "/30");
            }
        });

        publishButton = view.findViewById(R.id.tv_publish);

        originLayout = view.findViewById(R.id.origin_video_layout);
        originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state decides the toggle, and isOriginVideoChecked and the
                // check icon are set to match it on each tap.
                if (v.isSelected()) {
                    isOriginVideoChecked = false;
                    v.setSelected(false);
                    originCheckIcon.setImageResource(R.drawable.issue_video_check_n);

                } else {
                    isOriginVideoChecked = true;
                    v.setSelected(true);
                    originCheckIcon.setImageResource(R.drawable.issue_video_check);
                }
            }
        });

        LiveMainViewsContainer liveMainViewsContainer = (LiveMainViewsContainer) view.findViewById(R.id.main_view);
        liveMainViewsContainer.setActionDownUpListener(new LiveMainViewsContainer.ActionDownUpListener() {
            @Override
            public void onMainViewActionDown() {

            }

            @Override
            public void onMainViewActionUp(int x, int y) {
                // Any touch release anywhere in the main container hides the keyboard of the
                // description box, whatever view was touched.
                InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(
                        desEdit.getWindowToken(), 0);
            }
        });

        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_fragment_publish_video);

        initAnimeSelector(view);

        publishGuideView = (TextView) view.findViewById(R.id.tv_publish_guide);
        publishGuideView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                LinkUtils.openLink(getContext(), getString(R.string.link_guide_publish_video));
            }
        });
    }

    /**
     * Tapping the row opens the anime picker; the delete icon clears the choice through
     * updateSelectedAnime(null).
     */
    private void initAnimeSelector(View view) {
        animeSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_anime_select_item);
        animeSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAnimeSelectDialog();
            }
        });

        animeNameView = (TextView) view.findViewById(R.id.tv_selected_anime_name);
        animeArrowView = (ImageView) view.findViewById(R.id.iv_select_anime_arrow);

        animeDeleteView = (ImageView) view.findViewById(R.id.iv_selected_anime_delete);
        animeDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedAnime(null);
            }
        });
    }

    /**
     * Any earlier picker tagged select_anime_fragment is removed in the same transaction, so
     * repeated taps leave only one picker attached. commitAllowingStateLoss lets the commit go
     * through even after the fragment state has been saved.
     */
    private void showAnimeSelectDialog() {
        SelectAnimeFragment fragment = new SelectAnimeFragment();
        FragmentTransaction transaction;
        FragmentManager fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        Fragment prevFrag = fm.findFragmentByTag(TAG_SELECT_ANIME);
        if (prevFrag != null) {
            transaction.remove(prevFrag);
        }
        transaction.add(fragment, TAG_SELECT_ANIME).commitAllowingStateLoss();
    }

    /**
     * Receives DataAnimeInfo events on the main thread (event binding is on because isBindEventBus
     * returns true). A null event keeps the current choice.
     */
    public void onEventMainThread(DataAnimeInfo info) {
        AppLogger.info(TAG, "onEventAnimeSelected");
        if (info == null) {
            AppLogger.info(TAG, "onEventAnimeSelected info is null");
            return;
        }
        updateSelectedAnime(info);
    }

    /**
     * The arrow and delete icons are never visible together. With null, a grey placeholder and the
     * arrow are shown; with an anime, its title appears in white and the delete icon replaces the
     * arrow.
     */
    private void updateSelectedAnime(DataAnimeInfo info) {
        selectedAnime = info;
        if (info == null) {

            animeNameView.setTextColor(getResources().getColor(R.color.color_9B9898));
            animeNameView.setText(getResources().getString(R.string.select_anime_text));
            animeDeleteView.setVisibility(View.GONE);
            animeArrowView.setVisibility(View.VISIBLE);
        } else {
            animeNameView.setTextColor(Color.WHITE);
            animeNameView.setText(info.getTitle());
            animeArrowView.setVisibility(View.GONE);

            animeDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getArguments is used without a null check, so the fragment must be started with arguments,
     * as start does.
     */
    private void initData() {
        Bundle bundle = getArguments();

        String defaultDes = bundle.getString("introduce");
        long videoTagId = bundle.getLong("tag_id");
        String tagTitle = bundle.getString("tag_name");
        fromWhere = bundle.getInt("from_where");

        if (!StringUtils.isEmpty(defaultDes)) {
            desEdit.setText(defaultDes);
            // The cursor is put after the prefilled text so typing continues it.
            desEdit.setSelection(defaultDes.length());
        }

        localVideoPath = bundle.getString("local_video_path");

        tagAdapter = new TagSelectAdapter();
        tagAdapter.setItemStyle(new TagItemStyle(R.color.color_white, R.drawable.bg_item_group_add_tag, 0, R.drawable.icon_select_group_add));
        tagLayout.setTagAdapter(tagAdapter);
        tagAdapter.setListener(new TagSelectAdapter.TagSelectListener() {
            @Override
            public void onTagClick(DataTag tag) {

            }

            @Override
            public void onAddTagClick(View view) {
                SearchSelectTagActivity.launch(getActivity(), REQUEST_CODE_SELECT_TAG);
            }
        });

        // Seeds the tag list from the tag_id and tag_name arguments; see addTagById for what
        // happens when either is missing.
        addTagById(videoTagId, tagTitle);

        // Starts with no upload progress in the picker.
        setUploadProgress(0);
        setLoading(false);

        ((PublishVideoPresenter) getPresenter()).initFromArguments(bundle);
        ((PublishVideoPresenter) getPresenter()).setSelectCount(MAX_COUNT);

        // The original-work option is hidden only for a non-local outlink source. For example,
        // local=false and outlink=true hides it, while local=true keeps it shown whatever the
        // outlink flag is.
        if (!((PublishVideoPresenter) getPresenter()).isLocalSource()
                && ((PublishVideoPresenter) getPresenter()).isOutlinkSource()) {
            originLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always consumes the back key and asks for confirmation instead of leaving straight away.
     */
    @Override
    public boolean onBackKeyPressed() {
        showCancelDialog();
        return true;
    }

    @Override
    public void showCancelDialog() {
        // Confirming the dialog closes the host activity and drops everything entered on this
        // screen.
        ConfirmDialog.create(getActivity(), 0, R.string.really_want_to_cancle_release, R.string.reluctantly_cancle, R.string.hand_slipped, new ConfirmDialog.ConfirmClickListener() {


            @Override
            public void onConfirmClick(View view) {
                getActivity().finish();
            }
        }).build().show();

    }

    /**
     * Confirming saves the same snapshot as a publish tap (anime id, description, tag ids) and
     * goes straight to the sensitive-words check. When reached from checkAndPublish, the
     * description, tag and publishing-count checks have already passed.
     */
    @Override
    public void showNotWifiDialog() {
        ConfirmDialog.create(getActivity(), 0, R.string.current_net_is_not_wifi, R.string.msg_sure, R.string.msg_cancel, new ConfirmDialog.ConfirmClickListener() {


            @Override
            public void onConfirmClick(View view) {
                animeId = 0;

                if (selectedAnime != null) {
                    animeId = selectedAnime.getId();
                }

                desText = desEdit.getText().toString();
                selectedTagIds = tagAdapter.getSelectedIds();

                checkSensitiveWords(tagAdapter.getSelectedIds());
            }
        }).build().show();

    }

    /**
     * Ignored if the picker adapter does not exist yet.
     */
    @Override
    public void setPickerImage(String image, int position) {
        if (pickerAdapter != null) {
            pickerAdapter.setItemImage(image, position);
        }
    }

    /**
     * An empty path falls back to the presenter's cover: the original cover of the local material,
     * otherwise the outlink's cover picture. If the path is still empty, the picker is left
     * unchanged; otherwise its images are replaced by a one-item list.
     */
    @Override
    public void setCoverImage(String coverPath) {
        if (TextUtils.isEmpty(coverPath)) {
            if (((PublishVideoPresenter) getPresenter()).isLocalSource()) {
                coverPath = ((PublishVideoPresenter) getPresenter()).getLocalMaterial().getOriginVideoCoverPath();
            } else if (((PublishVideoPresenter) getPresenter()).isOutlinkSource()) {
                coverPath = ((PublishVideoPresenter) getPresenter()).getOutlinkResult().getCoverPic();
            }
        }

        if (!TextUtils.isEmpty(coverPath)) {
            List<String> photos = new ArrayList<String>();
            photos.add(coverPath);
            if (pickerAdapter != null) {
                pickerAdapter.setImages(photos);
            }
        }
    }

    /**
     * Uses the given tag only when both the id and the name are present. With id 0 or an empty
     * name, it adds PublishManager's selected tag, if any, and adds nothing when there is none.
     */
    @Override
    public void addTagById(long id, String name) {
        if (id == 0 || TextUtils.isEmpty(name)) {
            DataTag selectedTag = PublishManager.getInstance().getSelectedTag();
            if (selectedTag != null) {
                selectedTag.setDisplayType(1);
                tagAdapter.addTag(selectedTag);
            }
        } else {
            DataTag dataTag = new DataTag();
            // The long id is narrowed to int, so 42L becomes 42; ids above Integer.MAX_VALUE would
            // wrap around.
            dataTag.setId((int) id);
            dataTag.setName(name);
            dataTag.setDisplayType(1);
            tagAdapter.addTag(dataTag);
        }
    }

    /**
     * Opens HomeVideosFragment when PublishManager reports it is ready; otherwise it asks
     * PublishManager to open its publish page, passing 7.
     */
    @Override
    public void goToPublishList() {
        if (getContext() == null) {
            return;
        }
        if (PublishManager.getInstance().isReady()) {
            ContainerActivity.launch(getContext(), HomeVideosFragment.class, null);
        } else {
            PublishManager.getInstance().openPublishPage(getContext(), 7);
        }
    }

    /**
     * Progress goes to the picker adapter; calls made before the adapter exists are dropped.
     */
    @Override
    public void setUploadProgress(int uploadProgress) {
        if (pickerAdapter != null) {
            pickerAdapter.setProgress(uploadProgress);
        }
    }

    /**
     * Enabling installs a new click listener each time; disabling removes it, so the button stays
     * on screen but does nothing when tapped.
     */
    @Override
    public void setPublishEnabled(boolean isEnable) {

        if (isEnable) {
            publishButton.setOnClickListener(new OnLeftClickListener() {
                @Override
                public void onLeftClick(View v) {
                    // The anime id is saved on every tap. The description and tags are saved, and
                    // checkAndPublish runs, only while this page's operational_publish_works
                    // feature switch is on; otherwise the tap stops here.
                    animeId = 0;

                    if (selectedAnime != null) {
                        animeId = selectedAnime.getId();
                    }

                    if (FeatureSwitch.isEnabled(getActivity(), PAGE_NAME, "operational_publish_works")) {
                        desText = desEdit.getText().toString();
                        selectedTagIds = tagAdapter.getSelectedIds();

                        HashMap<String, String> params = new HashMap<>();
                        // String.valueOf turns a null tag-id string into the text "null" instead
                        // of failing.
                        params.put("group", String.valueOf(selectedTagIds));
                        AnalyticsBuilder.create().event("relation", "click_publish_group_join")
                                .setPageId(getCurrentPageId())
                                .setPosition("1")
                                .setParams(params)
                        ;

                        checkAndPublish();
                    }
                }
            });
        } else {
            publishButton.setOnClickListener(null);
        }
    }


    @Override
    public void setLoading(boolean isLoading) {
    }

    /**
     * Resets the picker progress and closes the host activity; getActivity is used without a null
     * check.
     */
    @Override
    public void onPublishSuccess(int resCode) {
        setUploadProgress(0);
        getActivity().finish();
    }

    /**
     * Shows 100 progress in the picker and reinstalls the publish button listener.
     */
    @Override
    public void showPublishProgress() {
        setLoading(true);
        setPublishEnabled(true);
        setUploadProgress(100);
    }

    /**
     * Cached tags are added only when the user has no selected tags yet. If cached tags exist and
     * tags are already selected, the method returns early and loadTags is not called; in every
     * other case loadTags runs.
     */
    @Override
    public void setTags(List<DataTag> cacheTags) {

        if (tagAdapter != null && cacheTags != null && cacheTags.size() > 0) {
            List<DataTag> selectedTags = tagAdapter.getSelectedTags();
            if (selectedTags.size() > 0) {//已经有选中的标签
                return;
            }
            tagAdapter.addTags(cacheTags);
        }

        ((PublishVideoPresenter) getPresenter()).loadTags();
    }

    /**
     * A null Intent, as when the picker returns nothing, is ignored for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_TAG) {
            //选择标签的返回
            DataTag selectTagResult = (DataTag) data.getExtras().getSerializable("tag_result_key");
            List<DataTag> selectedTags = tagAdapter.getSelectedTags();
            // Duplicates are detected with contains, which depends on DataTag's equals; a tag
            // already selected is not added again.
            if (selectedTags.contains(selectTagResult)) {
            } else {
                tagAdapter.addTag(selectTagResult);
            }
        }
    }

    /**
     * Checks run in this order, and the first failure shows a toast and stops: non-blank
     * description, at least one tag, no video being published, no image-text post being published.
     * Then it either goes on directly on Wi-Fi or asks first on other networks. desText must
     * already be set, because trim is called on it.
     */
    public void checkAndPublish() {
        if (TextUtils.isEmpty(desText.trim())) {
            ToastUtil.show(getString(R.string.add_des_for_video));
            return;
        }

        if (TextUtils.isEmpty(selectedTagIds)) {
            ToastUtil.show(getString(R.string.add_tag_for_pia_show));
            return;
        }

        if (VideoPublishTask.getInstance().getPublishingCount() > 0) {
            ToastUtil.show(getString(R.string.has_one_video_publishing));
            return;
        }

        if (ImgTextPublishTask.getInstance().getPublishingCount() > 0) {
            ToastUtil.show(getString(R.string.has_one_img_txt_publishing));
            return;
        }

        if (NetworkHelper.isWifi(getContext())) {
            // The tag ids are read fresh from the adapter here, not from the selectedTagIds
            // snapshot.
            checkSensitiveWords(tagAdapter.getSelectedIds());
        } else {
            showNotWifiDialog();
        }
    }

    /**
     * Only once PublishPermissionChecker passes the tags for this page does the sensitive-words
     * dialog open. If the check does not pass, nothing here continues the publish flow.
     */
    private void checkSensitiveWords(String tagIds) {
        PublishPermissionChecker.check(tagIds, PAGE_NAME, getContext(), new PublishPermissionChecker.PublishCallback() {
            @Override
            public void onCheckPassed() {
                // The description editable in the dialog is capped at 30 characters, matching the
                // counter under the edit box that shows "/30".
                int maxEditableDesLength = 30;
                // The dialog receives the saved description and this fragment as its
                // OnPublishListener, so publishing resumes through that listener's callback.
                SensitiveWordsDialog.show(getContext(),
                        AppContext.getInstance().getString(R.string.publish_product_have_sensitive_words),
                        AppContext.getInstance().getString(R.string.tv_create_group_success_confirm),
                        PAGE_NAME, desText,
                        maxEditableDesLength,
                        PublishVideoFragment.this);
            }
        });
    }

    /**
     * Builds the request only from the saved fields, so any edits made after the publish tap are
     * not included.
     */
    private void submitPublish() {
        PublishRequestBuilder builder = new PublishRequestBuilder();
        builder.setAllowDownload(isAllowDownload)
                .setOriginal(isOriginVideoChecked)
                .setDescription(desText)
                .setTagIds(selectedTagIds)
                .setFromWhere(fromWhere)
                .setAnimeId(animeId)
                .setSourcePage(PublishManager.getInstance().getSourcePage());

        PublishRequest publishRequest = builder.build();
        PublishVideoPresenter presenter = (PublishVideoPresenter) getPresenter();
        presenter.publish(publishRequest);
    }

    @Override
    public void publishVideo() {
        // Statistics are reported before the guard, so repeated or late calls still report even
        // when no request is sent.
        GroupStatHelper.report(getCurrentPageId(), getSourcePageId());

        // Stops when a request has already been submitted or the fragment is destroyed.
        if (isSubmitting || isDestoryed()) {
            return;
        }

        isSubmitting = true;
        submitPublish();
    }

    @Override
    public String getCurrentPageId() {
        return "publish_video";
    }


    @Override
    public void previewVideo(int position, String item) {
        if (getContext() != null) {
            // Whichever cell was tapped, the preview is built from the presenter's video path and
            // outlink result, with 5 as the first int.
            PreviewVideoActivity.launch(getContext(), 5, ((PublishVideoPresenter) getPresenter()).getVideoPath(),
                    ((PublishVideoPresenter) getPresenter()).getOutlinkResult());
        }
    }

    @Override
    public void removePickerItem(int position, String pickUrl) {
        List<String> pickerImages = pickerAdapter.getImages();
        int maxPosition = pickerImages.size() - 1;
        // Out-of-range positions are ignored; for example, with 3 images the valid positions are 0
        // to 2, so position 3 or -1 returns early.
        if (position < 0 || position > maxPosition) {
            return;
        }
        // The list from getImages is changed in place and only notifyItemRemoved is sent. This
        // relies on that list being the adapter's own backing list.
        pickerImages.remove(position);
        pickerAdapter.notifyItemRemoved(position);
    }

    @Override
    public void openImagePicker() {
        ArrayList<String> selectedPath = (ArrayList<String>) pickerAdapter.getImages();
        ArrayList<String> images = new ArrayList<String>();

        // Only non-empty paths are passed on; for example, ["a.jpg", "", null] becomes ["a.jpg"].
        for (int i = 0; i < selectedPath.size(); i++) {
            String path = selectedPath.get(i);
            if (!TextUtils.isEmpty(path)) {
                images.add(path);
            }
        }

        if (getActivity() != null) {
            MultiImageSelector.a().c()
                    .b(4)
                    .a(9)
                    .a(false).e(true).f(false)
                    .a(new MultiImageSelector.a_2() {

                        // Returns an Intent for PreviewVideoActivity, or null once the fragment
                        // has lost its context.
                        @Override
                        public Intent a() {
                            if (getContext() != null) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), PreviewVideoActivity.class);
                                return intent;
                            }
                            return null;
                        }

                        @Override
                        public Intent b() {
                            if (getContext() != null) {
                                Intent intent = new Intent();
                                Bundle bundleCache = new Bundle();
                                intent.setClass(getContext(), ContainerActivity.class);
                                int from = 2;
                                bundleCache.putInt(KEY_FROM_WHERE, from);
                                bundleCache.putString(KEY_SOURCE_PAGE, MultiImageSelectorActivity.class.getName());
                                intent.putExtra(KEY_FRAGMENT_DATA, bundleCache);
                                intent.putExtra(KEY_FRAGMENT_CLASS_NAME, PublishVideoFragment.class.getName());
                                return intent;
                            }
                            return null;
                        }
                    }).a(getResources().getString(R.string.select_video_title)).a(images)
                    .c(true)
                    .d(true)
                    .a(getActivity(), 2);
            // The host activity is finished right after the selector call, so this publish screen
            // does not stay behind it.
            getActivity().finish();
        }
    }

    /**
     * Adds the tag only while fewer than five tags are selected: with 4 selected, it becomes the
     * fifth; with 5, it is dropped. It does not check for duplicates.
     */
    @Override
    public void queryUserFandom(DataTag data) {
        if (tagAdapter == null || data == null) {
            return;
        }
        List<DataTag> selectedTags = tagAdapter.getSelectedTags();
        if (selectedTags.size() < 5) {
            selectedTags.add(data);
            tagAdapter.setSelectedTags(selectedTags);
        }
    }
}
