/*
 * Shows the big gift card dialog for one gift id through the activity's fragment manager,
 * replacing any earlier dialog stored under the same tag.
 */
package com.solrino.base.gift.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.gift.GiftBigCardDialogFragment;
import com.solrino.gsylibrarysource.utils.ActivityUtils;

public class GiftBigCardShower {

    /**
     * Does nothing when the activity is null or no longer alive. Removing the old dialog and
     * adding the new one happen in one transaction. commitAllowingStateLoss lets the commit run
     * after state is saved, but the change may then be lost on restore.
     */
    public static void showGiftBigCard(FragmentActivity fragmentActivity, long goodId) {
        if (null != fragmentActivity && ActivityUtils.isActivityAlive(fragmentActivity)) {

            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            if (null != fm) {
                final FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("GiftBigCardDialogFragment");
                if (null != prev) {
                    ft.remove(prev);
                }
                GiftBigCardDialogFragment fragment = GiftBigCardDialogFragment.newInstance(goodId);
                ft.add(fragment, "GiftBigCardDialogFragment");
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Alias of showGiftBigCard.
     */
    public static void show(FragmentActivity fragmentActivity, long goodId) {
        showGiftBigCard(fragmentActivity, goodId);
    }
}
