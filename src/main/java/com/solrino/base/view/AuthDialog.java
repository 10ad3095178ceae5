/*
 * A CommonDialog that asks the user to verify, which here means binding a phone. Confirm opens the
 * bind-phone page and then tells the listener. When the listener is a Callback and the Context is
 * a LifecycleOwner, it also watches that page's lifecycle and runs onAuthed once the user returns
 * verified. The listener is read at click time, so it must be set before confirm is clicked.
 */
package com.solrino.base.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.LevelPrivilegeUtils;

/**
 * 实名认证提示弹窗：请用户先完成实名认证。确认（去认证）打开绑定手机页（认证即绑定手机），再回调
 * {@link OnAuthClickListener}；{@link Callback#onAuthed()} 只在用户认证后回到本页时执行。
 */
public class AuthDialog extends CommonDialog {

    public interface OnAuthClickListener {
        default void onAuthClick(View v) {
        }
    }

    public interface Callback extends OnAuthClickListener {
        /** Runs when the user comes back to the page verified (the phone binding succeeded). */
        void onAuthed();
    }

    private OnAuthClickListener onAuthClickListener;

    public AuthDialog(Context context) {
        this(context, false);
    }

    public AuthDialog(Context context, boolean cancelable) {
        super(context);
        setTitle(R.string.auth_dialog_title);
        // super is called directly because this class's own setMessage ignores its argument.
        super.setMessage(context.getString(R.string.auth_dialog_message));
        setConfirmText(R.string.auth_dialog_confirm);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                ServiceHub.getInstance().getFrameworkService().openBindPhone(context);
                if (onAuthClickListener != null) {
                    onAuthClickListener.onAuthClick(v);
                }
                // Without a LifecycleOwner there is no way to see the page come back, so onAuthed
                // is never called.
                if (onAuthClickListener instanceof Callback && context instanceof LifecycleOwner) {
                    runOnceVerified(((LifecycleOwner) context).getLifecycle(), (Callback) onAuthClickListener);
                }
            }
        });
    }

    /** When the page is back from the binding page, runs callback if the user is now verified. */
    private static void runOnceVerified(final Lifecycle lifecycle, final Callback callback) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            private boolean left;

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // addObserver replays events up to the current state, including an ON_RESUME while
                // this page is still showing. Only a resume that follows a pause counts, which
                // means the bind page covered this one first.
                if (event == Lifecycle.Event.ON_PAUSE) {
                    left = true;
                } else if (left && event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    // The observer is removed on the first return whether or not the user finished
                    // verifying, so a later return never calls onAuthed.
                    if (event == Lifecycle.Event.ON_RESUME && LevelPrivilegeUtils.isAuthed()) {
                        callback.onAuthed();
                    }
                }
            }
        });
    }

    /** Callers hand their page name here; the message stays the dialog's own request to verify. */
    @Override
    public CommonDialog setMessage(CharSequence type) {
        return this;
    }

    public AuthDialog setOnAuthClickListener(OnAuthClickListener listener) {
        onAuthClickListener = listener;
        return this;
    }
}
