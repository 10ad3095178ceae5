/*
 * Inflates one layout and looks its views up once into final fields. Every setter changes one of
 * those views and returns the dialog so calls can chain, and many public names only forward to one
 * setter. Confirm and cancel clicks call the stored CommonDialog listener, if one is set, and then
 * dismiss, while the action button and list rows run only the caller's listener. The bottom flag
 * decides the window's width and gravity, which are applied in show.
 */
package com.solrino.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.view.CommonDialog;
import com.solrino.library.R;

import java.util.List;

/**
 * 从底部弹出、占满屏宽的弹窗：标题、正文或自定义内容、操作列表（setItems）和按钮
 */
public class BottomSheetDialog extends Dialog {

    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final View buttonLayout;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final TextView actionButton;
    private CommonDialog.OnConfirmClickListener onConfirmClickListener;
    private CommonDialog.OnCancelClickListener onCancelClickListener;
    private boolean bottom = true;

    public BottomSheetDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        // requestWindowFeature must come before the setContentView call below, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root tag's layout_ attributes are dropped; the
        // window's size is set in show instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);
        titleView = rootView.findViewById(R.id.tv_common_dialog_title);
        messageView = rootView.findViewById(R.id.tv_common_dialog_message);
        customContainer = rootView.findViewById(R.id.fl_common_dialog_custom);
        buttonLayout = rootView.findViewById(R.id.ll_common_dialog_buttons);
        cancelButton = rootView.findViewById(R.id.tv_common_dialog_cancel);
        confirmButton = rootView.findViewById(R.id.tv_common_dialog_confirm);
        actionButton = rootView.findViewById(R.id.tv_common_dialog_action);
        // Content is set once; later setters only change these views, never the layout.
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            // Color 0 is fully transparent, so only the layout's own background shows around the
            // content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(v);
                }
                // dismiss follows the listener in every case, so a listener cannot keep the dialog
                // open.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Width and gravity are applied on every show, after super.show, so a change made through
        // applyWindowStyle takes effect on the next show.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The centered width comes from the common_dialog_width dimension.
            lp.width = bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
            lp.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示；参数是是否带动画，窗口默认的进出动画总是使用
     */
    public void show(boolean animate) {
        show();
    }

    public void showDialog(boolean animate) {
        show();
    }

    public void showMenu(boolean animate) {
        show();
    }

    public void showSheet(boolean animate) {
        show();
    }

    public void showAtBottom(boolean animate) {
        show();
    }

    public void showWithAnim(boolean animate) {
        show();
    }

    /**
     * @param bottom true 时从底部弹出占满屏宽，否则居中
     */
    public BottomSheetDialog applyWindowStyle(boolean bottom) {
        // Only stored here; nothing changes until show runs.
        this.bottom = bottom;
        return this;
    }

    public BottomSheetDialog setStyle(int style) {
        return this;
    }

    public BottomSheetDialog initButtons() {
        return this;
    }

    public BottomSheetDialog setCancelOutside(boolean cancel) {
        // The constructor already turns this on, so pass false to stop outside touches from
        // closing the dialog.
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomSheetDialog setOutsideCancel(boolean cancel) {
        return setCancelOutside(cancel);
    }

    public BottomSheetDialog setOutsideCancelable(boolean cancel) {
        return setCancelOutside(cancel);
    }

    public BottomSheetDialog setCancelableOutside(boolean cancel) {
        return setCancelOutside(cancel);
    }

    public BottomSheetDialog setDialogBackgroundColor(int color) {
        // Replaces the root's background with a flat color, so a shaped background from the
        // layout, if there is one, is lost.
        rootView.setBackgroundColor(color);
        return this;
    }

    // ---------- title ----------

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty text hides the title row, and non-empty text shows it again, even after
        // hideTitle.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(resId));
    }

    public BottomSheetDialog setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    public BottomSheetDialog setTitleRes(int resId) {
        setTitle(resId);
        return this;
    }

    public BottomSheetDialog setSheetTitle(CharSequence title) {
        return setTitleText(title);
    }

    public BottomSheetDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public BottomSheetDialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    public BottomSheetDialog hideTitle() {
        return setTitleVisibility(View.GONE);
    }

    // ---------- message ----------

    public BottomSheetDialog setMessage(CharSequence message) {
        messageView.setText(message);
        // Follows the same visibility rule as the title; a custom view set earlier stays visible
        // alongside it.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BottomSheetDialog setMessage(int resId) {
        return setMessage(getContext().getText(resId));
    }

    public BottomSheetDialog setMessageRes(int resId) {
        return setMessage(resId);
    }

    public BottomSheetDialog setContent(CharSequence content) {
        return setMessage(content);
    }

    public BottomSheetDialog setContentText(CharSequence content) {
        return setMessage(content);
    }

    public BottomSheetDialog setContentColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    /**
     * 0 居中，其余为 Gravity 值
     */
    public BottomSheetDialog setContentGravity(int gravity) {
        messageView.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        return this;
    }

    // ---------- custom content ----------

    public BottomSheetDialog setCustomView(View view) {
        // Clearing first keeps at most one custom view. A null view only empties the container and
        // leaves its visibility and the message as they were.
        customContainer.removeAllViews();
        if (view != null) {
            // A view that still has a parent is detached first, because addView throws for such a
            // view.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view);
            customContainer.setVisibility(View.VISIBLE);
            // The message gives way to custom content; a later setMessage with text shows both.
            messageView.setVisibility(View.GONE);
        }
        return this;
    }

    public BottomSheetDialog setContentLayout(View view) {
        return setCustomView(view);
    }

    public BottomSheetDialog setMenuView(View view) {
        return setCustomView(view);
    }

    public BottomSheetDialog clearContent() {
        customContainer.removeAllViews();
        // The message stays hidden after clearing until setMessage brings it back.
        customContainer.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏标题、正文和按钮，只留自定义内容
     */
    public BottomSheetDialog hideDefaultViews() {
        hideTitle();
        messageView.setVisibility(View.GONE);
        // Custom content is left as it is.
        return hideButtons();
    }

    /**
     * 以一列操作代替正文，点击项的 id 为它的序号，处理中自行关闭对话框
     */
    public BottomSheetDialog setItems(CharSequence[] items, View.OnClickListener listener) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_item_height);
        // items must not be null here; the List overload turns null into an empty array. One
        // listener serves all rows and tells them apart by getId(), for example 2 for the third
        // row.
        for (int i = 0; i < items.length; i++) {
            // Inflated against list without attaching, so the row gets params parsed from the item
            // layout, which addView then replaces with a fixed-height pair.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_common_dialog_menu, list, false);
            item.setId(i);
            item.setText(items[i]);
            item.setOnClickListener(listener);
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // The list takes the place of the buttons; setConfirmText or setCancelText would show the
        // row again.
        hideButtons();
        return setCustomView(list);
    }

    public BottomSheetDialog setItems(List<String> items, View.OnClickListener listener) {
        // toArray with an empty array returns a new array sized to the list.
        return setItems(items == null ? new String[0] : items.toArray(new String[0]), listener);
    }

    public BottomSheetDialog setMenuItems(CharSequence[] items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    public BottomSheetDialog setMenuItems(List<String> items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    public BottomSheetDialog addMenuItems(CharSequence[] items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    // ---------- buttons ----------

    /**
     * 列表下方单独的一行按钮（通常是“取消”），处理中自行关闭对话框
     */
    public BottomSheetDialog setCancelButton(CharSequence text, View.OnClickListener listener) {
        // A second call replaces the text and listener; a null listener leaves a visible button
        // whose clicks do nothing.
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
        return this;
    }

    public BottomSheetDialog setCancelItem(CharSequence text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    public BottomSheetDialog addButton(CharSequence text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    public BottomSheetDialog addCancelButton(CharSequence text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    public BottomSheetDialog hideButtons() {
        // Hides confirm and cancel together.
        buttonLayout.setVisibility(View.GONE);
        return this;
    }

    public BottomSheetDialog hideCancelButton() {
        // Only the cancel button is hidden; the row and confirm stay, and setCancelText makes the
        // row visible but not this button.
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    public BottomSheetDialog setConfirmText(CharSequence text) {
        // Setting text also shows the button row, undoing hideButtons or setItems.
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        return this;
    }

    public BottomSheetDialog setConfirmText(int resId) {
        return setConfirmText(getContext().getText(resId));
    }

    public BottomSheetDialog setConfirmRes(int resId) {
        return setConfirmText(resId);
    }

    public BottomSheetDialog setRightButtonText(CharSequence text) {
        return setConfirmText(text);
    }

    public BottomSheetDialog setConfirmColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public BottomSheetDialog setRightButtonColor(int color) {
        return setConfirmColor(color);
    }

    public BottomSheetDialog setCancelText(CharSequence text) {
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        return this;
    }

    public BottomSheetDialog setLeftButtonText(CharSequence text) {
        return setCancelText(text);
    }

    // ---------- listeners ----------

    public BottomSheetDialog setOnConfirmClickListener(CommonDialog.OnConfirmClickListener listener) {
        // Read at click time, so it may be set before or after show; null leaves confirm to
        // dismiss only.
        onConfirmClickListener = listener;
        return this;
    }

    public BottomSheetDialog setConfirmClickListener(CommonDialog.OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public BottomSheetDialog setConfirmListener(CommonDialog.OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public BottomSheetDialog setOnConfirmListener(CommonDialog.OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public BottomSheetDialog setOnDialogClickListener(CommonDialog.OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public BottomSheetDialog setCancelClickListener(CommonDialog.OnCancelClickListener listener) {
        // Null leaves the cancel button to dismiss only.
        onCancelClickListener = listener;
        return this;
    }
}
