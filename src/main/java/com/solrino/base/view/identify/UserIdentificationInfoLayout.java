/*
 * Shows a user's level, guard group name, medal row, manager badge and group-leader badge in one
 * horizontal row, and turns taps on the first four into listener calls. Every binding method ends
 * in showIdentification, which decides each badge's visibility from its arguments and the stored
 * showLevel flag. uid and user are kept so the click handlers can pass them on. Each tap enters
 * one of the four default-method chains of OnUserIdentificationClickListener at its head, and each
 * default forwards to the next, so a listener stops the chain at whichever method it overrides.
 * The group-leader badge is set only by showGroupLeaderMark and has no click handler.
 */
package com.solrino.base.view.identify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户身份标识：等级、守护团（粉丝团）、勋章、管理员标识。
 * 点击等级、守护团、勋章、管理员标识分别回调监听的四组方法；
 * 监听者覆盖每组中的一个方法即可，其余方法依次转给下一个。
 */
public class UserIdentificationInfoLayout extends LinearLayout {

    /**
     * Every default method forwards to the next one in its group, and the last of each group does
     * nothing, so a tap reaches the first method the implementer overrides. For example,
     * overriding onGuardClick also catches onGuardianClick, onRoomClick, onNameClick,
     * onMemberClick(long) and onFansGroupClick, while onDismiss and the rest are never reached
     * from that tap. Several names are overloaded across groups, such as onUserClick,
     * onUserInfoClick, onIdentificationClick, onIdentityClick and onMemberClick, so the parameter
     * list decides which chain an override joins.
     */
    public interface OnUserIdentificationClickListener {
        // ---- 等级 ----
        default void onLevelClick(long uid) {
            onUserLevelClick(uid);
        }

        default void onUserLevelClick(long uid) {
            onUserClick(uid);
        }

        default void onUserClick(long uid) {
            onLiveRoomClick(uid);
        }

        default void onLiveRoomClick(long uid) {
            onAvatarClick(uid);
        }

        default void onAvatarClick(long uid) {
            onIdentityClick(uid);
        }

        default void onIdentityClick(long uid) {
            onIdentificationClick(uid);
        }

        default void onIdentificationClick(long uid) {
            onUserInfoClick(uid);
        }

        /**
         * End of the level chain; with nothing overridden, a level tap is dropped here.
         */
        default void onUserInfoClick(long uid) {
        }

        // ---- 守护团 ----
        default void onGuardianClick(long id) {
            onRoomClick(id);
        }

        default void onRoomClick(long id) {
            onNameClick(id);
        }

        default void onNameClick(long id) {
            onMemberClick(id);
        }

        default void onMemberClick(long id) {
            onFansGroupClick(id);
        }

        default void onFansGroupClick(long id) {
            onGuardClick(id);
        }

        default void onGuardClick(long id) {
            onDismiss(id);
        }

        default void onDismiss(long id) {
            onGuardGroupClick(id);
        }

        default void onGuardGroupClick(long id) {
            onGuardianGroupClick(id);
        }

        default void onGuardianGroupClick(long id) {
            onUserTagClick(id);
        }

        default void onUserTagClick(long id) {
            onGuardianLevelClick(id);
        }

        default void onGuardianLevelClick(long id) {
        }

        // ---- 勋章 ----
        default void onMedalClick(Context context, DataLogin user) {
            onUserClick(context, user);
        }

        default void onUserClick(Context context, DataLogin user) {
            onLoginClick(context, user);
        }

        default void onLoginClick(Context context, DataLogin user) {
            onLoginCallback(context, user);
        }

        default void onLoginCallback(Context context, DataLogin user) {
            onUserInfoClick(context, user);
        }

        /**
         * End of the medal chain; user is whatever was stored last and may be null when no user
         * has been bound.
         */
        default void onUserInfoClick(Context context, DataLogin user) {
        }

        // ---- 管理员标识 ----
        default void onIdentificationClick() {
            onIdentificationEmpty();
        }

        default void onIdentificationEmpty() {
            onEmptyClick();
        }

        default void onEmptyClick() {
            onBadgeClick();
        }

        default void onBadgeClick() {
            onMemberClick();
        }

        default void onMemberClick() {
            onEmptyAction();
        }

        default void onEmptyAction() {
            onIdentityClick();
        }

        default void onIdentityClick() {
            onOtherIdentificationClick();
        }

        default void onOtherIdentificationClick() {
            onIdentifyClick();
        }

        default void onIdentifyClick() {
            onIconClick();
        }

        default void onIconClick() {
            onLinkClick();
        }

        default void onLinkClick() {
            onIdentityHelpClick();
        }

        default void onIdentityHelpClick() {
            onTagClick();
        }

        default void onTagClick() {
        }
    }

    /**
     * These sub-interfaces add nothing, so any of them can be passed to
     * setOnUserIdentificationClickListener.
     */
    public interface UserIdentificationClickListener extends OnUserIdentificationClickListener {
    }

    public interface OnIdentificationClickListener extends OnUserIdentificationClickListener {
    }

    public interface OnIdentityClickListener extends OnUserIdentificationClickListener {
    }

    private final TextView levelView;
    private final TextView guardGroupView;
    private final LinearLayout medalLayout;
    private final ImageView managerView;
    private final ImageView groupLeaderView;
    /**
     * Only one listener is held; a later setter call replaces it, and release clears it, after
     * which taps do nothing.
     */
    private OnUserIdentificationClickListener listener;
    /**
     * Persists across binds: showIdentification hides the level whenever this is false, whatever
     * level it is given.
     */
    private boolean showLevel = true;
    /**
     * Read when the tap happens, not when the listener is set, so a tap reports the most recently
     * bound uid.
     */
    private long uid;
    private DataLogin user;

