/*
 * Screen for editing a user's character profile: seven item rows, four tag sections and two
 * wheel-picker dialogs, run by an EditCharacterPresenter behind the EditCharacterView callbacks.
 * onCreateExecute registers the rows in infoViews under keys 10 to 70, and the tag adapters and
 * section layouts under keys 1 to 4. It then asks the presenter to load, and the presenter's
 * callbacks address rows and sections by those same keys. Row clicks, wheel changes, picker
 * confirms, the title-bar save, the VIP confirm and activity results are all forwarded to the
 * presenter.
 */
package com.solrino.kilanovel.tabme.edit.character;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.PickerDialog;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.List;

/**
 * 信息类信息编辑界面
 */
public class EditCharacterActivity extends BaseMVPActivity implements View.OnClickListener,EditCharacterView {
    public static final String TAG ="Android_EditCharacterActivity";


    /**
     * Each show call creates a new dialog and stores it here, so the confirm click can dismiss the
     * dialog it belongs to.
     */
    private PickerDialog firstPickerDialog;
    private PickerDialog secondPickerDialog;
    /**
     * Tag adapters keyed 1 to 4 for the skill, property, interest and emotional sections; the
     * whole array is handed to the presenter on save.
     */
    private SparseArray<TagAdapter> tagAdapters;
    /**
     * Rows keyed by field numbers 10 to 70 (for example 50 is constellation and 60 is height);
     * showInputValues, setInfoText, showConstellation and showHeight look rows up by these keys.
     */
    private SparseArray<UserInfoItemView> infoViews;
    /**
     * Container views of the tag sections, under the same keys 1 to 4 as tagAdapters; showTags
     * makes one visible when its section gets data.
     */
    private SparseArray<View> tagLayouts;
    /**
     * Created and configured on the first showVipDialog call, then reused on later calls.
     */
    private ConfirmDialog vipDialog;

    /**
     * Delegates to newPresenter so a subclass can supply another presenter; every cast in this
     * class requires the result to be an EditCharacterPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return  newPresenter();
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, EditCharacterActivity.class));
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_character);

        UserInfoItemView characterInfoItem = (UserInfoItemView) findViewById(R.id.character_info);
        characterInfoItem.setTitle(R.string.user_info_character)
                .setTitleDrawable(R.drawable.edit_character);

        infoViews = new SparseArray<>();
        infoViews.put(10,(UserInfoItemView) findViewById(R.id.describe));
        infoViews.put(20,(UserInfoItemView) findViewById(R.id.nature));
        infoViews.put(30,(UserInfoItemView) findViewById(R.id.decoration));
        infoViews.put(40,(UserInfoItemView) findViewById(R.id.soundRay));
        infoViews.put(50,(UserInfoItemView) findViewById(R.id.constellation));
        infoViews.put(60,(UserInfoItemView) findViewById(R.id.height));
        infoViews.put(70,(UserInfoItemView) findViewById(R.id.animalYear));
       // Every registered row gets this activity as its listener, and onClick passes the clicked
       // view on to the presenter.
       for (int k =0;k < infoViews.size(); k++){
           int key = infoViews.keyAt(k);
           infoViews.get(key).setOnClickListener(this);
       }

        tagAdapters = new SparseArray<>();
        tagLayouts =new SparseArray<>();

        FlowTagLayout skillTagLayout = (FlowTagLayout) findViewById(R.id.skill_tags);
        TagAdapter mixedTagAdapter = new TagAdapter();
        skillTagLayout.setTagAdapter(mixedTagAdapter);
        // Key 1 links the skill tag adapter to skill_layout; keys 2 to 4 below follow the same
        // pairing for their sections.
        tagAdapters.put(1, mixedTagAdapter);
        tagLayouts.put(1, findViewById(R.id.skill_layout));

        FlowTagLayout propertyTagLayout = (FlowTagLayout) findViewById(R.id.property_tags);
        TagAdapter propertyTagAdapter = new TagAdapter();
        propertyTagLayout.setTagAdapter(propertyTagAdapter);
        tagAdapters.put(2, propertyTagAdapter);
        tagLayouts.put(2, findViewById(R.id.property_layout));

        FlowTagLayout interestTagLayout = (FlowTagLayout) findViewById(R.id.interest_tags);
        TagAdapter interestTagAdapter = new TagAdapter();
        interestTagLayout.setTagAdapter(interestTagAdapter);
        tagAdapters.put(3, interestTagAdapter);
        tagLayouts.put(3, findViewById(R.id.interest_layout));

        FlowTagLayout emotionalTagLayout = (FlowTagLayout) findViewById(R.id.emotional_tags);
        TagAdapter emotionTagAdapter = new TagAdapter();
        emotionalTagLayout.setTagAdapter(emotionTagAdapter);
        tagAdapters.put(4,emotionTagAdapter);
        tagLayouts.put(4,findViewById(R.id.emotional_layout));

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getString(R.string.save_text));

        // Saving hands the presenter all four tag adapters. The presenter's load() comes after
        // this and after every array is filled, so any callback it triggers finds the rows,
        // adapters and layouts registered.
        titleBar.setRightOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ((EditCharacterPresenter) getPresenter()).saveInputValues(tagAdapters);
            }
        });
        ((EditCharacterPresenter) getPresenter()).load();



    }

    /**
     * Overridable factory used by createPresenter.
     */
    protected EditCharacterPresenter newPresenter(){
        return  new EditCharacterPresenter();
    }



