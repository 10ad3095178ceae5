/*
 * Arranges role items in a two-column grid, one group for each leader-flag value, with an add item
 * always in the last slot. setData rebuilds the children: the add item is added first, and each
 * role item is inserted in front of it. Item clicks come back through onRoleItemAction, which
 * removes an item, appends a blank role or passes the item to the owning activity for picture
 * selection. Removed roles that were already saved are kept in mDeleteCache so the activity can
 * submit them. areRolesValid and getAllRoles apply the same name-and-picture test to every role
 * item.
 */
package com.solrino.kilanovel.stroy.role;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.library.utils.display.DensityUtil;

import java.util.ArrayList;

/********************************************************************************
 * <p>
 * 角色列表的容器，由StoryRoleManagerRoleListItemView组成
 ********************************************************************************/
public class StoryRoleManagerRoleListGroupView extends LinearLayout implements StoryRoleManagerRoleListItemView.RoleItemClickListener {

    /**
     * Holds only removed roles with a positive roleId, each flagged as deleted; the activity
     * appends them to the saved list.
     */
    private ArrayList<DataStoryRoleBean> mDeleteCache = new ArrayList<DataStoryRoleBean>();

    /**
     * Set only by the single-argument constructor; with the attribute constructors it stays null
     * and role taps go nowhere.
     */
    private StoryRoleManagerActivity owner;
    private int groupType;
    private int rowCount = 1;
    /**
     * Half the screen width and 155dp, both set in initGroup; until it runs they are 0.
     */
    private int itemWidth;
    private int itemHeight;
    private StoryRoleManagerRoleListItemView mAddButton;

    public StoryRoleManagerRoleListGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryRoleManagerRoleListGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoryRoleManagerRoleListGroupView(StoryRoleManagerActivity owner) {
        super(owner);
        this.owner = owner;
    }

    public void initGroup(ArrayList<DataStoryRoleBean> roles, int type) {
        groupType = type;
        itemWidth = DensityUtil.getScreenWidth(getContext()) / 2;
        itemHeight = DensityUtil.dip2px(getContext(), 155.0F);
        setData(roles);
    }

    /**
     * A null list gives one blank, non-deletable role. For a non-null list only matching roles are
     * added, and the first is non-deletable because only the add item exists then. Example: for
     * roles [A leader 1, B leader 0, C leader 1] in the leader group, A is added at index 0 and
     * cannot be deleted, C at index 1 can, and the add item ends at index 2. An empty list leaves
     * only the add item.
     */
    public void setData(ArrayList<DataStoryRoleBean> roles) {
        removeAllViews();
        addAddButton();
        if (roles == null) {
            addRoleItem(null, false);
        } else {
            for (int i=0; i<roles.size(); i++) {
                DataStoryRoleBean role = roles.get(i);
                if (role != null && role.getIsLeader() == groupType) {
                    addRoleItem(role, getChildCount() == 1 ? false : true);
                }
            }
        }

    }

    private void addAddButton() {
        // A tempID of -1 marks the add item, which validation and collection skip; view types 1
        // and 2 make its click add a role.
        DataStoryRoleBean role = new DataStoryRoleBean();
        role.setTempID(-1);
        role.setLeader(groupType);
        StoryRoleManagerRoleListItemView item = new StoryRoleManagerRoleListItemView(getContext());
        if (groupType == 1) {
            item.bindRole(1, role);
        } else {
            item.bindRole(2, role);
        }

        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight);

        addView(item, lp);

