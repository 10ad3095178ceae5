/*
 * Shows the nickname of the user a gift goes to and, on a tap anywhere in the layout, drops down a
 * list of the users given by setListData so another can be picked. The list is copied into users,
 * and its first user is preselected only while no nickname is shown. A row tap shows that user's
 * nickname, tells the listener, then dismisses the popup. The popup is rebuilt from users on every
 * tap and anchored below anchorView, or below this view when none is set.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼对象：显示当前选中的用户昵称，点击弹出可选用户列表
 */
public class ReGiftTextLayoutView extends LinearLayout {

    /**
     * 选中的用户；覆盖其中一个方法即可
     */
    public interface ReGiftMsgListener {
        /**
         * The default forwards to onLoginSelected, so an implementer may override either one;
         * overriding onUserSelected alone means onLoginSelected is not called.
         */
        default void onUserSelected(DataLogin user) {
            onLoginSelected(user);
        }

        default void onLoginSelected(DataLogin user) {
        }
    }

    public interface TextMsgListener extends ReGiftMsgListener {
    }

    private final TextView nickNameView;
    private final List<DataLogin> users = new ArrayList<>();
    private View anchorView;
    private ReGiftMsgListener listener;
    private PopupWindow popup;

    public ReGiftTextLayoutView(Context context) {
        this(context, null);
    }

    public ReGiftTextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        nickNameView = new TextView(context);
        nickNameView.setTextColor(getResources().getColor(R.color.views_dialog_bg));
        nickNameView.setSingleLine(true);
        addView(nickNameView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsers();
            }
        });
    }

    public void setReGiftTextMsgListener(ReGiftMsgListener listener) {
        this.listener = listener;
    }

    /**
     * 用户列表弹出时对齐的 View
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setListData(List<DataLogin> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        // Picks the first user only while the nickname is empty, so a new list keeps a choice
        // already shown; after setFocusMsg(null) the next list selects its first user again.
        if (getNickName().length() == 0 && !users.isEmpty()) {
            setFocusMsg(users.get(0));
        }
    }

    /**
     * 选中一个用户
     */
    public void setFocusMsg(DataLogin user) {
        // A null user or a null nickname leaves the text empty, so getNickName then has length 0.
        nickNameView.setText(user == null ? null : user.getNickname());
    }

    public CharSequence getNickName() {
        return nickNameView.getText();
    }

    private void showUsers() {
        if (users.isEmpty()) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundResource(R.drawable.bg_common_dialog);
        // Row height is 36 dp; at density 3 that is 108 px, and each side padding is a third of
        // it, 36 px.
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        for (final DataLogin user : users) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(height / 3, 0, height / 3, 0);
            row.setTextColor(getResources().getColor(R.color.views_text_primary));
            row.setText(user.getNickname());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The nickname is updated before the listener runs, so a listener reading
                    // getNickName already sees the chosen user.
                    setFocusMsg(user);
                    if (listener != null) {
                        listener.onUserSelected(user);
                    }
                    popup.dismiss();
                }
            });
            list.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        // A new popup is built on every tap; the field keeps the latest one, which is the one the
        // row handlers dismiss.
        popup = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchorView != null ? anchorView : this);
    }
}