    public UserIdentificationInfoLayout(Context context) {
        this(context, null);
    }

    public UserIdentificationInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with attachToRoot true puts the layout's children inside this view, which is
        // why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_user_identification_info, this, true);
        levelView = findViewById(R.id.tv_identify_level);
        guardGroupView = findViewById(R.id.tv_identify_guard_group);
        medalLayout = findViewById(R.id.ll_identify_medal);
        managerView = findViewById(R.id.iv_identify_manager);
        groupLeaderView = findViewById(R.id.iv_identify_group_leader);
        levelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelClick(uid);
                }
            }
        });
        guardGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuardianClick(uid);
                }
            }
        });
        medalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // user may be null here when the last setUserInfo got null, and
                    // bindIdentification and the message overload of setUserInfo leave it
                    // unchanged.
                    listener.onMedalClick(getContext(), user);
                }
            }
        });
        managerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIdentificationClick();
                }
            }
        });
    }

    public void setOnUserIdentificationClickListener(OnUserIdentificationClickListener listener) {
        this.listener = listener;
    }

    public TextView getTvGuardGroupAtRoom() {
        return guardGroupView;
    }

    public float getTextSize() {
        return levelView.getTextSize();
    }

    /**
     * Hiding takes effect at once, but passing true only changes the flag; the level reappears on
     * the next bind that reaches showIdentification with a level above zero.
     */
    public void setShowLevel(boolean show) {
        showLevel = show;
        if (!show) {
            levelView.setVisibility(GONE);
        }
    }

    public void setUserInfo(DataLogin data) {
        user = data;
        // Null data clears uid to 0 and hides every badge except the group-leader badge, which
        // only showGroupLeaderMark controls.
        if (data == null) {
            uid = 0;
            showIdentification(0, false, null, false);
            medalLayout.setVisibility(GONE);
            return;
        }
        uid = data.getUid();
        // The manager badge shows only when getIsManager() is exactly 1; any other value hides it.
        showIdentification(data.getLevel(), data.isBuyFansGroup(), data.getFansGroupName(), data.getIsManager() == 1);
        // The medal row is hidden for a null or empty medal list; its contents are not filled in
        // here.
        medalLayout.setVisibility(data.getUserMedalInfoResp() == null || data.getUserMedalInfoResp().isEmpty() ? GONE : VISIBLE);
    }

    public void setIdentityInfo(DataLogin data) {
        setUserInfo(data);
    }

    /**
     * 隐身的用户不显示身份
     *
     * @param stealth true 时全部隐藏
     */
    public void setStealthUserInfo(DataLogin data, boolean stealth) {
        // Stealth keeps uid and user so taps still report the user, but shows the same nothing as
        // binding null data.
        if (stealth) {
            user = data;
            uid = data == null ? 0 : data.getUid();
            showIdentification(0, false, null, false);
            medalLayout.setVisibility(GONE);
        } else {
            setUserInfo(data);
        }
    }

    public void bindStealthUserInfo(DataLogin data, boolean stealth) {
        setStealthUserInfo(data, stealth);
    }

    /**
     * 群主标识
     */
    public void showGroupLeaderMark(boolean show) {
        groupLeaderView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setData(DataLogin data) {
        setUserInfo(data);
    }

    public void bindUser(DataLogin data) {
        setUserInfo(data);
    }

    public void bindUserInfo(DataLogin data) {
        setUserInfo(data);
    }

    public void setUserData(DataLogin data) {
        setUserInfo(data);
    }

    public void updateUserData(DataLogin data) {
        setUserInfo(data);
    }

    /**
     * 等级和守护团名称
     */
    public void bindIdentification(int level, String guardGroupName, long uid) {
        // Only level and guard group are bound; the manager badge is always hidden, and a
        // non-empty name alone counts as membership, so an empty or null name hides the guard
        // group.
        this.uid = uid;
        showIdentification(level, !TextUtils.isEmpty(guardGroupName), guardGroupName, false);
    }

    /**
     * 直播间消息里的身份信息
     */
    public void setUserInfo(long uid, int level, int vip, int userType, boolean isManager, boolean showLevel,
                            boolean isBuyGroup, String fansGroupName, int styleId, int guardLevel,
                            int upgradeFlag, boolean showGuardGroup) {
        this.uid = uid;
        // Overwrites the stored flag, so this value also governs later binds through
        // setUserInfo(DataLogin).
        this.showLevel = showLevel;
        // The guard group shows only when showGuardGroup and isBuyGroup are both true and
        // fansGroupName is non-empty.
        showIdentification(level, showGuardGroup && isBuyGroup, fansGroupName, isManager);
    }

    private void showIdentification(int level, boolean inGuardGroup, String guardGroupName, boolean manager) {
        // For example, level 5 with showLevel true shows the identify_level_format text filled
        // with 5, while level 0 or below hides the view.
        if (showLevel && level > 0) {
            levelView.setText(getResources().getString(R.string.identify_level_format, level));
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }
        if (inGuardGroup && !TextUtils.isEmpty(guardGroupName)) {
            guardGroupView.setText(guardGroupName);
            guardGroupView.setVisibility(VISIBLE);
        } else {
            guardGroupView.setVisibility(GONE);
        }
        managerView.setVisibility(manager ? VISIBLE : GONE);
    }

    /**
     * 解除监听，供复用前调用
     */
    public void release() {
        // uid and the visible badges are left as they are; the next bind overwrites them.
        listener = null;
        user = null;
    }
}
