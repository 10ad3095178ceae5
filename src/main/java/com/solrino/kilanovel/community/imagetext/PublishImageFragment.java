/*
 * Provides the publishing form: a caption capped at 300 characters with a live counter, a tag flow
 * layout, and a 3-column image grid that can be reordered by dragging. The arguments bundle seeds
 * images, caption and tag, and the presenter loads tags and then the user's fandom tag. A publish
 * click captures caption and tag and reports analytics. It then runs guard checks, a permission
 * check and, for a non-empty caption, a sensitive-word check before doPublish hands a
 * PublishRequest to the presenter. Back or cancel finishes at once when nothing was entered;
 * otherwise a confirm dialog appears first.
 */
package com.solrino.kilanovel.community.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.feature.FeatureSwitch;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.TagSelectAdapter;
import com.solrino.base.permission.PublishPermissionChecker;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.dialog.SensitiveWordDialog;
import com.solrino.kilanovel.tabhome.ImagePreviewActivity;
import com.solrino.kilanovel.tabhome.publish.VideoPublishTask;
import com.solrino.kilanovel.tabhome.publish.ImgTextPublishTask;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.tabhome.publish.model.PublishRequest;
import com.solrino.kilanovel.tabhome.publish.model.PublishRequestBuilder;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.OnLeftClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.Image;

/**
 * 发布图片Fragment
 */
