/*
 * Shows a stack of fragments in one container. onCreate adds the subclass's initial fragment
 * without a back stack entry. switchFragment places each later fragment on top with slide
 * animations and a back stack entry, and handleBack pops one level or closes the activity when
 * none are left. The activity listens to its own back stack, so onBackToFirstFragment runs each
 * time the stack empties again. Closing through finish plays a slide-to-bottom exit.
 */
package com.solrino.novel.write.story;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.novel.R;

/**
 * <p>
 * 实现对话列素材,设置面板切换,效果的activity基类，该类只负责管理
 * </p>
 */

public abstract class BaseSwitchDialogActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    public FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_switch_dialog);

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A subclass may return null to start with an empty container. The initial fragment gets
        // no back stack entry, so it is never popped, and a back stack count of 0 means it is the
        // only one showing.
        if (getInitialFragment() != null) {
            transaction.add(R.id.container,
                    getInitialFragment(),
                    getInitialFragment().getPageName());
            transaction.commit();
        }
    }

    protected abstract BaseFragment getInitialFragment();

    public void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction
                .setCustomAnimations(R.anim.anim_transition_switch_dialog_right_in,
                        R.anim.anim_transition_switch_dialog_left_out,
                        R.anim.anim_transition_switch_dialog_left_in,
                        R.anim.anim_transition_switch_dialog_right_out);
        // add, not replace, keeps earlier fragments in the container underneath. The back stack
        // entry lets a pop run the two reverse animations.
        transaction.add(R.id.container, fragment, fragment.getPageName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void handleBack() {
        // At count 0 only the initial fragment is left, so back closes the activity instead of
        // popping.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finishActivity();
        } else {
            fragmentManager.popBackStack();
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.online_bottom_silent, R.anim.online_bottom_out);
    }

    @Override
    public void onBackStackChanged() {
        // Count 0 means every fragment added by switchFragment has been popped.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {
            onBackToFirstFragment();
        }
    }

    /**
     * Called when the back stack returns to the initial fragment.
     */
    public void onBackToFirstFragment() {
    }

}
