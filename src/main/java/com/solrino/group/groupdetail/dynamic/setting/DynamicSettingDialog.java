/*
 * Builds the sheet's choices from the viewer's role and the dynamic's current state, then hands
 * the chosen action to the listener. Each action code is both the value reported back and the
 * source of the server operation. setListeners must be called before a choice is made: with a null
 * listener, a choice only closes the sheet.
 */
package com.solrino.group.groupdetail.dynamic.setting;

import android.content.Context;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.R;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on one dynamic of a group. A leader may pin, select and remove it; its author may
 * delete it.
 */
public class DynamicSettingDialog extends ActionSheetDialog {

    /**
     * These codes appear in sheet order as added in bind, and labelOf maps each one to its text.
     */
    public static final int ACTION_PIN = 100;
    public static final int ACTION_UNPIN = 101;
    public static final int ACTION_SELECT = 102;
    public static final int ACTION_UNSELECT = 103;
    public static final int ACTION_DELETE = 104;
    public static final int ACTION_REMOVE = 105;
    /**
     * The server's operation for an action is its code less this.
     */
    private static final int ACTION_BASE = 100;

    private final int groupId;
    private final int sortType;
    private DynamicSettingListener listener;
    private DynamicSettingCallback callback;

    public DynamicSettingDialog(Context context, int groupId, int sortType) {
        super(context);
        this.groupId = groupId;
        this.sortType = sortType;
    }

    public void setListeners(DynamicSettingListener listener, DynamicSettingCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Offers the actions open to the user on this dynamic at this list position.
     */
    public void bind(boolean isLeader, final TimelineItemResp dynamic, final int position) {
        // The sheet shows items in list order and a tap is mapped back by index, so labels and
        // actions stay aligned. Example: a leader who wrote an unpinned, unselected dynamic sees
        // pin, select, remove and delete at indexes 0 to 3.
        final List<Integer> actions = new ArrayList<>();
        if (isLeader) {
            // Each choice offers the opposite of the current state, so pin and unpin never both
            // appear.
            actions.add(dynamic.isTop() ? ACTION_UNPIN : ACTION_PIN);
            actions.add(isSelected(dynamic) ? ACTION_UNSELECT : ACTION_SELECT);
            actions.add(ACTION_REMOVE);
        }
        DataLogin author = dynamic.getDataLogin();
        // The author is compared with the signed-in account's uid. A dynamic without an author
        // offers no delete, and a non-leader who is not the author gets an empty sheet with only
        // cancel.
        if (author != null && author.getUid() == ServiceHub.getInstance().getAccountService().getUid()) {
            actions.add(ACTION_DELETE);
        }
        CharSequence[] items = new CharSequence[actions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getContext().getString(labelOf(actions.get(i)));
        }
        setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is used as the item index. The bounds check ignores any id
                // outside the list.
                int index = v.getId();
                // Dismissed before anything else, so the sheet closes whether or not an action is
                // sent.
                dismiss();
                if (listener != null && index >= 0 && index < actions.size()) {
                    int action = actions.get(index);
                    // The sheet only sends the request. The list changes only when the listener
                    // reports back through callback.
                    listener.changeDynamicState(callback, groupId, dynamic.getContentId(), action - ACTION_BASE,
                            dynamic.getBizType(), "", sortType, position, action);
                }
            }
        });
        setCancelButton(getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * When an image-text body is present it alone decides, even if a video body also exists.
     * Otherwise the video decides, and a dynamic with neither body counts as not selected.
     */
    private static boolean isSelected(TimelineItemResp dynamic) {
        if (dynamic.getImgTxtResp() != null) {
            return dynamic.getImgTxtResp().isEssenceDynamic();
        }
        return dynamic.getVideoResp() != null && dynamic.getVideoResp().isEssenceDynamic();
    }

    private static int labelOf(int action) {
        switch (action) {
            case ACTION_PIN:
                return R.string.group_dynamic_pin;
            case ACTION_UNPIN:
                return R.string.group_dynamic_unpin;
            case ACTION_SELECT:
                return R.string.group_dynamic_select;
            case ACTION_UNSELECT:
                return R.string.group_dynamic_unselect;
            case ACTION_REMOVE:
                return R.string.group_dynamic_remove;
            default:
                // Only ACTION_DELETE reaches this case from bind.
                return R.string.group_dynamic_delete;
        }
    }
}
