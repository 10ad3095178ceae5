/*
 * Hosts a comment fragment and reports comment and like counts back to the activity that launched
 * it for a result. The static start methods pack ids, title and an extras bundle into the Intent;
 * onCreate reads pageType, lets CommentFragmentFactory pick the fragment and places it in the
 * container. The fragment then calls finishWithCounts or saveResult, which store the values and
 * set a RESULT_OK result Intent under the public key constants. Custom fragment animations travel
 * through static fields that startWithGroupAnim writes and a later onCreate reads.
 */
package com.solrino.group.comment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.group.R;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {
    /**
     * Result extra keys; setResultIntent writes under these names, so callers must read the result
     * Intent with the same constants.
     */
    public static final String commentListKey = "comment_list";
    public static final String commentCountKey = "comment_count";
    public static final String likedCountKey = "liked_count";
    public static final String isLikedKey = "isliked";

    private int commentCount;
    private int likedCount;
    private boolean isLiked;
    private ArrayList<DataComment> commentList;

    /**
     * Static, so the values written by startWithGroupAnim are visible to the new instance's
     * onCreate; they are shared by every CommentActivity in the process.
     */
    private static int enterAnim, exitAnim;
    private static boolean customAnimSet;
    /**
     * Kept so onKeyDown can offer back presses to the fragment first; stays null when the factory
     * returns no fragment.
     */
    private BaseMVPCommentFragment fragment;

    /**
     * Starts for a result with requestCode; the caller's extras bundle is changed in place,
     * gaining FROM_TYPE_KEY and pageType, so it must not be null.
     */
    public static void start(Activity activity, int pageType,
                             long dataId, long roomId,
                             int roomType, long topicId,
                             int topicType, int dataType,
                             String title, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        Bundle bundle = CommentFragmentFactory.buildArguments(dataId,
                roomId,
                roomType,
                topicId,
                topicType,
                dataType,
                title);
        extras.putInt("FROM_TYPE_KEY", 9);
        extras.putInt("pageType", pageType);
        // The caller's extras travel as one nested bundle under extraData inside the fragment
        // arguments.
        bundle.putBundle("extraData", extras);
        // Only activities implementing PageIdProvider pass a source page id; otherwise
        // key_source_page is absent from the arguments.
        if (activity instanceof PageIdProvider) {
            bundle.putString("key_source_page", ((PageIdProvider) activity).getUxaPageId());
        }
        // The fragment arguments become the Intent's top-level extras next to pageType, and
        // onCreate hands that whole bundle back to the factory.
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as startWithGroupAnim with custom animations switched off: useAnim false and
     * both animation ids 0.
     */
    public static void startWithGroup(Activity activity, DataGroup group, int pageType,
                                      long dataId, long roomId,
                                      int roomType, long topicId,
                                      int topicType, int dataType,
                                      String title, int requestCode, Bundle extras) {
        startWithGroupAnim(activity, group, pageType, dataId, roomId, roomType, topicId, topicType, dataType, title, requestCode, extras, false, 0, 0);

    }

    /**
     * Differs from start only by adding the group as a Serializable under groupInfo and by
     * optionally recording custom animations.
     */
    public static void startWithGroupAnim(Activity activity, DataGroup group, int pageType,
                                          long dataId, long roomId,
                                          int roomType, long topicId,
                                          int topicType, int dataType,
                                          String title, int requestCode, Bundle extras,
                                          boolean useAnim, int enterAnim, int exitAnim) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        Bundle bundle = CommentFragmentFactory.buildArguments(dataId,
                roomId,
                roomType,
                topicId,
                topicType,
                dataType,
                title);
        extras.putInt("FROM_TYPE_KEY", 9);
        extras.putInt("pageType", pageType);
        bundle.putBundle("extraData", extras);
        bundle.putSerializable("groupInfo", group);
        if (activity instanceof PageIdProvider) {
            bundle.putString("key_source_page", ((PageIdProvider) activity).getUxaPageId());
        }
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
        // The static fields are written after the launch request; the new instance's onCreate
        // reads them to choose the transaction.
        if (useAnim) {
            customAnimSet = true;
            CommentActivity.enterAnim = enterAnim;
            CommentActivity.exitAnim = exitAnim;
        }
    }

    /**
     * Unlike start and startWithGroupAnim, extras is stored exactly as given, without
     * FROM_TYPE_KEY or pageType written into it.
     */
    public static void startWithAnim(Activity activity, int pageType,
                                     long dataId, long roomId,
                                     int roomType, long topicId,
                                     int topicType, int dataType,
                                     String title, int requestCode, Bundle extras,
                                     boolean useAnim, int enterAnim, int exitAnim
    ) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        Bundle bundle = CommentFragmentFactory.buildArguments(dataId,
                roomId,
                roomType,
                topicId,
                topicType,
                dataType,
                title);
        bundle.putBundle("extraData", extras);
        if (activity instanceof PageIdProvider) {
            bundle.putString("key_source_page", ((PageIdProvider) activity).getUxaPageId());
        }
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();

        // -1 when the launcher set no pageType; the value goes to the factory unchanged.
        int pageType = intent.getIntExtra("pageType", -1);

        // Every page type except 2 gets a translucent status bar on API levels above KITKAT_WATCH
        // and a hidden platform action bar; page type 2 keeps both as they are.
        if (pageType != 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        fragment = CommentFragmentFactory.createFragment(pageType, bundle);
        // When the factory has no fragment for this page type the container stays empty and the
        // activity remains open.
        if (fragment == null) {
            return;
        }
        // setCustomAnimations applies enterAnim and exitAnim to this replace; the two zeros leave
        // the pop animations unset.
        if (customAnimSet) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(enterAnim, exitAnim, 0, 0)
                    .replace(R.id.rl, fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rl, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Result without a comment list, so the list extra is written as null.
     */
    public void finishWithCounts(int commentCount, int likedCount, boolean isLiked) {
        saveResult(commentCount, likedCount, isLiked, null);
    }

    /**
     * Each call overwrites the stored values and the pending result; the last call before the
     * activity finishes decides what the caller receives.
     */
    public void saveResult(int commentCount, int likedCount, boolean isLiked, ArrayList<DataComment> commentList) {
        this.commentCount = commentCount;
        this.likedCount = likedCount;
        this.isLiked = isLiked;
        this.commentList = commentList;
        setResultIntent();
    }

    /**
     * setResult only records the result; the caller gets it in onActivityResult once this activity
     * finishes.
     */
    private void setResultIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(commentCountKey, commentCount);
        bundle.putInt(likedCountKey, likedCount);
        bundle.putBoolean(isLikedKey, isLiked);
        bundle.putSerializable(commentListKey, commentList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back presses go to the fragment first; the default key handling runs only when
     * onBackKeyPressed returns false or no fragment exists.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragment != null && fragment.onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
