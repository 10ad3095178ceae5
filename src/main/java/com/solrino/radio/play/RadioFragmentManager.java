/*
 * Removes player fragments by tag from an activity and keeps a list of tags whose fragments are to
 * be removed later. One instance is shared through holder-class initialization.
 * hideFragmentAndRemember, removeFragment and addPendingTag add tags to the list, each tag once.
 * hidePendingFragments removes every listed fragment from the given activity and empties the list.
 */
package com.solrino.radio.play;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class RadioFragmentManager {

    public static final String TAG_RADIO_DETAILS = "tag_radio_details";
    public static final String TAG_COMMENT_FRAGMENT = "tag_comment_fragment";
    public static final String TAG_MORE_ACTION_FRAGMENT = "tag_more_action_fragment";
    public static final String TAG_AUDIO_QUALITY_FRAGMENT = "tag_audio_quality_fragment";
    public static final String TAG_DOWNLOAD_FRAGMENT = "tag_download_fragment";
    public static final String TAG_TIME_SELECTED_FRAGMENT = "tag_time_selected_fragment";
    public static final String TAG_RADIO_PLAY_LIST = "tag_radio_play_list";
    public static final String TAG_RADIO_VIP = "tag_radio_vip";
    public static final String TAG_RADIO_PAY = "tag_radio_pay";

    /**
     * Tags waiting for hidePendingFragments; null after clearPendingTags until addPendingTag makes
     * a new list.
     */
    private List<String> pendingTags;

    private RadioFragmentManager() {
        pendingTags = new ArrayList<>();
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization creates
     * the instance exactly once.
     */
    private static class InstanceHolder {
        private static RadioFragmentManager INSTANCE = new RadioFragmentManager();
    }

    public static RadioFragmentManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The fragment is removed, not just hidden. commitAllowingStateLoss lets this run after the
     * activity saved its state, though the change may then be lost on restore. An unknown tag
     * commits nothing.
     */
    public void hideFragment(FragmentActivity activity, String tag) {
        if (activity == null || tag == null) {
            return;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the fragment now and records its tag so hidePendingFragments handles it later; the
     * manager is returned for callers to reuse.
     */
    public FragmentManager hideFragmentAndRemember(FragmentActivity activity, String tag) {
        if (activity == null || tag == null) {
            return null;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        addPendingTag(tag);
        return supportFragmentManager;
    }

    /**
     * Removes nothing itself: it records the tag for hidePendingFragments and reports whether a
     * fragment with that tag exists now.
     */
    public boolean removeFragment(FragmentActivity activity, String tag) {
        boolean isRemove = false;
        if (activity == null || tag == null) {
            return isRemove;
        }
        isRemove = false;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        addPendingTag(tag);
        if (fragment != null) {
            isRemove = true;
        }
        return isRemove;
    }

    public Fragment findFragment(FragmentActivity activity, String tag) {
        if (activity == null || tag == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The list is cleared after the loop even when the activity is null, because hideFragment then
     * just returns.
     */
    public void hidePendingFragments(FragmentActivity activity) {
        if (pendingTags != null && pendingTags.size() > 0) {
            for (String tag : pendingTags) {
                if (!TextUtils.isEmpty(tag)) {
                    hideFragment(activity, tag);
                }
            }
            pendingTags.clear();
        }
    }

    public void addPendingTag(String tag) {
        if (pendingTags == null) {
            pendingTags = new ArrayList<>();
        }
        // A tag already in the list is not added again.
        if (tag != null && !pendingTags.contains(tag)) {
            pendingTags.add(tag);
        }
    }

    public void removePendingTag(String tag) {
        if (tag != null && pendingTags != null) {
            pendingTags.remove(tag);
        }
    }

    public void clearPendingTags() {
        if (pendingTags != null) {
            pendingTags.clear();
            pendingTags = null;
        }
    }

}
