/*
 * Hosts a comment fragment chosen by pageType and hands counts back to the caller as an activity
 * result. The static starters build the Intent from CommentBundleFactory.createBundle plus extra
 * keys and start it for a result. onCreate reads pageType, gets the fragment from
 * CommentBundleFactory.createFragment and places it in R.id.rl. The hosted fragment calls
 * setResultCounts or setResultWithComments to set the result Intent. The static animation fields
 * carry values from startCommentWithGroupAnimation to onCreate. The back key is offered to the
 * fragment first.
 */
package com.solrino.kilanovel.comment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

/**
 * 通用评论Activity。
 */
public class CommentActivity extends BaseActivity {

    /**
     * Keys of the result bundle built in returnResult, under which the caller reads the comment
     * count, like count, liked flag and comment list.
     */
    public static final String COMMENT_COUNT_KEY = "comment_count";
    public static final String LIKED_COUNT_KEY = "liked_count";
    public static final String IS_LIKED_KEY = "isliked";
    public static final String COMMENT_LIST_KEY = "comment_list";
    /**
     * Static, so a value set by a starter method is visible to the onCreate of the activity it
     * launches.
     */
    private static boolean useCustomAnimation = false;//自定义动画
    private static int animEnter = 0;
    private static int animExit = 0;

    /**
     * Kept so that onKeyDown can offer the back key to it.
     */
    private BaseFragment fragment;
    /**
     * These four fields hold the last values passed to setResultWithComments and are copied into
     * every result Intent.
     */
    private int commentCount;
    private int likedCount;
    private boolean liked;
    private ArrayList<DataComment> comments;

    /**
     * 带群组信息打开评论页，可设置自定义进入动画
     *
     * @param context         context
     * @param groupInfo       群组信息
     * @param pageType        评论页type
     * @param objectId        对象ID
     * @param userId          objectId对应关联的作者UserId
     * @param objectType      评论大类
     * @param insetId         插入评论ID
     * @param chapterOrder    章节序号
     * @param sortType        排序类型
     * @param title           title
     * @param requestCode     requestCode
     * @param extraData       额外参数
     * @param needAnimation   是否需要自定义的动画
     * @param enterAnimResId  进入动画的资源
     * @param exitAnimResId   退出动画的资源
     * @param from            从哪里来;
     */
    public static void startCommentWithGroupAnimation(Activity context, DataGroup groupInfo, int pageType,
                                                      long objectId, long userId, int objectType, long insetId, int chapterOrder,
                                                      int sortType, String title, int requestCode, Bundle extraData,
                                                      boolean needAnimation, int enterAnimResId, int exitAnimResId, String from) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("pageType", pageType);

        Bundle data = CommentBundleFactory.createBundle(objectId, userId, objectType, insetId,
                chapterOrder, sortType,
                title);
        // extraData must not be null. The caller's own bundle is changed to carry FROM_TYPE_KEY 9
        // and the pageType before it is nested under "extraData".
        extraData.putInt("FROM_TYPE_KEY", 9);
        extraData.putInt("pageType", pageType);
        data.putBundle("extraData", extraData);
        // The group info travels as a Serializable, next to the keys from createBundle.
        data.putSerializable("groupInfo", groupInfo);
        data.putString("key_source_page", from);
        intent.putExtras(data);

        // Because the activity is started for a result, whatever returnResult sets reaches the
        // caller's onActivityResult with this requestCode.
        context.startActivityForResult(intent, requestCode);

