/*
 * Shows one story role as a header image, a name field and a delete button inside a LinearLayout.
 * bindRole stores the role type and data and then inflates the layout, so it must run before
 * loadHeaderImage, which uses the header view found there. Types 1 and 2 show a fixed add picture
 * and a locked, empty name field with no delete button. Types 3 and 4 show the bound image and
 * name, allow editing, and show delete when the bean allows it. Typed names are written back into
 * the bound bean, and header taps and confirmed deletes are reported through
 * RoleItemClickListener.
 */
package com.solrino.kilanovel.stroy.role;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;

public class StoryRoleManagerRoleListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Role type given to bindRole; setupViews and loadHeaderImage use it to choose the hint,
     * default image, editability and delete visibility.
     */
    public static final int ROLE_TYPE_LEADER = 1;
    public static final int ROLE_TYPE_COSTAR = 2;
    public static final int ROLE_TYPE_PROTAGONIST = 3;
    public static final int ROLE_TYPE_SUPPORT = 4;

    /**
     * Action codes passed to RoleItemClickListener; onClick reports 0 for any clicked view other
     * than the header or delete view.
     */
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_HEADER_CLICK = 2;

    private int roleType;
    private DataStoryRoleBean roleData;

    private View itemView;
    private ImageView headerImage;
    private EditText nameEdit;
    private View deleteView;

    private boolean leadRole, existingRole;

    /**
     * Receives header taps at once, but receives deletes only after the user confirms the dialog;
     * target is the item the action came from.
     */
    public interface RoleItemClickListener {
        void onRoleItemAction(StoryRoleManagerRoleListItemView target, int action);
    }

    private RoleItemClickListener clickListener;

    public void setRoleItemClickListener(RoleItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Returns the bean given to bindRole, which also holds the typed name as its edit name.
     */
    public DataStoryRoleBean getRoleData() {
        return roleData;
    }


    public StoryRoleManagerRoleListItemView(Context context) {
        super(context);
    }

    public StoryRoleManagerRoleListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryRoleManagerRoleListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Type and data are stored before setupViews because setupViews reads both; with null data,
     * types 3 and 4 show empty fields and no delete button.
     */
    public void bindRole(int roleType, DataStoryRoleBean roleData) {
        this.roleType = roleType;
        this.roleData = roleData;
        setupViews();
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * With an empty URL it shows the per-type default, for example the protagonist picture for
     * type 3; otherwise it loads the URL with a placeholder, the lead background for type 3 and
     * the support background for every other type.
     */
    public void loadHeaderImage(String headerUrl) {
        int defaultId = -1;
        switch (roleType) {
            case ROLE_TYPE_LEADER:
                defaultId = R.drawable.icon_fictions_upload_picture_add;
                break;
            case ROLE_TYPE_COSTAR:
                defaultId = R.drawable.icon_fictions_upload_picture_add;
                break;
            case ROLE_TYPE_PROTAGONIST:
                defaultId = R.drawable.icon_fictions_upload_picture_protagonist;
                break;
            case ROLE_TYPE_SUPPORT:
                defaultId = R.drawable.icon_fictions_upload_picture_with_role;
                break;
        }

        if (TextUtils.isEmpty(headerUrl)) {
            headerImage.setImageResource(defaultId);
        } else {
            if (roleType == ROLE_TYPE_PROTAGONIST) {
                ImageLoader.displayImageWithPlaceholder(getContext(), headerUrl, headerImage, R.drawable.icon_upload_header_bg_lead);
            } else {
                ImageLoader.displayImageWithPlaceholder(getContext(), headerUrl, headerImage, R.drawable.icon_upload_header_bg_support);
            }
        }
    }

    private void setupViews() {

        // Passing this as root attaches the layout to this view and returns this view, so
        // findViewById works on either itemView or this.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.story_rolelist_role, this);

        headerImage = (ImageView) itemView.findViewById(R.id.iv_role_header);
        nameEdit = (EditText) itemView.findViewById(R.id.iv_role_name);
        deleteView = findViewById(R.id.iv_role_del);

        // Values used when no data is bound: no name, no image URL and no delete button.
        String name = null;
        String headerUrl = null;
        boolean canDelete = false;
        if (roleData != null) {
            name = roleData.getName();
            headerUrl = roleData.getCoverPicUrl();
            canDelete = roleData.isCanDelete();
        }


        switch (roleType) {
            // Types 1 and 2 ignore the bound name and URL: the field is cleared, given a
            // type-specific hint and locked.
            case ROLE_TYPE_LEADER:
                deleteView.setVisibility(View.GONE);
                nameEdit.setText(null);
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_leader_hint));
                headerImage.setImageResource(R.drawable.icon_fictions_upload_picture_add);
                setNameEditable(nameEdit, false);
                break;

            case ROLE_TYPE_COSTAR:
                deleteView.setVisibility(View.GONE);
                nameEdit.setText(null);
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_costar_hint));
                headerImage.setImageResource(R.drawable.icon_fictions_upload_picture_add);

                setNameEditable(nameEdit, false);
                break;

            case ROLE_TYPE_PROTAGONIST:
                // Delete is offered only when the bean allows it.
                deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);

                // Without a URL the lead background is shown; with one, the image loads without a
                // placeholder, unlike in loadHeaderImage.
                if (TextUtils.isEmpty(headerUrl)) {
                    headerImage.setImageResource(R.drawable.icon_upload_header_bg_lead);
                } else {
                    ImageLoader.displayImage(headerUrl, headerImage);
                }

                if (TextUtils.isEmpty(name)) {
                    nameEdit.setText(null);
                } else {
                    nameEdit.setText(name);
                }
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_default_hint));
                setNameEditable(nameEdit, true);
                break;

            case ROLE_TYPE_SUPPORT:
                // Same as type 3, except that the support background is used when there is no URL.
                deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);

                if (TextUtils.isEmpty(headerUrl)) {
                    headerImage.setImageResource(R.drawable.icon_upload_header_bg_support);
                } else {
                    ImageLoader.displayImage(headerUrl, headerImage);
                }

                if (TextUtils.isEmpty(name)) {
                    nameEdit.setText(null);
                } else {
                    nameEdit.setText(name);
                }
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_default_hint));
                setNameEditable(nameEdit, true);
                break;

        }

        // Both taps go through onClick, which tells them apart by view id.
        headerImage.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is added after the initial setText, so loading the stored name does
                // not count as an edit; each later change copies the whole text into the bean.
                syncEditedName();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * This writes to the edit name, not the name, so the original name stays available. When
     * roleData is null, the typed name is not stored anywhere.
     */
    private void syncEditedName() {
        Editable editable = nameEdit.getText();
        if (editable != null && roleData != null) {
            String name = editable.toString();
            roleData.setEditName(name);
        }
    }


    /**
     * Disabling the field and removing focus together keep the locked fields of types 1 and 2 from
     * taking focus or input.
     */
    private void setNameEditable(EditText nameEdit, boolean canEdit) {
        if (nameEdit != null) {
            if (canEdit) {
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.setEnabled(true);

            } else {
                nameEdit.setFocusable(false);
                nameEdit.setFocusableInTouchMode(false);
                nameEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Without a listener, taps are ignored and no delete dialog is shown.
        if (clickListener == null) {
            return;
        }

        int action = 0;

        switch (v.getId()) {
            case R.id.iv_role_header:
                action = ACTION_HEADER_CLICK;
                clickListener.onRoleItemAction(this, action);
                break;

            case R.id.iv_role_del:
                // Delete is not reported here; showDeleteConfirm reports it only from the dialog's
                // confirm callback.
                showDeleteConfirm(this, ACTION_DELETE);
                break;

            default:
                clickListener.onRoleItemAction(this, action);
                break;
        }

    }


    /**
     * Builds the reminder dialog from string resources; only the confirm callback calls the
     * listener, so the other button reports nothing.
     */
    private void showDeleteConfirm(final StoryRoleManagerRoleListItemView target, final int action) {
        ConfirmDialog.create(getContext(),
                R.string.kindly_reminder,
                R.string.story_delete_role_dialog_content,
                R.string.story_delete_role_dialog_buttonright,
                R.string.story_delete_role_dialog_buttonleft,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        clickListener.onRoleItemAction(target, action);
                    }
                }).show();
    }


}