public class PublishImageFragment extends BaseMVPFragment implements PublishImageView,
                                                                     PublishImageAdapter.ImageActionListener , SensitiveWordDialog.SensitiveWordListener{

    private static final String LOG_TAG = "PublishImageFragment";

    public static final String PAGE_NAME = "Android_PublishImageFragment";
    public static final String INTRODUCE_KEY = "introduce";
    public static final String TAG_NAME_KEY = "tag_name";
    public static final String TAG_ID_KEY = "tag_id";
    public static final String IMG_LIST_KEY = "img_list";

    /**
     * Enforced by the caption's LengthFilter and shown as the counter's denominator.
     */
    public static final int MAX_INTRODUCE_LENGTH = 300;
    private static final int REQUEST_CODE_SELECT_TAG = 1;
    /**
     * Public because the activity renames its own picker code to this value before forwarding
     * results.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 2;
    /**
     * Sent both when loading tags and to the sensitive-word check.
     */
    private static final int SOURCE_TYPE = 38;
    public static String ADD_TAG_TEXT = "+添加标签";

    private EditText descEditText;
    private TextView descCountView;

    private FlowTagLayout tagLayout;
    private TagSelectAdapter tagAdapter;

    /**
     * Captured at click time and read by doPublish, which may run only after the permission and
     * sensitive-word dialogs finish.
     */
    private String introduce;
    private String selectedTagId;
    private ImageView cancelButton;
    private TextView publishButton;
    private RecyclerView imageRecycler;
    private PublishImageAdapter imageAdapter;
    /**
     * Set by the first doPublish; while it is true, later calls return without publishing.
     */
    private boolean isPublishing;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PublishImagePresenter newPresenter() {
        return new PublishImagePresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_publish_image, null);
        initViews(view);
        // Must run after initViews, because it writes into the adapters and the caption field
        // created there.
        handleArguments(getArguments());
        ((PublishImagePresenter) getPresenter()).loadTags(SOURCE_TYPE);
        return view;
    }

    private void handleArguments(Bundle arguments) {
        if (arguments != null) {
            // Merges rather than replaces. Grid items with checkedOrder -1 are kept and the
            // incoming list is appended. For example, a grid of A(-1) and B(1) plus an incoming
            // [B, C] gives [A, B, C], because B, having been passed to the picker as a
            // preselection, comes back in the new list.
            ArrayList<Image> images = (ArrayList<Image>) arguments.getSerializable(IMG_LIST_KEY);
            List<Image> availableImages = new ArrayList<>();
            for (Image img : imageAdapter.getData()) {
                if (img != null
                        && img.getCheckedOrder() == -1) {
                    availableImages.add(img);
                }
            }
            availableImages.addAll(images);
            imageAdapter.setData(availableImages);
            if (availableImages.size() > 0) {
                setPublishEnabled(true);
            } else {
                setPublishEnabled(false);
            }
            String introduce = arguments.getString(INTRODUCE_KEY);
            // getLong yields 0 when the key is absent, and addTagById then falls back to
            // PublishManager's tag.
            long tagId = arguments.getLong(TAG_ID_KEY);
            String tagName = arguments.getString(TAG_NAME_KEY);

            if (!StringUtils.isEmpty(introduce)) {
                descEditText.setText(introduce);
                // Places the cursor after the preset caption.
                descEditText.setSelection(introduce.length());
            }
            addTagById(tagId, tagName);
        }
    }

    private void initViews(View rootView) {
        initCancelAndPublish(rootView);
        initDescription(rootView);
        initTagLayout(rootView);
        LiveMainViewsContainer mainViewContainer = (LiveMainViewsContainer) rootView.findViewById(R.id.main_view);
        mainViewContainer.setActionDownUpListener(new LiveMainViewsContainer.MainViewActionListener() {
            @Override
            public void onMainViewActionDown() {
            }

            @Override
            public void onMainViewActionUp(int downX, int downY) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(descEditText.getWindowToken(), 0);
            }
        });
        initImageList(rootView);
    }

    private void initCancelAndPublish(View rootView) {

        cancelButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancel();
            }
        });

        publishButton = (TextView) rootView.findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Text and tag are stored in fields here so that the deferred doPublish sees the
                // values from the moment of the click.
                introduce = descEditText.getText().toString();
                selectedTagId = tagAdapter.getSelectedTagId();

                HashMap<String, String> map = new HashMap<>();
                map.put("group", String.valueOf(selectedTagId));
                AnalyticsBuilder.getInstance().newEvent("relation", "click_publish_group_join")
                        .setCurrentPageId(getCurrentPageId())
                        .setType("1")
                        .report(map);

                AppLogger.log(LOG_TAG, "publish button on click introduce = " + introduce + " tagId = " + selectedTagId);
                checkAndPublish(tagAdapter.getSelectedTagId());
            }
        });
        // Giving focus to the cancel button keeps the caption field from starting focused.
        cancelButton.setFocusableInTouchMode(true);
        cancelButton.requestFocus();
    }

    private void initDescription(View rootView) {
        descEditText = (EditText) rootView.findViewById(R.id.et_img_des);
        descCountView = (TextView) rootView.findViewById(R.id.tv_img_des_num);

        descEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INTRODUCE_LENGTH)});
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The numerator is the current length, so a paste cut off by the filter still
                // shows at most 300.
                String numText = getResources().getString(R.string.numerator_and_denominator, editable.length(), MAX_INTRODUCE_LENGTH);
                descCountView.setText(numText);
            }
        });
        // Sets the initial counter; a later setText from handleArguments refreshes it through the
        // watcher.
        String editDesText = descEditText.getText().toString();
        String text = getResources().getString(R.string.numerator_and_denominator, editDesText.length(), MAX_INTRODUCE_LENGTH);
        descCountView.setText(text);
    }

    private void initTagLayout(View rootView) {
        tagLayout = (FlowTagLayout) rootView.findViewById(R.id.ftl_fragment_publish_img);
        tagAdapter = new TagSelectAdapter();
        tagAdapter.setItemStyle(new TagItemStyle(R.color.color_white,
                R.drawable.bg_item_group_add_tag,
                0,
                R.drawable.icon_select_group_add));
        tagLayout.setTagAdapter(tagAdapter);

        tagAdapter.setListener(new TagSelectAdapter.TagSelectListener() {
            @Override
            public void onAddTagClick(View add) {
                SearchSelectTagActivity.launch(getActivity(), REQUEST_CODE_SELECT_TAG);
            }

            @Override
            public void onTagClick(DataTag tag) {
            }

        });

    }

    private void initImageList(View rootView) {
        imageRecycler = (RecyclerView) rootView.findViewById(R.id.rlv_img_picker);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dip2px(getContext(), 7.0F), DensityUtils.dip2px(getContext(), 7.0F), false));
        imageRecycler.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        imageAdapter = new PublishImageAdapter(getContext());
        imageAdapter.setImageActionListener(this);
        imageRecycler.setAdapter(imageAdapter);

        // The adapter's ItemTouchHelper performs the moves, but a drag starts only from a long
        // press on an item_img_pick_operate view.
        final ItemTouchHelper itemTouchHelper = imageAdapter.getItemTouchHelper();
        itemTouchHelper.attachToRecyclerView(imageRecycler);

        imageRecycler.addOnItemTouchListener(new ItemDragTouchListener(imageRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                if (vh.getItemViewType() == R.layout.item_img_pick_operate) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    @Override
    public boolean onBackKeyPressed() {
        // Always consumes the key, so the activity never falls through to the default back
        // handling.
        handleCancel();
        return true;
    }

    private void handleCancel() {
        if (isContentEmpty()) {
            finishActivity();
        } else {
            showCancelDialog();
        }
    }

    private boolean isContentEmpty() {
        // Content counts as empty only if caption, selected tag and images are all empty; a tag
        // preselected from the arguments is enough to trigger the dialog.
        return TextUtils.isEmpty(descEditText.getText().toString())
                && TextUtils.isEmpty(tagAdapter.getSelectedTagId())
                && imageAdapter.getData().size() <= 0;
    }

    public void showCancelDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.hideTitle();
        dialog.setMessage(getString(R.string.really_want_to_cancle_release));
        dialog.setConfirmText(getString(R.string.reluctantly_cancle));
        dialog.setCancelText(getString(R.string.hand_slipped));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finishActivity();
            }
        });
        dialog.show();
    }


    @Override
    public void addTagById(long id, String name) {
        // A tag id above 0 with a name builds a display type 1 tag; the id is narrowed to int.
        // Otherwise PublishManager's tag is added, unless an existing tag has the same name. The
        // loop keeps contains true once any name matches.
        if (id > 0 && !TextUtils.isEmpty(name)) {
            DataTag tag = new DataTag();
            tag.setId((int) id);
            tag.setName(name);
            tag.setDisplayType(1);
            tagAdapter.addTag(tag);
        } else {
            DataTag publishTag = PublishManager.getInstance().getPublishTag();
            if (publishTag != null) {
                boolean contains = false;
                if (tagAdapter.getTags() != null && tagAdapter.getTags().size() > 0) {
                    for (DataTag tag : tagAdapter.getTags()) {
                        contains = publishTag.getName().equals(tag.getName()) ? true : contains;
                    }
                }
                if (!contains) {
                    publishTag.setDisplayType(1);
                    tagAdapter.addTag(publishTag);
                }
            }

        }
    }

    @Override
    public void setTags(List<DataTag> tags) {
        // Loaded tags are ignored when the adapter already holds some, such as one added from the
        // arguments. The fandom request below is made either way.
        if (tagAdapter != null && tags != null && tags.size() > 0){
            if (tagAdapter.getTags().size() > 0 ){
                return;
            }
            tagAdapter.setData(tags);
        }

        ((PublishImagePresenter)getPresenter()).requestUserFandom();
    }

    @Override
    public void openVideoPicker() {
        if (getContext() != null) {
            // Opens the picker with a limit of 9.
            PublishManager.getInstance().openPicker(getContext(), 9);
        }
    }

    public void setPublishEnabled(boolean isEnable) {
        AppLogger.log(LOG_TAG, "publish button isEnable = " + isEnable);
        publishButton.setEnabled(isEnable);
        if (isEnable) {
            publishButton.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            publishButton.setTextColor(getResources().getColor(R.color.color_66FF8383));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_TAG) {
                Bundle bundle = data.getExtras();
                DataTag dataTag = (DataTag) bundle.getSerializable("tag_result_key");
                // The duplicate check relies on the tag list's contains.
                if (!tagAdapter.getTags().contains(dataTag)) {
                    tagAdapter.addTag(dataTag);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
                // Image results come nested under the activity's bundle key and are merged by
                // handleArguments.
                Bundle mBundle = data.getBundleExtra(PublishImageActivity.FRAGMENT_DATA_KEY);
                handleArguments(mBundle);
            }

        }
    }

    private void checkAndPublish(String tag) {

        // Runs nothing when the feature switch fails. Otherwise the first failing check shows a
        // toast, in this order: no tag, no image, a video publish running, an image-text publish
        // running.
        if(FeatureSwitch.check( getActivity(),PAGE_NAME ,"operational_publish_image_or_audio")) {
            if (TextUtils.isEmpty(selectedTagId)) {
                ToastUtil.show(getString(R.string.add_tag_for_img_txt_show));
            } else if (imageAdapter.getData().size() <= 0) {
                ToastUtil.show(getString(R.string.add_one_img_at_least));
            } else if (VideoPublishTask.getInstance().getPublishingCount() > 0) {
                ToastUtil.show(getString(R.string.has_one_video_publishing));
            } else if (ImgTextPublishTask.getInstance().getPublishingCount() > 0) {
                ToastUtil.show(getString(R.string.has_one_img_txt_publishing));
            } else {

                PublishPermissionChecker.check(tag,  PAGE_NAME, getContext(), new PublishPermissionChecker.PublishCallback() {
                    @Override
                    public void onPermissionGranted() {

                        // A non-empty caption goes through the sensitive-word dialog, which calls
                        // back onSensitiveWordConfirm; an empty caption publishes directly.
                        if(!TextUtils.isEmpty(introduce)) {
                            SensitiveWordDialog.checkSensitiveWords(getContext(),
                                                    AppContext.getInstance().getResString(R.string.publish_product_have_sensitive_words),
                                                    AppContext.getInstance().getResString(R.string.tv_create_group_success_confirm),
                                                    PAGE_NAME,
                                                    introduce ,
                                                    SOURCE_TYPE,
                                                    PublishImageFragment.this);

                        }else{
                            doPublish();
                        }
                    }
                });


            }
        }
    }

    public void doPublish() {
        if (isPublishing || isDestoryed()) {
            AppLogger.log(LOG_TAG, "doPublishImage is going just return");
            return;
        }

        if (!isPublishing && !isDestoryed()) {
            AppLogger.log(LOG_TAG, "doPublishImage is not going just publish");
            isPublishing = true;
        }


        PublishRequestBuilder publishRequestBuilder = new PublishRequestBuilder();
        // Sends the adapter's list in its current dragged order, with type 9.
        ArrayList<Image> images = (ArrayList<Image>) imageAdapter.getData();
        publishRequestBuilder.setIntroduce(introduce)
                .setTagId(selectedTagId)
                .setImages(images)
                .setPageName(PAGE_NAME)
                .setType(9);
        PublishRequest publishRequest = publishRequestBuilder.build();

        ((PublishImagePresenter) getPresenter()).publish(publishRequest);
    }

    @Override
    public void onImgClick(int position, Image imageInfo) {
        List<Image> images = imageAdapter.getData();
        int size = images.size();
        // Previews the whole list starting at the tapped index; an out-of-range index is only
        // logged.
        if (position >= 0 && position <= size - 1) {
            ArrayList<Image> imageList = (ArrayList<Image>) images;
            ImagePreviewActivity.launch(getContext(), imageList, "local", position, LoginManager.getInstance().getUid());
        } else {
            AppLogger.log(LOG_TAG, "onImgClick index out; position = " + position);
        }
    }

    @Override
    public void onImgDelete(int position, Image imageInfo) {
        List<Image> images = imageAdapter.getData();
        int size = images.size();
        if (position >= 0 && position <= size - 1) {
            // Removes from the adapter's own list, then notifies it. Deleting the last image
            // disables publishing.
            images.remove(position);
            imageAdapter.notifyItemRemoved(position);
            if (images.size() > 0) {
                setPublishEnabled(true);
            } else {
                setPublishEnabled(false);
            }
        } else {
            AppLogger.log(LOG_TAG, "onImgDelete index invalide");
        }
    }

    @Override
    public void openImagePicker() {
        List<Image> images = imageAdapter.getData();
        ArrayList<String> selectPaths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            Image item = images.get(i);
            // Only picker-chosen items, those with checkedOrder other than -1, are passed as
            // origin so the picker shows them preselected. The result reaches the activity with
            // code 2 and is forwarded unchanged to this fragment.
            if (item != null && item.getCheckedOrder() != -1) {
                selectPaths.add(item.path);
            }
        }
        MultiImageSelector.create().multi().mediaType(MultiImageSelector.MEDIA_TYPE_ALL)
                .count(9)
                .showCamera(true)
                .title(getResources().getString(R.string.select_img_title))
                .origin(selectPaths)
                .start(getActivity(), REQUEST_CODE_SELECT_IMAGE);
    }


    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 更新图片
     *
     * @param intent intent
     */
    public void updateImages(Intent intent) {
        // Unlike handleArguments, this replaces the whole list. It enables publishing for a
        // non-empty list but never disables it.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(PublishImageActivity.FRAGMENT_DATA_KEY);
            if (bundle != null) {

                ArrayList<Image> imagesList = (ArrayList<Image>) bundle.getSerializable(IMG_LIST_KEY);

                imageAdapter.setData(imagesList);


                if (imagesList != null && imagesList.size() > 0) {
                    setPublishEnabled(true);
                }
            }
        }
    }

    @Override
    public void onSensitiveWordConfirm() {

        // Reports publish statistics with PublishManager's tag and tag source before publishing.
        GroupStatHelper.reportPublish(PublishManager.getInstance().getPublishTag(), PublishManager.getInstance().getTagSource(),getCurrentPageId(),getSourcePageId());
        doPublish();
    }


    @Override
    public String getCurrentPageId() {
        // The same fixed id is attached to the publish-click analytics event.
        return "publish_image";
    }

    @Override
    public void queryUserFandom(DataTag list) {
        // Appends the fandom tag to the adapter's list only when it holds fewer than 5 tags; for
        // example, 4 tags become 5, while a list of 5 drops it.
        if(tagAdapter != null && list != null){
            List<DataTag> data = tagAdapter.getTags();
            if(data.size() < 5) {
                data.add(list);
                tagAdapter.refreshData(data);
            }
        }

    }
}
