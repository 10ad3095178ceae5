/*
 * Shows one role tile: either an add tile, or an editable role with a head picture, a name field
 * and a delete button, depending on the type given to bind. bind must run before anything else,
 * because it inflates the layout into this view and wires up the listeners. Each change to the
 * name is copied into the bound role bean as editName. Clicks are reported to a
 * RoleItemClickListener, and deletion happens only after a confirmation dialog.
 */
package com.solrino.novel.write.story.role;

import android.content.Context;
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
import com.solrino.base.view.CommonDialog;
import com.solrino.novel.R;

/**
 * 创建小说角色管理列表子项
 */

public class StoryRoleManagerRoleListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Types 1 and 2 are the add tiles of each group, and 3 and 4 are real role tiles. The group
     * and the head picker branch on these values.
     */
    public static final int TYPE_LEADER_ADD = 1;

    public static final int TYPE_COSTAR_ADD = 2;

    public static final int TYPE_LEADER_ROLE = 3;

    public static final int TYPE_COSTAR_ROLE = 4;

    /**
     * Action codes passed to RoleItemClickListener. A click on any other view is reported as 0,
     * which the group ignores.
     */
    public static final int ACTION_DELETE = 1;

    public static final int ACTION_PICK_HEAD = 2;

    private int roleType;

    private View rootView;

    private ImageView headImage;

    private EditText nameEdit;

    private View deleteButton;

    private RoleItemClickListener itemListener;

    private DataStoryRoleBean roleData;

    private boolean nameFocused;

    private boolean headLoaded;

    public interface RoleItemClickListener {
        void onRoleItemAction(StoryRoleManagerRoleListItemView item, int action);
    }

    public void setRoleItemClickListener(RoleItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public DataStoryRoleBean getRoleData() {
        return roleData;
    }

    public StoryRoleManagerRoleListItemView(Context context) {
        super(context);
    }

    public StoryRoleManagerRoleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryRoleManagerRoleListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The type and role must be stored before initViews, because initViews reads both to decide
     * what to show.
     */
    public void bind(int roleType, DataStoryRoleBean role) {
        this.roleType = roleType;
        this.roleData = role;
        initViews();
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * Falls back to the type's default icon when the URL is empty. Otherwise it loads the image
     * with a leader or co-star placeholder. The views exist only after bind.
     */
    public void setHeadUrl(String url) {
        int defaultHeadImageId = -1;
        switch (roleType) {
            case TYPE_COSTAR_ADD:
            case TYPE_LEADER_ADD:
                defaultHeadImageId = R.drawable.icon_fictions_upload_picture_add;
                break;
            case TYPE_LEADER_ROLE:
                defaultHeadImageId = R.drawable.icon_fictions_upload_picture_protagonist;
                break;
            case TYPE_COSTAR_ROLE:
                defaultHeadImageId = R.drawable.icon_fictions_upload_picture_with_role;
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(url)) {
            headImage.setImageResource(defaultHeadImageId);
            return;
        }
        if (roleType == TYPE_LEADER_ROLE) {
            ImageLoader.loadImageWithPlaceholder(getContext(), url, headImage, R.drawable.icon_upload_header_bg_lead);
        } else {
            ImageLoader.loadImageWithPlaceholder(getContext(), url, headImage, R.drawable.icon_upload_header_bg_support);
        }
    }

    private void initViews() {
        // Inflating with this view as the parent attaches the layout to this tile, so the view
        // fields are looked up in it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.story_rolelist_role, this);

        headImage = (ImageView) rootView.findViewById(R.id.iv_role_header);
        nameEdit = (EditText) rootView.findViewById(R.id.iv_role_name);
        deleteButton = findViewById(R.id.iv_role_del);

        boolean canDelete = false;

        String name = null;

        String headUrl = null;

        if (roleData != null) {
            name = roleData.getName();
            headUrl = roleData.getCoverPicUrl();
            canDelete = roleData.isCanDelete();
        }
        // Add tiles hide the delete button and disable the name field. Role tiles show the delete
        // button only when canDelete is set, and show either the cover URL or a default picture.
        switch (roleType) {
            case TYPE_LEADER_ADD:
                deleteButton.setVisibility(View.GONE);
                nameEdit.setText(null);
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_leader_hint));
                headImage.setImageResource(R.drawable.icon_fictions_upload_picture_add);
                setNameEditable(nameEdit, false);
                break;
            case TYPE_COSTAR_ADD:
                deleteButton.setVisibility(View.GONE);
                nameEdit.setText(null);
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_costar_hint));
                headImage.setImageResource(R.drawable.icon_fictions_upload_picture_add);
                setNameEditable(nameEdit, false);
                break;
            case TYPE_LEADER_ROLE:
                deleteButton.setVisibility(canDelete ? VISIBLE : GONE);
                if (TextUtils.isEmpty(headUrl)) {
                    headImage.setImageResource(R.drawable.icon_upload_header_bg_lead);
                } else {
                    ImageLoader.loadImage(headUrl, headImage);
                }
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setText(null);
                } else {
                    // The text is set before the watcher is attached, so a loaded name does not
                    // fill editName. editName stays empty until the user types, and the checks
                    // fall back to name.
                    nameEdit.setText(name);
                }
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_default_hint));
                setNameEditable(nameEdit, true);
                break;
            case TYPE_COSTAR_ROLE:
                deleteButton.setVisibility(canDelete ? VISIBLE : GONE);
                if (TextUtils.isEmpty(headUrl)) {
                    headImage.setImageResource(R.drawable.icon_upload_header_bg_support);
                } else {
                    ImageLoader.loadImage(headUrl, headImage);
                }
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setText(null);
                } else {
                    nameEdit.setText(name);
                }
                nameEdit.setHint(getResources().getString(R.string.story_rolelist_rolename_default_hint));
                setNameEditable(nameEdit, true);
                break;
            default:
                break;
        }

        headImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke stores the full current text in the bean, so the group reads the
                // latest name without going back to the field.
                syncEditNameToData();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void syncEditNameToData() {
        Editable text = nameEdit.getText();
        if (text == null || roleData == null) {
            return;
        }

        String name = text.toString();
        roleData.setEditName(name);
    }

    /**
     * Turning focusability and enabled state off together keeps add tiles from opening the
     * keyboard, so a tap reaches the head instead.
     */
    private void setNameEditable(EditText editText, boolean isFocusable) {
        if (editText == null) {
            return;
        }

        if (isFocusable) {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.setEnabled(true);
        } else {
            nameEdit.setFocusable(false);
            nameEdit.setFocusableInTouchMode(false);
            nameEdit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, every click is ignored, including delete.
        if (itemListener == null) {
            return;
        }
        int id = view.getId();
        int action;
        if (id == R.id.iv_role_del) {
            // Delete is not reported right away. The confirmation dialog reports it only if the
            // user confirms.
            confirmAction(this, ACTION_DELETE);
            return;
        } else if (id == R.id.iv_role_header) {
            action = ACTION_PICK_HEAD;
        } else {
            action = 0;
        }
        itemListener.onRoleItemAction(this, action);
    }

    /**
     * 删除前弹窗确认
     */
    private void confirmAction(final StoryRoleManagerRoleListItemView roleView, final int action) {
        CommonDialog.create(getContext(), R.string.kindly_reminder,
                R.string.story_delete_role_dialog_content,
                R.string.story_delete_role_dialog_buttonright, R.string.story_delete_role_dialog_buttonleft,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The listener is read when the user confirms, not when the dialog opens.
                        itemListener.onRoleItemAction(roleView, action);
                    }
                }).show();
    }
}
