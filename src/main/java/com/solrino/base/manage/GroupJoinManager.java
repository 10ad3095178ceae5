/*
 * checkJoin asks the server which of the given groups the user has not joined. If none are left,
 * the callback passes at once; otherwise a dialog lists their names, and its confirm button
 * submits all those ids in one request and then passes. The callback is called only on those two
 * successful paths. The two callback interfaces use default methods so a page can implement
 * whichever name it uses.
 */
package com.solrino.base.manage;

import android.content.Context;
import android.view.View;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;

import java.util.List;

/**
 * Before a work is published to groups, makes sure the user is in them: groups not joined yet are
 * named in a dialog, and confirming joins them all and goes on.
 */
public final class GroupJoinManager {

    private GroupJoinManager() {
    }

    /** groupIds: the groups' ids joined by commas. */
    public static void checkJoin(final String groupIds, final String page, final Context context,
                                 final CheckCallback callback) {
        NetworkManager.getInstance().checkGroupJoin(page, groupIds, new ResponseCallback<ResponseNotJoinGroupList>() {
            @Override
            public void completed(ResponseNotJoinGroupList response) {
                // A null list and an empty list both mean every group is already joined.
                List<DataGroup> notJoined = response.getData();
                if (notJoined == null || notJoined.isEmpty()) {
                    callback.onPassed();
                } else {
                    askToJoin(notJoined, page, context, callback);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private static void askToJoin(final List<DataGroup> groups, final String page, Context context,
                                  final CheckCallback callback) {
        // Names are joined with a comma and space for the dialog, and ids with a bare comma for
        // the request. For example, groups 5 Art and 9 Music give "Art, Music" and "5,9".
        StringBuilder names = new StringBuilder();
        final StringBuilder ids = new StringBuilder();
        for (DataGroup group : groups) {
            if (names.length() > 0) {
                names.append(", ");
                ids.append(",");
            }
            names.append(group.getName());
            ids.append(group.getId());
        }
        // The joined names fill the placeholder in the group_join_before_publish string.
        new CommonDialog(context)
                .hideTitle()
                .setContent(context.getString(R.string.group_join_before_publish, names))
                .setConfirmText(R.string.group_join_and_publish)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Joins only the groups the server listed as not joined, not the whole
                        // groupIds list, and passes once the server answers with success.
                        NetworkManager.getInstance().submitGuideGroup(page, ids.toString(),
                                new ResponseCallback<ResponseNoData>() {
                                    @Override
                                    public void completed(ResponseNoData response) {
                                        callback.onPassed();
                                    }

                                    @Override
                                    public void failure(Throwable error) {
                                    }
                                });
                    }
                })
                .show();
    }

    /** checkJoin under the name the audio publish page calls. */
    public static void checkJoinGroup(String groupIds, String page, Context context, JoinCheckCallback callback) {
        // A JoinCheckCallback is a CheckCallback, so it is passed on as it is, and its onPass is
        // reached through onPassed.
        checkJoin(groupIds, page, context, callback);
    }

    /** The callback under the name the audio publish page gives: passing is onPass. */
    public interface JoinCheckCallback extends CheckCallback {
        /**
         * This is the only abstract method, so a page can supply this callback as a lambda.
         */
        void onPass();

        @Override
        default void onPassed() {
            onPass();
        }
    }

    /** Told when the user is in every group; pages name it onPassed or onCheckPassed. */
    public interface CheckCallback {
        /**
         * checkJoin calls onPassed, which by default goes on to onCheckPassed, so a page may
         * override either one. Overriding neither does nothing.
         */
        default void onPassed() {
            onCheckPassed();
        }

        default void onCheckPassed() {
        }
    }
}