        item.setRoleItemClickListener(this);
        mAddButton = item;
    }

    public ArrayList<DataStoryRoleBean> getmDeleteCache() {
        return mDeleteCache;
    }

    private void addRoleItem(DataStoryRoleBean role, boolean canDelect) {
        // A new blank role gets the current time as its tempID so it never equals the add item's
        // -1.
        if (role == null) {
            role = new DataStoryRoleBean();
            role.setTempID(System.currentTimeMillis());
            role.setLeader(groupType);
            role.setCanDelete(canDelect);
        } else {
            role.setCanDelete(canDelect);
        }
        StoryRoleManagerRoleListItemView item = new StoryRoleManagerRoleListItemView(getContext());
        if (groupType == 1) {
            item.bindRole(3, role);
        } else {
            item.bindRole(4, role);
        }
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight);
        // Inserting at getChildCount() - 1 places the item just before the add item, so the add
        // item stays last.
        addView(item, getChildCount() - 1, lp);

        item.setRoleItemClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row count is childCount / 2 rounded up, so 3 children give 2 rows and a height of 2
        // * itemHeight.
        rowCount = (getChildCount() % 2 == 0 ? getChildCount() / 2 : getChildCount() / 2 + 1);
        setMeasuredDimension(widthMeasureSpec, rowCount * itemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Positions replace LinearLayout's: child i goes to column i % 2 and row i / 2, so i = 3
        // spans itemWidth to 2 * itemWidth across and itemHeight to 2 * itemHeight down.
        for (int i = 0; i < getChildCount(); i++) {
            StoryRoleManagerRoleListItemView child = (StoryRoleManagerRoleListItemView) getChildAt(i);
            boolean isLeft = i % 2 == 0;
            int rowIndex = i / 2;
            int left = isLeft ? 0 : itemWidth;
            int top = rowIndex * itemHeight;
            int right = isLeft ? itemWidth : itemWidth * 2;
            int bottom = (rowIndex + 1) * itemHeight;
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onRoleItemAction(StoryRoleManagerRoleListItemView item, int actionType) {
        // Action 1 removes the item, and only a role with a positive roleId is flagged and cached
        // for deletion. Action 2 is a tap: types 1 and 2 (the add item) append a deletable blank
        // role, while types 3 and 4 go to the activity.
        switch (actionType) {
            case 1:
                removeView(item);
                DataStoryRoleBean role = item.getRoleData();
                if (role.getRoleId() > 0) {
                    role.setDelete(true);
                    mDeleteCache.add(role);
                }
                break;
            case 2:
                if (item instanceof StoryRoleManagerRoleListItemView) {
                    switch (item.getRoleType()) {
                        case 1:
                        case 2:
                            addRoleItem(null, true);
                            // Forces a new measure so onMeasure recounts the rows.
                            requestLayout();
                            break;
                        case 3:
                        case 4:
                            notifyActivityRoleSelected(item);
                            break;
                        default:
                            break;
                    }

                }

                break;
            default:

                break;
        }
    }

    private void notifyActivityRoleSelected(StoryRoleManagerRoleListItemView item) {
        if (owner != null) {
            owner.onRoleItemSelected(item);
        }
    }

    /**
     * 主要判断数据是否成功
     * 返回true 则上传没有问题
     */
    public boolean areRolesValid() {
        // The add item (tempID -1) is skipped. Every other role needs a name or edit name and a
        // cover URL or OSS URL, so one incomplete role, including an untouched blank one, fails
        // the whole group.
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            StoryRoleManagerRoleListItemView child = (StoryRoleManagerRoleListItemView)getChildAt(i);
            DataStoryRoleBean data = child.getRoleData();
            String editName = data.getName();
            String picurl = data.getCoverPicUrl();
            String ossUrl = data.getOssUrl();
            String displayName = data.getEditName();

            if (data.getTempID() != -1) {
                if ((TextUtils.isEmpty(editName) && TextUtils.isEmpty(displayName))
                        || (TextUtils.isEmpty(picurl) && TextUtils.isEmpty(ossUrl))) {
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList<DataStoryRoleBean> getAllRoles() {
        // Uses the same test as areRolesValid, but incomplete roles are dropped instead of
        // failing, and the add item is never included.
        ArrayList<DataStoryRoleBean> roles = new ArrayList<>();
        int childNum = getChildCount();
        for (int i=0; i<childNum; i++) {
            StoryRoleManagerRoleListItemView child = (StoryRoleManagerRoleListItemView)getChildAt(i);
            DataStoryRoleBean data = child.getRoleData();
            String editName = data.getName();
            String displayName = data.getEditName();
            String picurl = data.getCoverPicUrl();
            String ossUrl = data.getOssUrl();
            if (data.getTempID() != -1) {
                if ((TextUtils.isEmpty(editName) && TextUtils.isEmpty(displayName))
                        || (TextUtils.isEmpty(picurl) && TextUtils.isEmpty(ossUrl))
                        ) {
                    continue;
                }
                roles.add(data);
            }

        }
        return roles;
    }
}
