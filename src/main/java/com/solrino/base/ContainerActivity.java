/*
 * Hosts any fragment full screen in one generic activity. buildIntent packs the fragment's class
 * name and optional arguments, and onCreate rebuilds the fragment from them into the content view.
 * Every start and launch method ends in buildIntent; they differ only in whether a result is asked
 * for. After creation the activity forwards activity results, back presses and its page name to
 * that one fragment, held in the fragment field.
 */
package com.solrino.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Shows one fragment full screen: the fragment's class name and arguments come in the intent.
 */
public class ContainerActivity extends BaseActivity {

    public static final String KEY_FRAGMENT_CLASS_NAME = "fragment_class_name";
    public static final String KEY_FRAGMENT_DATA = "fragment_data";

    /**
     * Set once in onCreate, either found again after recreation or newly built. It stays null only
     * when the intent had no class name, and then the activity finishes.
     */
    private Fragment fragment;

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The class travels by name, so it must be one the fragment factory can instantiate from
        // that name, which needs a public no-argument constructor.
        intent.putExtra(KEY_FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(KEY_FRAGMENT_DATA, args);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(buildIntent(context, fragmentClass, args));
    }

    /**
     * start and launch are both startFragment under other names.
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragment(context, fragmentClass, args);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragment(context, fragmentClass, args);
    }

    /** Opens the fragment for a result when the context is an activity, else just opens it. */
    public static void startFragmentForResult(Context context, Class<? extends Fragment> fragmentClass,
                                              Bundle args, int requestCode) {
        Intent intent = buildIntent(context, fragmentClass, args);
        // Only an activity can receive a result, so from any other context the request code is
        // dropped and the fragment opens as a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startForResult(Context context, Class<? extends Fragment> fragmentClass,
                                      Bundle args, int requestCode) {
        startFragmentForResult(context, fragmentClass, args, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation the fragment manager has already restored the fragment into the
            // content view, so it is looked up here instead of a second copy being added.
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (fragment == null) {
            String className = getIntent().getStringExtra(KEY_FRAGMENT_CLASS_NAME);
            // An intent without a class name ends the activity before anything is shown.
            if (className == null) {
                finish();
                return;
            }
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), className);
            // With no args given to buildIntent the extra is absent, so the fragment gets null
            // arguments rather than an empty bundle.
            fragment.setArguments(getIntent().getBundleExtra(KEY_FRAGMENT_DATA));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // The hosted fragment sees every result this activity receives, including those for
            // startFragmentForResult calls made with this activity as the context.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is asked first: if its onBackKeyPressed returns true the press ends there.
        // A fragment that is not a BaseFragment never sees it.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackKeyPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        // Names the page after the hosted fragment, falling back to the activity's own name when
        // the fragment is null or not a BaseView.
        return fragment instanceof BaseView ? ((BaseView) fragment).getPageName() : super.getPageName();
    }
}
