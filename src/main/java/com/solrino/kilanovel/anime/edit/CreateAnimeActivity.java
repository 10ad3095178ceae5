/*
 * Screen for creating a new project or editing an existing one, with a title, a description and a
 * cover image. The start methods pack an edit type and an optional DataAnimeInfo into the intent,
 * and onCreateExecute reads them back, builds the views and prefills them. Picking a cover goes
 * through the photo base class: imageCallBack stores and shows the local Uri and starts the
 * upload, and imageUploadOSSCallBack records the remote URL if the result belongs to the current
 * pick. submit validates the inputs and hands them to the presenter's createAnime or editAnime.
 * The success callbacks post the project on EventBus and close the screen.
 */
package com.solrino.kilanovel.anime.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.round.RCImageView;

import de.greenrobot.event.EventBus;

/**
 * 创建项目页面
 *
 */
public class CreateAnimeActivity extends BasePhotoMVPActivity<AnimeEditPresenter> implements AnimeEditView {

    private static final String LOG_TAG = "CreateAnimeActivity";
    public static final String PAGE_NAME_ANALYTICS = "Android_CreateAnimeActivity";

    private static final String PAGE_TITLE = "CreateAnimeActivity";

    /**
     * Values for the type argument; any value other than TYPE_CREATE is handled as edit mode by
     * the title bar, the submit label and submit.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;
    public static final String EXTRA_EDIT_TYPE = "edit_type";
    public static final String EXTRA_ANIME_INFO = "anime_info";

    /**
     * Limits enforced by the LengthFilter on each field and shown as the denominator in the
     * counters.
     */
    private static final int MAX_TITLE_LENGTH = 20;
    private static final int MAX_DESC_LENGTH = 60;

    /**
     * Defaults to edit mode, and readIntent also falls back to edit when the extra is absent.
     */
    private int editType = TYPE_EDIT;
    /**
     * Replaced by the intent's DataAnimeInfo when one is passed, otherwise kept as an empty
     * instance, so the getters and setters used later always have an object to work on.
     */
    private DataAnimeInfo animeInfo = new DataAnimeInfo();
    private long animeId = -1;

    private TextView titleView;
    private ImageView backView;
    private RCImageView coverView;
    private LinearLayout coverHeadLayout;
    private TextView changeCoverView;

    private EditText titleEdit;
    private TextView titleCountView;
    private EditText descEdit;
    private TextView descCountView;

    private TextView submitView;

    /**
     * Local image most recently picked; updateCoverView prefers it over animeInfo's remote cover.
     */
    private Uri coverUri;
    /**
     * Remote URL of the upload for the current coverUri; cleared on every new pick, and in create
     * mode submit refuses to proceed until it is set.
     */
    private String uploadedCoverUrl;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * 创建或编辑项目
     *
     * @param context 上下文
     * @param type    编辑类型
     * @param animeId 项目id
     * @param title   项目title
     */
    public static final void start(Context context, int type, long animeId, String title) {
        // Wraps the id and title so that edit mode prefills the title and editAnime receives this
        // id.
        DataAnimeInfo animeInfo = new DataAnimeInfo();
        animeInfo.setId(animeId);
        animeInfo.setTitle(title);
        start(context, type, animeInfo);
    }

    /**
     * 创建或编辑项目
     *
     * @param context 上下文
     * @param type    编辑类型
     */
    public static final void start(Context context, int type) {
        // With null info the activity keeps its own empty DataAnimeInfo.
        start(context, type, null);
    }

