/*
 * Wraps an Android Dialog whose views are all inflated once in the constructor from one layout: a
 * title, a text message, a container for a custom view, a cancel/confirm row, a separate action
 * button and a close icon. Most setters change one of those views and return the dialog, and many
 * are only other names for the same setter. The click handlers installed in the constructor call
 * the stored listener and then dismiss. Confirm is the exception: it dismisses only while
 * dismissOnConfirm is true. Width and gravity are kept in fields and written to the window on
 * every show. The static create methods assemble common alerts from resource ids.
 */
package com.solrino.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;

import java.util.List;

/**
 * 通用弹窗：标题、内容（文字或自定义 View）、取消/确认按钮，点击按钮回调后关闭。
 * The setters return the dialog so that calls can be chained; the window itself is a {@link Dialog}
 * reached through {@link #getDialog()}.
 */
public class CommonDialog {

    /**
     * Called by the confirm button's built-in handler with the clicked view, before the optional
     * auto-dismiss.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }

    /**
     * Declares nothing of its own, so any implementation can be passed wherever an
     * OnConfirmClickListener is expected.
     */
    public interface OnConfirmListener extends OnConfirmClickListener {
    }

    public interface OnCancelClickListener {
        void onCancelClickListener(View v);
    }

    /**
     * The default method forwards the cancel callback to onNegativeClick. An implementation only
     * writes onNegativeClick and can still be stored as the cancel listener, which
     * setOnNegativeClickListener relies on.
     */
    public interface OnNegativeClickListener extends OnCancelClickListener {
        void onNegativeClick(View v);

        @Override
        default void onCancelClickListener(View v) {
            onNegativeClick(v);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(View view);
    }

    /**
     * Called by the close icon after the OnCloseClickListener, when both are set.
     */
    public interface OnDismissClickListener {
        void onDismissClick(View view);
    }

    public interface OnCloseClickListener {
        void onCloseClick(View v);
    }

    /**
     * Receives the dialog's root view, not the DialogInterface, whenever the window goes away by
     * any route.
     */
    public interface OnDismissListener {
        void onDismiss(View v);
    }

    /**
     * The context passed in, used for inflating, resources and strings; getContext returns the
     * dialog's own themed context instead.
     */
    protected final Context context;
    private final Dialog dialog;
    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final View buttonLayout;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final TextView actionButton;
    private final View closeButton;
    private final View contentLayout;

    /**
     * These listeners are read when a click happens, not when the handlers are wired. Setting or
     * replacing one after construction therefore takes effect on the next click, and null means no
     * callback.
     */
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnActionClickListener onActionClickListener;
    private OnDismissClickListener onDismissClickListener;
    private OnCloseClickListener onCloseClickListener;
    private OnDismissListener onDialogDismissListener;
    /**
     * True by default. When false, the confirm button only runs its listener and the dialog stays
     * open until something else dismisses it.
     */
    private boolean dismissOnConfirm = true;
    /**
     * 0 means the common_dialog_width dimension is used. Any other value, including MATCH_PARENT
     * (-1), goes straight into the window width.
     */
    private int dialogWidth;
    /**
     * Written into the window's layout attributes on each show, never directly.
     */
    private int gravity = Gravity.CENTER;

    public CommonDialog(Context context) {
        this(context, 0);
    }