        // onCreate of the new activity runs later on the main thread, so these values are in place
        // when it reads them.
        if (needAnimation) {
            useCustomAnimation = true;
            animEnter = enterAnimResId;
            animExit = exitAnimResId;
        }
    }

    /**
     * 根据pageType打开评论页
     *
     * @param context      context
     * @param pageType     评论页type
     * @param objectId     对象ID
     * @param userId       objectId对应关联的作者UserId
     * @param objectType   评论大类
     * @param insetId      插入评论ID
     * @param chapterOrder 章节序号
     * @param sortType     排序类型
     * @param title        title
     * @param requestCode  requestCode
     * @param extraData    额外参数
     * @param from         从哪里来;
     */
    public static void startCommentByPageType(Activity context, int pageType,
                                              long objectId, long userId, int objectType, long insetId, int chapterOrder,
                                              int sortType, String title, int requestCode, Bundle extraData, String from) {
        // Same as the group variant, but with no groupInfo and no animation.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("pageType", pageType);

        Bundle data = CommentBundleFactory.createBundle(objectId, userId, objectType, insetId,
                chapterOrder, sortType,
                title);
        // Same mutation of the caller's extraData as in startCommentWithGroupAnimation.
        extraData.putInt("FROM_TYPE_KEY", 9);
        extraData.putInt("pageType", pageType);
        data.putBundle("extraData", extraData);
        data.putString("key_source_page", from);
        intent.putExtras(data);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据pageType打开评论页，动画参数不生效
     *
     * @param context         context
     * @param pageType        评论页type
     * @param objectId        对象ID
     * @param userId          objectId对应关联的作者UserId
     * @param objectType      评论大类
     * @param insetId         插入评论ID
     * @param chapterOrder    章节序号
     * @param sortType        排序类型
     * @param title           title
     * @param requestCode     requestCode
     * @param extraData       额外参数
     * @param from            从哪里来;
     */
    public static void startCommentWithAnimation(Activity context, int pageType,
                                                 long objectId, long userId, int objectType, long insetId, int chapterOrder,
                                                 int sortType, String title, int requestCode, Bundle extraData,
                                                 boolean needAnimation, int enterAnimResId, int exitAnimResId, String from) {
        // Unlike the other starters, extraData is nested unchanged, without FROM_TYPE_KEY or
        // pageType, and needAnimation, enterAnimResId and exitAnimResId are not read.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("pageType", pageType);

        Bundle data = CommentBundleFactory.createBundle(objectId, userId, objectType, insetId,
                chapterOrder, sortType,
                title);
        data.putBundle("extraData", extraData);
        data.putString("key_source_page", from);
        intent.putExtras(data);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 带群组信息打开评论页，不使用自定义动画
     *
     * @param context     activity
     * @param groupInfo   群组信息
     * @param requestCode REQUEST code
     * @param extraData   extra data
     * @param from        from string
     */
    public static void startCommentWithGroup(Activity context, DataGroup groupInfo, int pageType,
                                             long objectId, long userId, int objectType, long insetId, int chapterOrder,
                                             int sortType, String title, int requestCode, Bundle extraData, String from) {
        // Passes needAnimation false, so the static animation fields are left as they were.
        startCommentWithGroupAnimation(context, groupInfo, pageType, objectId, userId, objectType, insetId,
                chapterOrder, sortType, title, requestCode, extraData, false, 0, 0, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // -1 when the Intent has no pageType.
        int pageType = intent.getIntExtra("pageType", -1);

        // Every pageType except 2 gets a translucent status bar and a hidden ActionBar; pageType 2
        // keeps the default window.
        if (pageType != 2) {
            // KITKAT_WATCH is API 20, so this applies from API 21 upward.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // 沉浸式状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // The framework ActionBar is null when the theme has none, hence the check.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

        }

        // If no fragment comes back for this pageType, the container stays empty.
        fragment = CommentBundleFactory.createFragment(pageType, data);
        if (fragment != null) {
            if (useCustomAnimation) {
                // The last two zeros give no pop animations. commitAllowingStateLoss avoids the
                // exception a plain commit throws after the state has been saved.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(animEnter, animExit, 0, 0).replace(R.id.rl, fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.rl, fragment).commitAllowingStateLoss();
            }
        }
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
     * @param commentCount  评论数
     * @param likedCount    点赞数
     * @param hasCommentNew 点赞状态
     */
    public void setResultCounts(int commentCount, int likedCount, boolean hasCommentNew) {
        // Same as setResultWithComments, with no comment list.
        setResultWithComments(commentCount, likedCount, hasCommentNew, null);
    }

    /**
     * @param commentCount  评论数
     * @param likedCount    点赞数
     * @param hasCommentNew 点赞状态
     * @param data          评论列表
     */
    public void setResultWithComments(int commentCount, int likedCount, boolean hasCommentNew, @Nullable ArrayList<DataComment> data) {
        // Each call replaces the stored values and the result, so the last call before the
        // activity finishes is what the caller receives.
        this.commentCount = commentCount;
        this.likedCount = likedCount;
        this.liked = hasCommentNew;
        this.comments = data;
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt(COMMENT_COUNT_KEY, commentCount);
        b.putInt(LIKED_COUNT_KEY, likedCount);
        b.putBoolean(IS_LIKED_KEY, liked);
        // Stored as a Serializable ArrayList; it is null when setResultCounts was used.
        b.putSerializable(COMMENT_LIST_KEY, comments);
        intent.putExtras(b);
        // The result code is always RESULT_OK.
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, the event is consumed if the fragment handles it; otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragment != null && fragment.onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