    /**
     * 编辑项目
     *
     * @param context  上下文
     * @param type     编辑类型
     * @param animeval 项目信息
     */
    public static final void start(Context context, int type, DataAnimeInfo animeval) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EDIT_TYPE, type);
        intent.putExtra(EXTRA_ANIME_INFO, animeval);
        intent.setClass(context, CreateAnimeActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_create_animate);
        // Must run before initViews, because the title, submit label and prefill all read editType
        // and animeInfo.
        readIntent();
        initViews();
        mRatio = 1375 / 1000f;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            editType = intent.getIntExtra(EXTRA_EDIT_TYPE, TYPE_EDIT);
            DataAnimeInfo animeval = (DataAnimeInfo) intent.getSerializableExtra(EXTRA_ANIME_INFO);
            if (animeval != null) {
                this.animeInfo = animeval;
            }
        }
    }

    private void initViews() {
        initTitleBar();
        initCover();
        initTitleAndDesc();
        initSubmit();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_create_anime_title);
        if (editType == TYPE_CREATE) {
            titleView.setText(R.string.create_anime_text);
        } else {
            titleView.setText(R.string.edit_anime_text);
        }
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void initCover() {
        coverView = (RCImageView) findViewById(R.id.rciv_animate_cover);
        coverHeadLayout = (LinearLayout) findViewById(R.id.ll_create_anime_head);
        changeCoverView = (TextView) findViewById(R.id.tv_anime_change_cover);
        // Run once at setup so that an existing cover in edit mode shows immediately.
        updateCoverView();

        coverHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareImageUriAndShowChoiceDialog(true);
            }
        });

        changeCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareImageUriAndShowChoiceDialog(true);
            }
        });
    }

    private void updateCoverView() {
        String coverPic = animeInfo.getCoverPic();
        // Shows the placeholder only when there is neither a remote cover nor a local pick.
        // Otherwise the local Uri wins: editing a project that already has a cover and then
        // picking a new image shows the new file before its upload finishes.
        if (TextUtils.isEmpty(coverPic) && coverUri == null) {
            coverHeadLayout.setVisibility(View.VISIBLE);
            changeCoverView.setVisibility(View.GONE);
        } else {
            if (coverUri != null) {
                ImageLoader.displayImage(coverUri.toString(), coverView);
            } else {
                ImageLoader.displayImage(coverPic, coverView);
            }
            coverHeadLayout.setVisibility(View.GONE);
            changeCoverView.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleAndDesc() {
        titleEdit = (EditText) findViewById(R.id.et_edit_anime_title);
        titleCountView = (TextView) findViewById(R.id.tv_title_num);
        // The filter truncates input beyond 20 characters, so the counter never goes past its
        // maximum.
        titleEdit.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        // Sets the initial counter before the watcher exists; later changes are counted by
        // onTextChanged.
        updateCount(titleEdit, titleCountView, MAX_TITLE_LENGTH);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int maxCount = MAX_TITLE_LENGTH;
                updateCount(titleEdit, titleCountView, maxCount);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        descEdit = (EditText) findViewById(R.id.et_edit_anime_des);
        descCountView = (TextView) findViewById(R.id.tv_des_num);
        descEdit.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(MAX_DESC_LENGTH)});
        updateCount(descEdit, descCountView, MAX_DESC_LENGTH);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int maxCount = MAX_DESC_LENGTH;
                updateCount(descEdit, descCountView, maxCount);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs after the watchers are attached, so setText also refreshes the counters. For
        // example, a five-character stored title shows a count of 5 against 20.
        fillAnimeInfo();
    }

    private void fillAnimeInfo() {
        String title = animeInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        String des = animeInfo.getIntroduce();
        if (!TextUtils.isEmpty(des)) {
            descEdit.setText(des);
        }
    }

    /**
     * Formats the current length and the maximum with the numerator_and_denominator string; a null
     * Editable leaves the counter unchanged.
     */
    private void updateCount(EditText editText, TextView textView, int maxNum) {
        Editable editable = editText.getText();
        if (editable != null) {
            String content = editable.toString();
            textView.setText(getResources().getString(R.string.numerator_and_denominator,
                    content.length(), maxNum));
        }
    }

    private void initSubmit() {
        submitView = (TextView) findViewById(R.id.tv_create_anime);
        if (editType == TYPE_CREATE) {
            submitView.setText(R.string.create_text);
        } else {
            submitView.setText(R.string.save_text);
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        // Requires a remote cover on animeInfo. Create mode also needs uploadedCoverUrl. In edit
        // mode an existing cover is enough, and uploadedCoverUrl is passed as it stands, possibly
        // null.
        if (TextUtils.isEmpty(animeInfo.getCoverPic())
                || (editType == TYPE_CREATE && TextUtils.isEmpty(uploadedCoverUrl))) {
            showToast(R.string.anime_cover_upload_tip);
            return;
        }
        // Trimmed, so whitespace-only text is rejected. The trimmed values are written into
        // animeInfo before the request, which lets onEditSuccess post the updated fields.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.anime_title_tip);
            return;
        } else {
            animeInfo.setTitle(title);
        }
        String des = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            showToast(R.string.anime_description_tip);
            return;
        } else {
            animeInfo.setIntroduce(des);
        }
        if (editType == TYPE_CREATE) {
            getPresenter().createAnime(title, des, uploadedCoverUrl);
        } else {
            // Uses the id the intent supplied in animeInfo.
            long id = animeInfo.getId();
            getPresenter().editAnime(id, title, des, uploadedCoverUrl);
        }
    }


    private void close() {
        finish();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected AnimeEditPresenter newPresenter() {
        return new AnimeEditPresenter();
    }

    @Override
    public String getPageName() {
        return PAGE_TITLE;
    }

    @Override
    public void imageCallBack(Uri uri) {
        coverUri = uri;
        // Clearing this blocks a create-mode submit until the upload of this particular image
        // returns.
        uploadedCoverUrl = null;
        if (coverUri != null) {
            updateCoverView();
        }
        uploadImageToOSS(coverUri);
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int nodeId, String localFileUrl, String remoteUrl,
                                       String imgId) {
        // Accepts only results for upload type 2, the value getImageUploadType returns, and whose
        // local URL equals the current coverUri. A late result from an earlier pick therefore
        // cannot overwrite the cover.
        if (nodeId == 2
                && coverUri.toString().equals(localFileUrl)) {
            uploadedCoverUrl = remoteUrl;
            animeInfo.setCoverPic(remoteUrl);
        }
    }

    @Override
    public void onCreateSuccess(DataAnimeInfo dataAnimeInfo) {
        // Posts the info returned by the create call. onEditSuccess has no payload, so it posts
        // the locally updated animeInfo instead.
        EventBus.getDefault().post(dataAnimeInfo);
        finish();
    }

    @Override
    public void onEditSuccess() {
        EventBus.getDefault().post(animeInfo);
        finish();
    }
}
