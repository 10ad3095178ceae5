/*
 * Static entry points that all delegate to PublishPresenter. The three variants without a group
 * are interchangeable and open the main panel. The overloads pick the group panel or the party
 * panel from the arguments passed.
 */
package com.solrino.kilanovel.tabhome.publish;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;

/**
 * Opens the publish panel: the main one, a group's (whose works go to the group) or a party's.
 */
public final class PublishHelper {

    private PublishHelper() {
    }

    public static void start(FragmentActivity activity) {
        PublishPresenter.showMainPublish(activity);
    }

    public static void startPublish(FragmentActivity activity) {
        PublishPresenter.showMainPublish(activity);
    }

    public static void openPublish(FragmentActivity activity) {
        PublishPresenter.showMainPublish(activity);
    }

    public static void startPublish(FragmentActivity activity, DataGroup group) {
        PublishPresenter.showGroupPublish(activity, group);
    }

    /**
     * Both the group and the party are passed on, so the party panel also receives its group.
     */
    public static void startPublish(FragmentActivity activity, DataGroup group, DataPartyInfo party) {
        PublishPresenter.showPartyPublish(activity, group, party);
    }
}
