// Stand-in for the Hyphenate customer-service UI kit: the notifier of new chat messages; with no service none arrive.
package com.hyphenate.helpdesk.easeui;

import android.content.Intent;

import com.hyphenate.chat.Message;

public class Notifier {

    public interface NotificationInfoProvider {
        String getTitle(Message message);

        int getSmallIcon(Message message);

        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(Message message);
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
    }

    /**
     * Does nothing in this stub, where the kit's notifier vibrates and plays a tone for a new
     * message.
     */
    public void viberateAndPlayTone(Message message) {
    }

    public void reset() {
    }
}
