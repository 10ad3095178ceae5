/*
 * Builds the form for one tab of the party editor and keeps its draft DataPartyInfoRequest in step
 * with the views. onCreateView binds views, attaches listeners, then loads the incoming
 * DataPartyInfo, filling in defaults for start time, end time and group id before handing it to
 * the draft. Text watchers, the date picker, the release type result and image uploads each write
 * into the draft and then ask CreatePartyActivity to re-check the publish button. Every click
 * records clickedViewId, which later routes an uploaded image or a confirmed time to the field
 * that was tapped.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyInfoRequest;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.EditTextWithCountView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeFormatUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.wheelpicker.viewex.WheelDateTimePicker;

import java.util.List;

public class CreatePartyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys for newInstance; they hold the same strings as the activity's intent keys but
     * live in the fragment's own Bundle.
     */
    public final static String partyInfoKey = "tag_DataPartyInfo";
    public final static String groupIdKey = "tag_groupId";
    /**
     * Character limit for the two PK option names, applied through a LengthFilter so longer input
     * is cut off.
     */
    private final static int maxTitleLength = 8;
    private View pkOptionContainer;
    private ImageView pkHeaderArrow;
    private EditText optionOneTitle;
    private ImageView optionOneImage;
    private EditText optionTwoTitle;
    private ImageView optionTwoImage;
    private EditTextWithCountView titleEdit;
    private EditTextWithCountView descriptionEdit;
    private UserInfoItemView headImageItem;
    private UserInfoItemView startTimeItem;
    private UserInfoItemView endTimeItem;
    private UserInfoItemView releaseTypesItem;

    /**
     * The draft the activity reads through getPartyRequest; it stays null until loadPartyInfo runs
     * from onCreateView.
     */
    private DataPartyInfoRequest partyRequest;
    /**
     * Incoming party, also used to remember the chosen release types; it is assigned only when the
     * arguments hold a DataPartyInfo.
     */
    private DataPartyInfo partyInfo;
    /**
     * Id of the last clicked view. Async results such as an uploaded image or a confirmed time use
     * it to pick the field they fill, and 0 means nothing was clicked yet.
     */
    private int clickedViewId;

    /**
     * Packs the party (null is allowed) and the group id into arguments so they survive fragment
     * re-creation.
     */
    public static CreatePartyFragment newInstance(DataPartyInfo dataPartyInfo, int groupId) {
        Bundle args = new Bundle();
        args.putSerializable(partyInfoKey, dataPartyInfo);
        args.putInt(groupIdKey, groupId);
        CreatePartyFragment fragment = new CreatePartyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Listeners are attached before loadPartyInfo, so setting loaded text also fires the watchers;
     * loadPartyInfo creates the draft first, so the watchers find it non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_party, container, false);
        bindViews(view);
        setListeners();
        loadPartyInfo();
        return view;
    }

    private void bindViews(View view) {
        pkOptionContainer = view.findViewById(R.id.party_pk_option);
        pkHeaderArrow = (ImageView) view.findViewById(R.id.create_party_pk_header_arrow);
        optionOneTitle = (EditText) view.findViewById(R.id.party_one_title);
        optionOneImage = (ImageView) view.findViewById(R.id.party_one_image);
        optionTwoTitle = (EditText) view.findViewById(R.id.party_two_title);
        optionTwoImage = (ImageView) view.findViewById(R.id.party_two_image);
        titleEdit = (EditTextWithCountView) view.findViewById(R.id.party_title);
        descriptionEdit = (EditTextWithCountView) view.findViewById(R.id.party_description);
        headImageItem = (UserInfoItemView) view.findViewById(R.id.party_head_image);
        startTimeItem = (UserInfoItemView) view.findViewById(R.id.party_start_time);
        endTimeItem = (UserInfoItemView) view.findViewById(R.id.party_end_time);
        releaseTypesItem = (UserInfoItemView) view.findViewById(R.id.party_publish_types);

        // Fixed labels and the release type prompt are set once here; loadPartyInfo and later
        // choices may overwrite the values.
        headImageItem.setTitleText(getString(R.string.activity_header_image)).setTextSize(15.0F);
        startTimeItem.setTitleText(getString(R.string.start_date)).setTextSize(15.0F);
        endTimeItem.setTitleText(getString(R.string.end_date)).setTextSize(15.0F);
        releaseTypesItem.setTitleText(getString(R.string.allow_publish_type)).setTextSize(15.0F);
        releaseTypesItem.setValueText(getString(R.string.please_choose)).setTextSize(15.0F);

        optionOneTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength)});
        optionTwoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength)});
    }

    private void setListeners() {
        optionOneImage.setOnClickListener(this);
        optionTwoImage.setOnClickListener(this);
        headImageItem.setOnClickListener(this);
        startTimeItem.setOnClickListener(this);
        endTimeItem.setOnClickListener(this);
        releaseTypesItem.setOnClickListener(this);
        // Copies each title edit into the draft and re-checks the publish button; the
        // before-change and on-change hooks are unused.
        titleEdit.setTextChangedListener(new EditTextWithCountView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    partyRequest.setTitle(s.toString());
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });
        descriptionEdit.setTextChangedListener(new EditTextWithCountView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    partyRequest.setDescription(s.toString());
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });
        // Option names go to index 0 and 1 of the draft's option list, and only for a type 2 draft
        // that already has at least two options; otherwise the edit only triggers a re-check.
        optionOneTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    List<DataPartyOption> optionList = partyRequest.getOptionStr();
                    if (partyRequest.getType() == 2 && optionList != null && optionList.size() > 1) {
                        optionList.get(0).setName(s.toString());
                    }
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });
        optionTwoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    List<DataPartyOption> optionList = partyRequest.getOptionStr();
                    if (partyRequest.getType() == 2 && optionList != null && optionList.size() > 1) {
                        optionList.get(1).setName(s.toString());
                    }
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });
    }

    /**
     * 加载传入的活动类
     */
    private void loadPartyInfo() {
        // A fresh draft is made on each load, even when no party was passed, so getPartyRequest is
        // non-null once the view exists.
        partyRequest = new DataPartyInfoRequest();
        //读取活动类参数
        if (getArguments() != null && getArguments().getSerializable(partyInfoKey) instanceof DataPartyInfo) {
            partyInfo = (DataPartyInfo) getArguments().getSerializable(partyInfoKey);
            if (partyInfo != null) {
                //PK活动，读取options
                if (partyInfo.getType() == 2) {
                    pkOptionContainer.setVisibility(View.VISIBLE);
                    pkHeaderArrow.setVisibility(View.VISIBLE);
                    if (partyInfo.getOptions() != null && partyInfo.getOptions().size() > 1) {
                        List<DataPartyOption> options = partyInfo.getOptions();
                        if (options.get(0) != null) {
                            ImageLoader.loadImage(getContext(), options.get(0).getImageUrl(), optionOneImage);
                            optionOneTitle.setText(options.get(0).getName());
                        }
                        if (options.get(1) != null) {
                            ImageLoader.loadImage(getContext(), options.get(1).getImageUrl(), optionTwoImage);
                            optionTwoTitle.setText(options.get(1).getName());
                        }
                    }
                }
                //活动标题
                if (!TextUtils.isEmpty(partyInfo.getTitle())) {
                    titleEdit.setEditTextContent(partyInfo.getTitle());
                }
                //活动描述
                if (!TextUtils.isEmpty(partyInfo.getDescription())) {
                    descriptionEdit.setEditTextContent(partyInfo.getDescription());
                }
                //活动封面图
                headImageItem.setImage(partyInfo.getTitleUrl(),R.drawable.group_activity_release_banner_default,
                        DensityUtils.dpToPx(getContext(), 62.0F),DensityUtils.dpToPx(getContext(), 36.0F));
                //选择的开始时间
                if (partyInfo.getStartTimeLong() <= 0) {
                    // A missing start defaults to one hour from now, the same offset passed to the
                    // picker in showDateTimePicker.
                    partyInfo.setStartTimeLong(System.currentTimeMillis() + 60 * 60 * 1000);
                }
                // Shown with seconds as yyyy-MM-dd HH:mm:ss, the same format the picker's confirm
                // button writes.
                String startTime = TimeFormatUtils.format(partyInfo.getStartTimeLong(),
                        "yyyy-MM-dd HH:mm:ss");
                startTimeItem.setValueText(startTime);
                //选择的结束时间
                if (partyInfo.getEndTimeLong() <= 0) {
                    // A missing end defaults to start plus 86,400,000 ms; a start of 13:00 gives
                    // an end of 13:00 the next day, which meets the activity's one-day minimum
                    // exactly.
                    partyInfo.setEndTimeLong(partyInfo.getStartTimeLong() + 24 * 60 * 60 * 1000);
                }
                String endTime = TimeFormatUtils.format(partyInfo.getEndTimeLong(),
                        "yyyy-MM-dd HH:mm:ss");
                endTimeItem.setValueText(endTime);
                //读取选择的参加活动类型
                showReleaseTypes(partyInfo.getReleaseTypeList());
                //上传的所属群id
                if (partyInfo.getGroupId() <= 0 && getArguments().getInt(groupIdKey) > 0) {
                    // The argument group id is used only when the party has none and the argument
                    // is positive.
                    partyInfo.setGroupId(getArguments().getInt(groupIdKey));
                }
                // Defaults are written into partyInfo before this call so the draft is built from
                // the completed values.
                partyRequest.setData(partyInfo);
                //设置一下能否发布活动的状态
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        }
    }

    /**
     * 显示选择的参加活动类型
     *
     * @param releaseTypeList 选择后的参加活动类型
     */
    private void showReleaseTypes(List<DataPartyInfo.ReleaseType> releaseTypeList) {
        // Joins names with 、 so A, B, C shows as A、B、C; a null or empty list leaves the previous
        // text, at first the please-choose prompt.
        if (releaseTypeList == null || releaseTypeList.size() <= 0) {
            return;
        }
        StringBuilder typeStr = new StringBuilder();
        for (int i = 0; i < releaseTypeList.size(); i++) {
            if (i == releaseTypeList.size() - 1) {
                typeStr.append(releaseTypeList.get(i).getName());
            } else {
                typeStr.append(releaseTypeList.get(i).getName() + "、");
            }
        }
        releaseTypesItem.setValueText(typeStr.toString());
    }

    @Override
    public void onClick(View v) {
        // Recorded for every click before dispatching, since the two option images share one case
        // and the upload result must still know which one was tapped.
        clickedViewId = v.getId();
        switch (v.getId()) {
            case R.id.party_head_image:
                // The header crop ratio is 0.352 and the option ratio twice that, 0.704; the
                // picked image returns through the activity's imageCallBack and upload before
                // reaching onImageUploaded.
                if (getActivity() instanceof BasePhotoMVPActivity) {
                    ((BasePhotoMVPActivity) getActivity()).setImageCropRatio(0.352f);
                    ((BasePhotoMVPActivity) getActivity()).prepareImageUriAndShowChoiceDialog();
                }
                break;
            case R.id.party_start_time:
                // The picker opens at the draft's current timestamp.
                showDateTimePicker(startTimeItem, partyRequest.getStartTimeStamp());
                break;
            case R.id.party_end_time:
                showDateTimePicker(endTimeItem, partyRequest.getEndTimeStamp());
                break;
            case R.id.party_publish_types:
                // Passes the current selection; the result comes back through
                // CreatePartyActivity.onActivityResult to this fragment's onActivityResult.
                PartyReleaseTypeActivity.start(getActivity(), CreatePartyActivity.releaseTypeRequestCode,
                        partyInfo.getReleaseTypeList());
                break;
            case R.id.party_one_image:
            case R.id.party_two_image:
                if (getActivity() instanceof BasePhotoMVPActivity) {
                    ((BasePhotoMVPActivity) getActivity()).setImageCropRatio(0.704f);
                    ((BasePhotoMVPActivity) getActivity()).prepareImageUriAndShowChoiceDialog();
                }
                break;
        }
    }

    public void onImageUploaded(String url) {
        // A recorded click on any other view, such as a time item, matches no case below and only
        // re-checks the button.
        if (partyRequest == null || clickedViewId <= 0 || TextUtils.isEmpty(url)) {
            return;
        }
        List<DataPartyOption> optionList = partyRequest.getOptionStr();
        switch (clickedViewId) {
            case R.id.party_head_image:
                // The draft keeps the url as returned, while the displayed image loads it with the
                // image host prefix added.
                partyRequest.setTitleUrl(url);
                headImageItem.setImage("https://img.cdn.example/" + url, R.drawable.group_activity_release_banner_default,
                        DensityUtils.dpToPx(getContext(), 62.0F),DensityUtils.dpToPx(getContext(), 36.0F));
                break;
            case R.id.party_one_image:
                // Option images are stored only for a type 2 draft with at least two options, at
                // the index matching the tapped slot.
                if (partyRequest.getType() == 2 && optionList != null && optionList.size() > 1) {
                    optionList.get(0).setImageUrl(url);
                    ImageLoader.loadImage(getContext(), "https://img.cdn.example/" + url, optionOneImage);
                }
                break;
            case R.id.party_two_image:
                if (partyRequest.getType() == 2 && optionList != null && optionList.size() > 1) {
                    optionList.get(1).setImageUrl(url);
                    ImageLoader.loadImage(getContext(), "https://img.cdn.example/" + url, optionTwoImage);
                }
                break;
        }
        // Runs for every url that passes the guard, so the button reflects the draft after each
        // upload.
        if (getActivity() instanceof CreatePartyActivity) {
            ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
        }
    }

    /**
     * Returns the field itself, so edits made here are seen by the activity's checks and publish;
     * null before onCreateView.
     */
    public DataPartyInfoRequest getPartyRequest() {
        return partyRequest;
    }

    /**
     * 展示日期选择
     *
     * @param currentTimeMillis 当前选择的时间
     */
    private void showDateTimePicker(final UserInfoItemView itemView, long currentTimeMillis) {
        // Opens a bottom sheet with a wheel picker; the value is applied only by the confirm
        // button, and dismissing by touching outside leaves the draft unchanged.
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        applyDialogStyle(dialog);
        View showTimeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_time_picker, null);
        final TextView tvShowTime = (TextView) showTimeView.findViewById(R.id.tv_time_picker_time);
        final WheelDateTimePicker picker = (WheelDateTimePicker)
                showTimeView.findViewById(R.id.whell_date_ex_time_picker);
        // The last argument is the current time plus one hour, the same offset used for the
        // default start in loadPartyInfo.
        picker.setDate(365L, currentTimeMillis, getResources().getString(R.string.date_format),
                getResources().getString(R.string.date_time_year_minute),
                System.currentTimeMillis() + 60 * 60 * 1000);
        picker.setTimeChangeListener(new WheelDateTimePicker.TimeChangeListener() {
            @Override
            public void onTimeChanged(String str) {
                // Only the preview label follows the wheel; the draft is untouched until confirm.
                tvShowTime.setText(str);
            }
        });
        showTimeView.findViewById(R.id.tv_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRealChooseTime feeds both the label and the draft, so they show the same
                // instant.
                String str = TimeFormatUtils.format(picker.getRealChooseTime(), "yyyy-MM-dd HH:mm:ss");
                itemView.setValueText(str);
                // clickedViewId, set when the sheet was opened, decides whether the start or the
                // end timestamp is written.
                if (clickedViewId == R.id.party_start_time) {
                    partyRequest.setStartTimeStamp(picker.getRealChooseTime());
                } else if (clickedViewId == R.id.party_end_time) {
                    partyRequest.setEndTimeStamp(picker.getRealChooseTime());
                }
                dialog.dismiss();
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });

        dialog.setCustomView(showTimeView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Anchors the dialog window to the bottom with the menu animation; a null window keeps the
     * default style.
     */
    private void applyDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            int h = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            wl.y = h;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the release type request code, RESULT_OK and a List extra; other results
        // are ignored here.
        if (requestCode == CreatePartyActivity.releaseTypeRequestCode
                && resultCode == Activity.RESULT_OK
                && data != null && data.getSerializableExtra("tag_releaseTypeList") instanceof List) {
            // The cast is unchecked: only the container is verified to be a List, not its
            // elements.
            List<DataPartyInfo.ReleaseType> releaseTypeList = (List<DataPartyInfo.ReleaseType>) data
                    .getSerializableExtra("tag_releaseTypeList");
            showReleaseTypes(releaseTypeList);
            // Both the draft and partyInfo are updated, so the label, the publish check and the
            // next picker launch all use the new list.
            partyRequest.setReleaseType(releaseTypeList);
            partyInfo.setReleaseTypeList(releaseTypeList);
            //设置一下能否发布活动的状态
            if (getActivity() instanceof CreatePartyActivity) {
                ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
            }
        }
    }
}
