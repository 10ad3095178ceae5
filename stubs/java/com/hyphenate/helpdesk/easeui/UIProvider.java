// Stand-in for the Hyphenate customer-service UI kit: keeps the notifier, the profile provider and the open chat screens.
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

import java.util.ArrayList;
import java.util.List;

public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();
    private final Notifier notifier = new Notifier();
    private final List<Activity> activities = new ArrayList<>();

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProfileProvider provider) {
    }

    public boolean hasForegroundActivies() {
        return !activities.isEmpty();
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