    /**
     * @param theme a dialog style resource; 0 or any other plain number takes the default style
     */
    public CommonDialog(Context context, int theme) {
        this.context = context;
        // A resource id carries a nonzero package byte in its top 8 bits. Any value below 2^24,
        // such as 0, therefore falls back to CommonDialogStyle. Example: 0x7F0E0001 >>> 24 is
        // 0x7F, so it is used as given.
        dialog = new Dialog(context, (theme >>> 24) != 0 ? theme : R.style.CommonDialogStyle);
        // Window features must be requested before content is added to the window, so this has to
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId is a virtual call made from the constructor, so a subclass override runs
        // before the subclass's own fields are set and should return a constant.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Every id looked up here must exist in the layout from getLayoutId. A missing one gives
        // null, and the listener wiring below would then throw.
        titleView = rootView.findViewById(R.id.tv_common_dialog_title);
        messageView = rootView.findViewById(R.id.tv_common_dialog_message);
        customContainer = rootView.findViewById(R.id.fl_common_dialog_custom);
        contentLayout = rootView.findViewById(R.id.ll_common_dialog_content);
        buttonLayout = rootView.findViewById(R.id.ll_common_dialog_buttons);
        cancelButton = rootView.findViewById(R.id.tv_common_dialog_cancel);
        confirmButton = rootView.findViewById(R.id.tv_common_dialog_confirm);
        actionButton = rootView.findViewById(R.id.tv_common_dialog_action);
        closeButton = rootView.findViewById(R.id.iv_common_dialog_close);
        dialog.setContentView(rootView);
        if (dialog.getWindow() != null) {
            // Color 0 is fully transparent, so the window draws no background of its own behind
            // the layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The listener runs first, so it still sees the dialog showing. The dismiss after it can
        // be switched off with setDismissOnConfirm(false).
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(v);
                }
                if (dismissOnConfirm) {
                    dismiss();
                }
            }
        });
        // Cancel always dismisses, whether or not a listener is set.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(v);
                }
                dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onActionClick(v);
                }
                dismiss();
            }
        });
        // The close icon fires the close listener, then the dismiss-click listener, then
        // dismisses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick(v);
                }
                if (onDismissClickListener != null) {
                    onDismissClickListener.onDismissClick(v);
                }
                dismiss();
            }
        });
        // Runs on every dismissal, whether by button, back key or outside touch.
        // setOnDismissListener later replaces it with a wrapper that still calls
        // onDialogDismissListener first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDismiss(rootView);
                }
            }
        });
    }

    /**
     * 子类可换用自己的布局，布局须含同样的 id
     */
    protected int getLayoutId() {
        return R.layout.layout_common_dialog;
    }

    private CharSequence text(int resId) {
        // Maps 0 to null so that setTitle(0) or setMessage(0) hide the view through setTextOrHide
        // instead of asking the resources for id 0.
        return resId == 0 ? null : context.getText(resId);
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty text both give GONE, so setTitle("") frees the title's space. Any
        // nonempty text makes the view visible again.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // ---------- window ----------

    public Dialog getDialog() {
        return dialog;
    }

    public Context getContext() {
        // The Dialog wraps the given context with its theme, so this is not necessarily the same
        // object as the context field.
        return dialog.getContext();
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        // The window attributes are written after dialog.show and on every call, so a width or
        // gravity changed between two shows applies on the next one. Example: with dialogWidth 0
        // the width comes from common_dialog_width; after setFullWidth it is MATCH_PARENT.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dialogWidth != 0 ? dialogWidth
                    : context.getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
            lp.gravity = gravity;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示对话框；参数是是否带动画，窗口默认的进出动画总是使用
     */
    public void show(boolean animate) {
        // The flag is not read; this and the show variants below all open the same window through
        // show().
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

    public CommonDialog getDialogBuilder() {
        return this;
    }

    public CommonDialog showDialog(boolean show) {
        // true opens the window and false closes it; the same dialog is returned either way.
        if (show) {
            show();
        } else {
            dismiss();
        }
        return this;
    }

    public void dismiss() {
        // Guarded by isShowing, so calling dismiss twice or before show does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public CommonDialog setCancelable(boolean cancelable) {
        // With false, the back key no longer cancels the dialog; buttons still dismiss it through
        // their handlers.
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCancelable() {
        return setCancelable(true);
    }

    public CommonDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        // Passing true also makes the dialog cancelable, as Dialog.setCanceledOnTouchOutside does.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside() {
        return setCanceledOnTouchOutside(true);
    }

    public CommonDialog setCancelOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setCanceledOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setCancelOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setCancelableOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setOutsideCancel(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CommonDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // The framework calls this on back key or outside touch, and the dismiss listener follows;
        // button clicks only dismiss, so they do not reach this listener.
        dialog.setOnCancelListener(listener);
        return this;
    }

    public CommonDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public CommonDialog setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Replaces the constructor's dismiss listener. The wrapper calls the stored
        // OnDismissListener with the root view first, then the given listener with the
        // DialogInterface. A null argument leaves only the first call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDismiss(rootView);
                }
                if (listener != null) {
                    listener.onDismiss(d);
                }
            }
        });
        return this;
    }

    public CommonDialog setOnDialogDismissListener(OnDismissListener listener) {
        // Only stored. Whichever dismiss listener is installed reads this field when it fires, so
        // setting it before or after setOnDismissListener both work.
        onDialogDismissListener = listener;
        return this;
    }

    public CommonDialog setDialogWidth(int width) {
        dialogWidth = width;
        return this;
    }

    public CommonDialog setWidth(int width) {
        return setDialogWidth(width);
    }

    public CommonDialog setFullWidth() {
        // MATCH_PARENT is nonzero, so show writes it as given instead of falling back to the
        // dimension.
        return setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 0 居中，其余为 Gravity 值
     */
    public CommonDialog setGravity(int gravity) {
        // Gravity.NO_GRAVITY is also 0, so it cannot be chosen here; setGravity(0) gives CENTER.
        this.gravity = gravity == 0 ? Gravity.CENTER : gravity;
        return this;
    }

    public CommonDialog setMargin(int left, int top, int right, int bottom) {
        // Applied as padding of the root view, replacing all four values at once.
        rootView.setPadding(left, top, right, bottom);
        return this;
    }

    public CommonDialog setTopMargin(int top) {
        // Keeps the other three padding values and changes only the top; setShowBottomMargin does
        // the same for the bottom.
        rootView.setPadding(rootView.getPaddingLeft(), top, rootView.getPaddingRight(), rootView.getPaddingBottom());
        return this;
    }

    public CommonDialog setShowBottomMargin(int bottom) {
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), bottom);
        return this;
    }

    public CommonDialog setDialogBackgroundColor(int color) {
        // Replaces the root view's background drawable with a plain color.
        rootView.setBackgroundColor(color);
        return this;
    }

    public CommonDialog setBackgroundDim() {
        if (dialog.getWindow() != null) {
            // Skipped when the dialog has no window.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    public CommonDialog setDismissOnConfirm(boolean dismiss) {
        // Read by the confirm handler at click time, so it can be changed while the dialog is
        // showing.
        dismissOnConfirm = dismiss;
        return this;
    }

    public CommonDialog setAutoDismiss(boolean dismiss) {
        return setDismissOnConfirm(dismiss);
    }

    /**
     * 对话框在构造时已建好，这些方法保留默认样式并返回自身
     */
    public CommonDialog init() {
        return this;
    }

    public CommonDialog initDialog() {
        return this;
    }

    public CommonDialog initView() {
        return this;
    }

    public CommonDialog initBuilder() {
        return this;
    }

    public CommonDialog initContent() {
        return this;
    }

    public CommonDialog initNormalStyle() {
        return this;
    }

    public CommonDialog initStyle() {
        return this;
    }

    public CommonDialog initButtons() {
        return this;
    }

    public CommonDialog prepare() {
        return this;
    }

    public CommonDialog build() {
        return this;
    }

    public CommonDialog builder() {
        return this;
    }

    public CommonDialog create() {
        return this;
    }

    public CommonDialog setupButtons() {
        return this;
    }

    public CommonDialog setupViews() {
        return this;
    }

    public CommonDialog setupDefault() {
        return this;
    }

    public CommonDialog setDefaults() {
        return this;
    }

    public CommonDialog setDefaultStyle() {
        return this;
    }

    public CommonDialog useDefaultStyle() {
        return this;
    }

    public CommonDialog applyDefaultStyle() {
        return this;
    }

    public CommonDialog setStyle(int style) {
        // The value is not read; this and the two type setters below return the dialog unchanged.
        return this;
    }

    public CommonDialog setType(int type) {
        return this;
    }

    public CommonDialog setImageType(int type) {
        return this;
    }

    /**
     * 只显示文字内容：清除自定义 View
     */
    public CommonDialog content() {
        // Empties and hides the custom container; the message view's visibility is left as it was.
        customContainer.removeAllViews();
        customContainer.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setContentMode() {
        return content();
    }

    public CommonDialog setCenter() {
        return setContentGravity(Gravity.CENTER);
    }

    public CommonDialog resetViews() {
        // Forces title and message visible even if their text is empty. The custom container is
        // emptied but not hidden, and the button row is shown again.
        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        customContainer.removeAllViews();
        return showButtons();
    }

    // ---------- title ----------

    public TextView getTitleView() {
        return titleView;
    }

    public CommonDialog setTitle(CharSequence title) {
        // Empty or null text hides the title; see setTextOrHide.
        setTextOrHide(titleView, title);
        return this;
    }

    public CommonDialog setTitle(int resId) {
        // Id 0 becomes null and hides the title.
        return setTitle(text(resId));
    }

    public CommonDialog setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public CommonDialog setTitleText(int resId) {
        return setTitle(resId);
    }

    public CommonDialog setTitleRes(int resId) {
        return setTitle(resId);
    }

    public CommonDialog hideTitle() {
        // A later setTitle with nonempty text shows it again.
        titleView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setNoTitle() {
        return hideTitle();
    }

    public CommonDialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    public CommonDialog setTitleVisible(boolean visible) {
        // false gives GONE, not INVISIBLE, so the title takes no space.
        return setTitleVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CommonDialog showTitle(boolean show) {
        return setTitleVisible(show);
    }

    public CommonDialog setTitleBold() {
        // Fake bold thickens the strokes of the current typeface through the paint rather than
        // switching to a bold face.
        titleView.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * 0 为常规字重，其余加粗
     */
    public CommonDialog setTitleStyle(int style) {
        // Any nonzero style, such as 1 or 2, turns fake bold on; 0 turns it off.
        titleView.getPaint().setFakeBoldText(style != 0);
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public CommonDialog setSheetTitle(CharSequence title) {
        return setTitle(title);
    }

    public CommonDialog setTitleCenter() {
        titleView.setGravity(Gravity.CENTER);
        return this;
    }

    public CommonDialog setTitleSize(float sp) {
        // The size is read as scaled pixels, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    // ---------- message ----------

    public TextView getMessageView() {
        return messageView;
    }

    public CommonDialog setMessage(CharSequence message) {
        // Empty or null text hides the message view, the same rule as the title.
        setTextOrHide(messageView, message);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        return setMessage(text(resId));
    }

    public CommonDialog setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public CommonDialog setMessageText(int resId) {
        return setMessage(resId);
    }

    public CommonDialog setMessageRes(int resId) {
        return setMessage(resId);
    }

    public CommonDialog setContent(CharSequence content) {
        return setMessage(content);
    }

    public CommonDialog setContent(int resId) {
        return setMessage(resId);
    }

    public CommonDialog setContentText(CharSequence content) {
        return setMessage(content);
    }

    public CommonDialog setContentText(int resId) {
        return setMessage(resId);
    }

    public CommonDialog setContentRes(int resId) {
        return setMessage(resId);
    }

    public CommonDialog setContentTextRes(int resId) {
        return setMessage(resId);
    }

    public CommonDialog hideContent() {
        messageView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog hideMessage() {
        return hideContent();
    }

    /** Style 0 shows the title and the text; any other only the custom content. */
    public CommonDialog setContentStyle(int style) {
        if (style != 0) {
            hideContent();
        }
        return this;
    }

    /**
     * 0 居中，其余为 Gravity 值
     */
    public CommonDialog setContentGravity(int gravity) {
        // As with window gravity, 0 is mapped to CENTER, so NO_GRAVITY is not reachable.
        messageView.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        return this;
    }

    public CommonDialog setMessageGravity(int gravity) {
        return setContentGravity(gravity);
    }

    public CommonDialog setTextGravity(int gravity) {
        return setContentGravity(gravity);
    }

    public CommonDialog setAlignMode(int gravity) {
        return setContentGravity(gravity);
    }

    public CommonDialog setContentTextColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public CommonDialog setMessageColor(int color) {
        return setContentTextColor(color);
    }

    public CommonDialog setContentColor(int color) {
        return setContentTextColor(color);
    }

    public CommonDialog setTextColor(int color) {
        return setContentTextColor(color);
    }

    public CommonDialog setContentTextSize(float sp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public CommonDialog setMessageTextSize(float sp) {
        return setContentTextSize(sp);
    }

    public CommonDialog setContentLineSpacing(float extra) {
        // extra is added in pixels between lines and the multiplier stays 1, so
        // setContentLineSpacing(6) adds 6 px per line.
        messageView.setLineSpacing(extra, 1f);
        return this;
    }

    public CommonDialog setMaxLines(int lines) {
        messageView.setMaxLines(lines);
        return this;
    }

    public CommonDialog setContentPadding(int padding) {
        return setContentPadding(padding, padding, padding, padding);
    }

    public CommonDialog setContentPadding(int left, int top, int right, int bottom) {
        // Pads the whole content block; setMessagePadding below pads only the message text view.
        contentLayout.setPadding(left, top, right, bottom);
        return this;
    }

    public CommonDialog setPaddings(int left, int top, int right, int bottom) {
        return setContentPadding(left, top, right, bottom);
    }

    public CommonDialog setMessagePadding(int left, int top, int right, int bottom) {
        messageView.setPadding(left, top, right, bottom);
        return this;
    }

    public CommonDialog setContentMargin(int left, int top, int right, int bottom) {
        // Assumes the content layout's parent is a LinearLayout; a layout from getLayoutId must
        // keep that, or the cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        contentLayout.setLayoutParams(lp);
        return this;
    }

    public CommonDialog setContentMargins(int left, int top, int right, int bottom) {
        return setContentMargin(left, top, right, bottom);
    }

    public CommonDialog setMargins(int left, int top, int right, int bottom) {
        return setContentMargin(left, top, right, bottom);
    }

    public CommonDialog setMessageMargin(int left, int top, int right, int bottom) {
        // Same assumption for the message view: its parent must be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        messageView.setLayoutParams(lp);
        return this;
    }

    // ---------- custom content ----------

    public CommonDialog setCustomView(View view) {
        // Fills the container's width and wraps the content's height.
        return setCustomView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonDialog setCustomView(View view, int width, int height) {
        // Only one custom view is kept at a time; any earlier one is removed first.
        customContainer.removeAllViews();
        if (view != null) {
            // A view may have only one parent, so it is detached from its old parent before being
            // added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view, new FrameLayout.LayoutParams(width, height));
            // Showing the custom view hides the message, but the title stays as it was. A null
            // view only empties the container and changes no visibility.
            customContainer.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonDialog setContentView(View view) {
        return setCustomView(view);
    }

    public CommonDialog setContentLayout(View view) {
        return setCustomView(view);
    }

    public CommonDialog setCenterView(View view) {
        return setCustomView(view);
    }

    public CommonDialog setView(View view) {
        return setCustomView(view);
    }

    public CommonDialog setCustomViewPadding(int padding) {
        // Pads the container around the custom view; the same value is used on all four sides.
        customContainer.setPadding(padding, padding, padding, padding);
        return this;
    }

    public CommonDialog setMenuView(View view) {
        return setCustomView(view);
    }

    /**
     * 移除自定义内容
     */
    public CommonDialog clearContent() {
        // Unlike setCustomView, this does not bring back the message view.
        customContainer.removeAllViews();
        customContainer.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏标题、正文和按钮，只留自定义内容
     */
    public CommonDialog hideDefaultViews() {
        // The close icon and action button are left as they are.
        hideTitle();
        hideContent();
        return hideButtons();
    }

    public CommonDialog showCloseButton() {
        // The close icon is only shown here and by setting a close or dismiss-click listener;
        // nothing hides it except setIconVisibility.
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog showCloseIcon() {
        return showCloseButton();
    }

    public CommonDialog setIconVisibility(int visibility) {
        closeButton.setVisibility(visibility);
        return this;
    }

    // ---------- buttons ----------

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public CommonDialog setConfirmText(CharSequence text) {
        // Unlike setTitle, null or empty text does not hide the button; it stays visible with no
        // label.
        confirmButton.setText(text);
        return this;
    }

    public CommonDialog setConfirmText(int resId) {
        // Id 0 becomes null, giving an empty label.
        return setConfirmText(text(resId));
    }

    public CommonDialog setConfirmTextRes(int resId) {
        return setConfirmText(resId);
    }

    public CommonDialog setConfirmRes(int resId) {
        return setConfirmText(resId);
    }

    public CommonDialog setConfirmButtonText(CharSequence text) {
        return setConfirmText(text);
    }

    public CommonDialog setPositiveText(CharSequence text) {
        return setConfirmText(text);
    }

    public CommonDialog setPositiveText(int resId) {
        return setConfirmText(resId);
    }

    public CommonDialog setRightButtonColor(int color) {
        return setConfirmTextColor(color);
    }

    public CommonDialog setRightButtonText(CharSequence text) {
        return setConfirmText(text);
    }

    public CommonDialog setSecondButtonText(CharSequence text) {
        return setConfirmText(text);
    }

    public CommonDialog setCancelText(CharSequence text) {
        cancelButton.setText(text);
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        return setCancelText(text(resId));
    }

    public CommonDialog setCancelTextRes(int resId) {
        return setCancelText(resId);
    }

    public CommonDialog setCancelRes(int resId) {
        return setCancelText(resId);
    }

    public CommonDialog setNegativeText(CharSequence text) {
        return setCancelText(text);
    }

    public CommonDialog setNegativeText(int resId) {
        return setCancelText(resId);
    }

    public CommonDialog setLeftButtonText(CharSequence text) {
        return setCancelText(text);
    }

    public CommonDialog setFirstButtonText(CharSequence text) {
        return setCancelText(text);
    }

    public CommonDialog setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public CommonDialog setConfirmColor(int color) {
        return setConfirmTextColor(color);
    }

    public CommonDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public CommonDialog setFirstButtonColor(int color) {
        return setCancelTextColor(color);
    }

    /** Mode 0 shows the first (cancel) button as plain text, without its background. */
    public CommonDialog setFirstButtonMode(int mode) {
        if (mode == 0) {
            // Other modes leave the current background, so a background removed earlier is not
            // restored.
            cancelButton.setBackground(null);
        }
        return this;
    }

    /** Mode 0 shows the second (confirm) button as plain text, without its background. */
    public CommonDialog setSecondButtonMode(int mode) {
        if (mode == 0) {
            confirmButton.setBackground(null);
        }
        return this;
    }

    public CommonDialog setConfirmTextSize(float sp) {
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public CommonDialog setSecondButtonTextSize(float sp) {
        return setConfirmTextSize(sp);
    }

    public CommonDialog setCancelTextSize(float sp) {
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public CommonDialog setConfirmBackground(int color) {
        // Replaces the whole background drawable with a flat color.
        confirmButton.setBackgroundColor(color);
        return this;
    }

    public CommonDialog setCancelBackground(int color) {
        cancelButton.setBackgroundColor(color);
        return this;
    }

    public CommonDialog setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        return this;
    }

    public CommonDialog setConfirmTopMargin(int top) {
        ((ViewGroup.MarginLayoutParams) confirmButton.getLayoutParams()).topMargin = top;
        confirmButton.requestLayout();
        return this;
    }

    public CommonDialog setCancelTopMargin(int top) {
        ((ViewGroup.MarginLayoutParams) cancelButton.getLayoutParams()).topMargin = top;
        cancelButton.requestLayout();
        return this;
    }

    public CommonDialog setButtonPadding(int left, int top, int right, int bottom) {
        buttonLayout.setPadding(left, top, right, bottom);
        return this;
    }

    public CommonDialog setButtonMargin(int margin) {
        ((ViewGroup.MarginLayoutParams) cancelButton.getLayoutParams()).rightMargin = margin;
        cancelButton.requestLayout();
        return this;
    }

    public CommonDialog setButtonGravity(int gravity) {
        // Does nothing unless the button row is a LinearLayout.
        if (buttonLayout instanceof LinearLayout) {
            ((LinearLayout) buttonLayout).setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
        return this;
    }

    public CommonDialog hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog hideCancel() {
        return hideCancelButton();
    }

    public CommonDialog hideNegativeText() {
        return hideCancelButton();
    }

    public CommonDialog setSingleButton() {
        return hideCancelButton();
    }

    public CommonDialog setSingleButtonMode() {
        return hideCancelButton();
    }

    public CommonDialog showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
        return this;
    }

    /**
     * 1 只留确认按钮，其余两个按钮都显示
     */
    public CommonDialog setButtonCount(int count) {
        // Example: setButtonCount(1) hides cancel, while 0, 2 or 3 all show it. The confirm button
        // is not changed.
        return setCancelVisibility(count == 1 ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setButtonMode(int mode) {
        return setButtonCount(mode);
    }

    public CommonDialog setButtonType(int type) {
        return setButtonCount(type);
    }

    public CommonDialog setButtonStyle(int style) {
        return setButtonCount(style);
    }

    public CommonDialog hideButtons() {
        // Hides the whole cancel/confirm row; the action button is a separate view.
        buttonLayout.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog hideBottomButtons() {
        return hideButtons();
    }

    public CommonDialog showButtons() {
        buttonLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setActionButton(CharSequence text, final View.OnClickListener listener) {
        // Replaces the built-in action handler, so onActionClickListener and the automatic dismiss
        // no longer run for this button. The cancel/confirm row is hidden in its place.
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        actionButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 以按钮列表代替正文，点击项的 id 为它的序号
     */
    public CommonDialog setItems(List<String> items, View.OnClickListener listener) {
        // A null list becomes an empty array, giving an empty menu.
        return setItems(items == null ? new String[0] : items.toArray(new String[0]), listener);
    }

    public CommonDialog setItems(CharSequence[] items, View.OnClickListener listener) {
        // The array must not be null here. Each entry becomes a row in a vertical list that
        // replaces the message as the custom view.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int height = context.getResources().getDimensionPixelSize(R.dimen.common_dialog_item_height);
        for (int i = 0; i < items.length; i++) {
            // Inflated against the list for its layout params but not attached, so it can be added
            // below with explicit params.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_dialog_menu, list, false);
            // The listener tells items apart by v.getId(); tapping the third item gives 2. Item
            // clicks do not dismiss the dialog by themselves.
            item.setId(i);
            item.setText(items[i]);
            item.setOnClickListener(listener);
            // The explicit params give every row the full width and the height from
            // common_dialog_item_height, whatever the item layout says.
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // The button row is hidden, and setCustomView then hides the message and shows the list.
        hideButtons();
        return setCustomView(list);
    }

    public CommonDialog setMenuItems(CharSequence[] items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    public CommonDialog setMenuItems(List<String> items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    public CommonDialog addMenuItems(CharSequence[] items, View.OnClickListener listener) {
        return setItems(items, listener);
    }

    /**
     * 取消按钮的文字和点击处理，处理中自行关闭对话框
     */
    public CommonDialog setCancelButton(CharSequence text, View.OnClickListener listener) {
        // Replaces the built-in cancel handler, so the stored OnCancelClickListener and the
        // automatic dismiss no longer run for this button.
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 确认按钮的文字和点击处理，处理中自行关闭对话框
     */
    public CommonDialog setConfirmButton(CharSequence text, View.OnClickListener listener) {
        // Replaces the built-in confirm handler, so the stored OnConfirmClickListener and
        // dismissOnConfirm no longer apply to this button.
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    public CommonDialog setSecondaryButton(CharSequence text, View.OnClickListener listener) {
        return setCancelButton(text, listener);
    }

    public CommonDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public CommonDialog setPrimaryButton(CharSequence text, View.OnClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public CommonDialog addButton(CharSequence text, View.OnClickListener listener) {
        return setCancelItem(text, listener);
    }

    public CommonDialog addCancelButton(CharSequence text, View.OnClickListener listener) {
        return setCancelItem(text, listener);
    }

    public CommonDialog setCancelItem(CharSequence text, View.OnClickListener listener) {
        // Leaves cancel as the only visible button in the row and replaces its built-in handler
        // with the given listener.
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    // ---------- listeners ----------

    public CommonDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        // Wired to the built-in confirm handler only; after setConfirmButton it is not called.
        onConfirmClickListener = listener;
        return this;
    }

    public CommonDialog setConfirmClickListener(OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public CommonDialog setConfirmListener(OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public CommonDialog setOnConfirmListener(OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public CommonDialog setOnDialogClickListener(OnConfirmClickListener listener) {
        return setOnConfirmClickListener(listener);
    }

    public CommonDialog setOnCancelClickListener(OnCancelClickListener listener) {
        // Wired to the built-in cancel handler only; setCancelButton or setCancelItem bypass it.
        onCancelClickListener = listener;
        return this;
    }

    public CommonDialog setOnNegativeClickListener(OnNegativeClickListener listener) {
        return setOnCancelClickListener(listener);
    }

    public CommonDialog setCancelClickListener(OnCancelClickListener listener) {
        return setOnCancelClickListener(listener);
    }

    public CommonDialog setCancelListener(OnCancelClickListener listener) {
        return setOnCancelClickListener(listener);
    }

    public CommonDialog setOnActionClickListener(OnActionClickListener listener) {
        onActionClickListener = listener;
        return this;
    }

    public CommonDialog setOnDismissClickListener(OnDismissClickListener listener) {
        onDismissClickListener = listener;
        // Setting the listener also makes the close icon visible, since it is the only view that
        // fires this callback.
        return showCloseButton();
    }

    public CommonDialog setOnCloseClickListener(OnCloseClickListener listener) {
        onCloseClickListener = listener;
        // Also shows the close icon.
        return showCloseButton();
    }

    // ---------- factories ----------

    public static CommonDialog create(Context context, int titleRes, int contentRes, int confirmRes,
                                      int cancelRes, OnConfirmClickListener listener) {
        // Content id 0 becomes null, which hides the message.
        return create(context, titleRes, contentRes == 0 ? null : context.getString(contentRes),
                confirmRes, cancelRes, listener);
    }

    /**
     * 标题为 0 时隐藏标题，按钮文字为 0 时沿用默认文字
     */
    public static CommonDialog create(Context context, int titleRes, CharSequence content, int confirmRes,
                                      int cancelRes, OnConfirmClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        // Title id 0 hides the title; any other id sets it.
        if (titleRes == 0) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(titleRes);
        }
        // Null or empty content hides the message view.
        dialog.setMessage(content);
        // Button ids of 0 keep whatever text the layout gives those buttons.
        if (confirmRes != 0) {
            dialog.setConfirmText(confirmRes);
        }
        if (cancelRes != 0) {
            dialog.setCancelText(cancelRes);
        }
        // A null listener is allowed; confirm then only dismisses.
        return dialog.setOnConfirmClickListener(listener);
    }

    public static CommonDialog create(Context context, int titleRes, int contentRes, int confirmRes, int cancelRes,
                                      OnConfirmClickListener confirmListener, OnCancelClickListener cancelListener) {
        // Adds the cancel listener on top of the five-id create; a null cancel listener still lets
        // cancel dismiss.
        return create(context, titleRes, contentRes, confirmRes, cancelRes, confirmListener)
                .setOnCancelClickListener(cancelListener);
    }

    public static CommonDialog build(Context context, int titleRes, int contentRes, int confirmRes,
                                     int cancelRes, OnConfirmClickListener listener) {
        return create(context, titleRes, contentRes, confirmRes, cancelRes, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, int titleRes, int contentRes, int confirmRes,
                                                   int cancelRes, OnConfirmClickListener listener) {
        return create(context, titleRes, contentRes, confirmRes, cancelRes, listener);
    }

    /**
     * 只有一个按钮的提示
     *
     * @param gravity gravity of the content, 0 for centered
     */
    public static CommonDialog createTip(Context context, int titleRes, int contentRes, int confirmRes, int gravity) {
        // Cancel id 0 and a null listener leave confirm as a plain dismiss button. Example:
        // createTip(ctx, 0, msg, ok, 0) gives a centered message with one button and no title.
        return create(context, titleRes, contentRes, confirmRes, 0, null).hideCancelButton().setContentGravity(gravity);
    }

    /**
     * @param gravity gravity of the content, 0 for centered
     */
    public static CommonDialog createWithCancel(Context context, int titleRes, int contentRes, int confirmRes,
                                                int cancelRes, int gravity, OnConfirmClickListener confirmListener,
                                                OnCancelClickListener cancelListener, OnDismissListener dismissListener) {
        // Built from the five-id create, then given content gravity (0 means centered), the cancel
        // listener and the dismiss listener, which receives the root view.
        return create(context, titleRes, contentRes, confirmRes, cancelRes, confirmListener)
                .setContentGravity(gravity)
                .setOnCancelClickListener(cancelListener)
                .setOnDialogDismissListener(dismissListener);
    }

    public static CommonDialog create(Context context, int titleRes, int contentRes, int confirmRes,
                                      int cancelRes, int gravity, OnConfirmClickListener confirmListener,
                                      OnCancelClickListener cancelListener, OnDismissListener dismissListener) {
        return createWithCancel(context, titleRes, contentRes, confirmRes, cancelRes, gravity, confirmListener,
                cancelListener, dismissListener);
    }
}
