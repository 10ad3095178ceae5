package com.solrino.kilanovel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

/** The signed-in reader of the link and screen tests, and the shown views found by their text. */
public class ScreenText {

    public static void signIn() {
        DataLogin login = new Gson().fromJson("{\"id\":7,\"uid\":7,\"nickname\":\"Reader\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
    }

    /** The shown text view whose text is text, or null. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or the nearest of its parents that takes taps. */
    public static void tap(Activity activity, String text) {
        View view = find(activity, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        view.performClick();
    }
}
