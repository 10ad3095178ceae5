/*
 * Static entry points that show the main, group or party publish dialog from a FragmentActivity.
 * Each one builds its fragment and calls showFragment. That method asks PublishGuard whether to
 * block, then replaces any earlier dialog held under the same fragment tag. The group and party
 * variants also record a DataTag built from the group in PublishTagManager, together with the host
 * activity's class name.
 */
package com.solrino.kilanovel.tabhome.publish;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.log.Logger;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.dialog.PublishGuard;
import com.solrino.group.publish.GroupPublishFragment;
import com.solrino.kilanovel.tabhome.publish.home.MainPublishFragment;

public class PublishPresenter extends BasePresenter {

    private static final String FRAGMENT_TAG = "PublishProductPresenter";

    private static void showFragment(FragmentActivity activity, BaseMVPDialogFragment baseFragment) {
        // When the guard returns true, no dialog is added.
        if (PublishGuard.checkAutoPayAndBlock(activity, null)) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction mTransaction = manager.beginTransaction();
        // Removing the previous dialog with this tag in the same transaction keeps at most one
        // publish dialog attached, even after repeated taps.
        Fragment prev = manager.findFragmentByTag(FRAGMENT_TAG);
        if (null != prev) {
            mTransaction.remove(prev);
        }
        mTransaction.add(baseFragment, FRAGMENT_TAG);
        // Allows the commit after the activity has saved its state instead of throwing; such a
        // commit can be lost if the activity is later restored.
        mTransaction.commitAllowingStateLoss();
    }

    public static void showMainPublish(FragmentActivity activity) {
        MainPublishFragment fragment = new MainPublishFragment();
        showFragment(activity, fragment);
    }

    public static void showGroupPublish(FragmentActivity activity, DataGroup dataGroup) {
        if (null == dataGroup) {
            return;
        }
        int groupId = dataGroup.getId();
        boolean isJoinGroup = dataGroup.isJoinGroup();
        // The create-chat option is the negation of levelIsOne, and isLeader is an int flag
        // treated as true only when it equals 1.
        boolean showCreateChat = !dataGroup.levelIsOne();
        int isLeader = dataGroup.getIsLeader();
        Logger.log(FRAGMENT_TAG, "group publisher groupId = " + groupId +
                " / isLeader = " + isLeader +
                " / isJoinGroup = " + isJoinGroup +
                " / showCreateChat = " + showCreateChat);

        GroupPublishFragment fragment = GroupPublishFragment.newInstance(groupId, isJoinGroup, showCreateChat, isLeader == 1);
        showFragment(activity, fragment);
        // The tag is recorded after showFragment returns, which has no return value, so this runs
        // whether or not the guard blocked the dialog.
        PublishTagManager.getInstance().setGroupTag(buildTag(dataGroup), activity.getClass().getName());
    }

    public static void showPartyPublish(FragmentActivity activity, DataGroup dataGroup, DataPartyInfo dataPartyInfo) {
        if (null == dataPartyInfo) {
            return;
        }
        PartyPublishFragment fragment = PartyPublishFragment.newInstance(dataPartyInfo);
        showFragment(activity, fragment);
        // dataGroup may be null here, because only dataPartyInfo is checked, and buildTag then
        // passes a null tag.
        PublishTagManager.getInstance().setPartyTag(buildTag(dataGroup), dataPartyInfo.getId(), activity.getClass().getName());
    }

    /**
     * Copies only id, name and cover URL from the group into a new DataTag; returns null for a
     * null group.
     */
    private static DataTag buildTag(DataGroup dataGroup) {
        if (null != dataGroup) {
            DataTag dataTag = new DataTag();
            dataTag.setId(dataGroup.getId());
            dataTag.setName(dataGroup.getName());
            dataTag.setCoverPicUrl(dataGroup.getCoverPicUrl());
            return dataTag;
        } else {
            return null;
        }
    }
}