    /**
     * Returns this activity as the view the presenter talks to.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Each config's key selects a row in infoViews, whose title and value are then set from the
     * config. A key with no registered row, or a null config, is skipped; for example key 50
     * updates the constellation row.
     */
    @Override
    public void showInputValues(SparseArray<InputConfig> inputConfig) {

        int count = inputConfig.size();
       for(int k = 0; k < count; k++) {
           int field = inputConfig.keyAt(k);
          UserInfoItemView itemView = infoViews.get(field);
           InputConfig config = inputConfig.get(field);
          if (itemView != null && config != null)
              itemView.setTitle(config.getTitle()).setValue(config.getValue());

       }

    }


    /**
     * Every row click goes to the presenter, which receives the view itself and can tell rows
     * apart by it.
     */
    @Override
    public void onClick(View v) {
        ((EditCharacterPresenter) getPresenter()).onItemClick(v);

    }


    /**
     * The notice text puts characterTitle into the character_vip_notice format string. It has no
     * cancel button, and confirming asks the presenter to open VIP.
     */
    @Override
    public void showVipDialog(String characterTitle) {

        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(this);
            vipDialog.setTitleText(R.string.kindly_reminder)
            .setContentText(String.format(getString(R.string.character_vip_notice), characterTitle))
            .setTitleVisibility(View.VISIBLE).hideCancelButton()
            .setConfirmText(R.string.join_membership)
            .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((EditCharacterPresenter) getPresenter()).openVip();
                }
            });
        }
        vipDialog.show();


    }

    /**
     * A single InputConfig pushed here shows only the VIP notice, using the config's title.
     */
    @Override
    public void showInputValue(InputConfig input) {
        showVipDialog(input.getTitle());
    }

    /**
     * Every result, whatever its code, reaches the presenter after the base class has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((EditCharacterPresenter) getPresenter()).onResult(requestCode, resultCode, data);
    }

    /**
     * A field key with no registered row is ignored.
     */
    @Override
    public void setInfoText(int characterField, String info) {
        if (infoViews.get(characterField) != null){
            infoViews.get(characterField).setValue(info);
        }
    }

    /**
     * Builds a fresh bottom dialog from dialog_character_picker on each call. Each wheel change
     * reports position and text to the presenter through onFirstWheelChanged, and Save dismisses
     * the dialog and then calls onFirstConfirm.
     */
    @Override
    public void showFirstPicker(List<String> pickerItems, int defaultIndex) {


        firstPickerDialog = new PickerDialog(this);
        setDialogBottom(firstPickerDialog);

        View pickerContainer = LayoutInflater.from(this)
                .inflate(R.layout.dialog_character_picker, null);

        WheelCurvedPicker picker = (WheelCurvedPicker) pickerContainer.findViewById(R.id.wheel_picker);
       styleWheelPicker(picker);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.WheelChangeListener() {
            @Override
            public void onScroll(float scrollOffsetY, float speedY) {

            }

            @Override
            public void onChange(int position, String data) {
                ((EditCharacterPresenter) getPresenter()).onFirstWheelChanged(position, data);
            }

            @Override
            public void onSelected(int position) {

            }
        });
        firstPickerDialog.setCustomView(pickerContainer);
        firstPickerDialog.setCanceledOnTouchOutside(true);
        pickerContainer.findViewById(R.id.save_tv).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                firstPickerDialog.dismiss();
                ((EditCharacterPresenter) getPresenter()).onFirstConfirm();
            }
        });
        picker.setData(pickerItems);
        // A negative default index is clamped, so -1 selects the first item (index 0).
        picker.setItemIndex(Math.max(defaultIndex,0));

        firstPickerDialog.show();

    }

    /**
     * Item spacing is converted from dp and text size from sp to pixels, so both scale with screen
     * density; the selected item gets a different color from the others.
     */
    private void styleWheelPicker(WheelCurvedPicker picker) {
        picker.setItemSpace(DensityUtil.dpToPx(this, 50.0F));
        picker.setTextColor(getResources().getColor(R.color.black_989A9B));
        picker.setCurrentTextColor(getResources().getColor(R.color.black_27292B));
        picker.setTextSize(DensityUtil.spToPx(this, 20.0F));
    }

    /**
     * Same construction as showFirstPicker, but wheel changes and Save go to onSecondWheelChanged
     * and onSecondConfirm.
     */
    @Override
    public void showSecondPicker(List<String> pickerItems, int defaultIndex) {
        secondPickerDialog = new PickerDialog(this);
        setDialogBottom(secondPickerDialog);

        View pickerContainer = LayoutInflater.from(this)
                .inflate(R.layout.dialog_character_picker, null);

        WheelCurvedPicker picker = (WheelCurvedPicker) pickerContainer.findViewById(R.id.wheel_picker);
        styleWheelPicker(picker);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.WheelChangeListener() {
            @Override
            public void onScroll(float scrollOffsetY, float speedY) {

            }

            @Override
            public void onChange(int position, String data) {
                ((EditCharacterPresenter) getPresenter()).onSecondWheelChanged(position, data);
            }

            @Override
            public void onSelected(int position) {

            }
        });
        secondPickerDialog.setCustomView(pickerContainer);
        secondPickerDialog.setCanceledOnTouchOutside(true);
        pickerContainer.findViewById(R.id.save_tv).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                secondPickerDialog.dismiss();
                ((EditCharacterPresenter) getPresenter()).onSecondConfirm();
            }
        });
        picker.setData(pickerItems);
        picker.setItemIndex(Math.max(defaultIndex,0));

        secondPickerDialog.show();

    }

    /**
     * Sets the main_menu_animstyle animation and writes x = 0 and y = the screen height in pixels
     * into the window's layout attributes; a dialog without a window is left untouched.
     */
    private static void setDialogBottom(Dialog dialog){
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            DisplayMetrics d = dialog.getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
            lp.y = d.heightPixels;
        }


    }

    /**
     * A null or empty constellation clears row 50 to "" so no stale value stays on screen.
     */
    @Override
    public void showConstellation(String constellation) {
        UserInfoItemView constellationView = infoViews.get(50);
        if (constellationView != null) {
            if (!TextUtils.isEmpty(constellation))
                constellationView.setValue(constellation);
            else
                constellationView.setValue("");
        }
    }

    /**
     * Same as showConstellation but for the height row, key 60.
     */
    @Override
    public void showHeight(String height) {
        UserInfoItemView constellationView = infoViews.get(60);
        if (constellationView != null) {
            if (!TextUtils.isEmpty(height))
                constellationView.setValue(height);
            else
                constellationView.setValue("");
        }
    }

    /**
     * A null or empty list changes nothing, so the section is not made visible. A non-empty list
     * replaces the adapter's data and shows the section's layout, and a missing adapter or layout
     * for the key is skipped.
     */
    @Override
    public void showTags(int field, List<TagAdapter.TagItem> list) {
        if (list != null && list.size() > 0) {
            TagAdapter tagAdapter = tagAdapters.get(field);
            if (tagAdapter != null)
                tagAdapter.setData(list);

            View layout = tagLayouts.get(field);
            if (layout != null)
                layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the presenter end the screen.
     */
    @Override
    public void close() {
      finish();
    }

}
