/*
 * Opens the grab-music dialogs on an activity's fragment manager and turns raw player records into
 * the sorted, ranked rows that the result dialog shows. showMusicList and showGrabResult each
 * remove any fragment already attached under their tag, then add a new one in the same
 * transaction. showGrabResult passes the room info, the role and the converted results as Bundle
 * arguments. GrabMusicResultFragment reads these back in onCreate under the same keys.
 * toGrabResults computes each player's success rate and rank through calculateRank, then orders
 * the list best first.
 */
package com.solrino.room.grabmusic;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.app.ServiceHub;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.listener.GiftPanelListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 猜卡游戏的 manager class
 */
public class GrabMusicManager {

    /**
     * Tag under which the music list dialog is added and later looked up for removal.
     */
    public static final String MUSIC_LIST_TAG = "grab_music_list";

    public static final String RESULT_TAG = "grab_music_result";

    /**
     * Shows the music list dialog and hands it the room presenter through its constructor; does
     * nothing when context is null.
     */
    public static void showMusicList(FragmentActivity context, LiveRoomPresenter liveRoomPresenter) {
        if (context != null) {
            FragmentManager supportFragmentManager = context.getSupportFragmentManager();
            FragmentTransaction fragmentManager = supportFragmentManager.beginTransaction();
            Fragment fragment = supportFragmentManager.findFragmentByTag(MUSIC_LIST_TAG);
            // Removing the old instance in the same transaction as the add means repeated calls
            // replace the dialog instead of stacking copies.
            if (fragment != null) {
                fragmentManager.remove(fragment);
            }
            MusicListDialogFragment musicListDialogFragment = new MusicListDialogFragment(liveRoomPresenter);
            fragmentManager.add(musicListDialogFragment, MUSIC_LIST_TAG);
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // at the cost that the change may not survive a state restore.
            fragmentManager.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the result dialog only when there is at least one player; a null or empty list leaves
     * the screen unchanged.
     */
    public static void showGrabResult(FragmentActivity context, DataLiveRoomInfo roomInfo,
            List<DataMusicEncounter.Player> resultList,int role, GiftPanelListener actionListener) {
        if (context != null && resultList != null && resultList.size() != 0) {
            FragmentManager supportFragmentManager = context.getSupportFragmentManager();
            FragmentTransaction fragmentManager = supportFragmentManager.beginTransaction();
            Fragment fragment = supportFragmentManager.findFragmentByTag(RESULT_TAG);
            if (fragment != null) {
                fragmentManager.remove(fragment);
            }
            GrabMusicResultFragment resultFragment = new GrabMusicResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("roomInfo", roomInfo);
            // The converted list is an ArrayList, so it can go into the Bundle as a Serializable;
            // the key must match what GrabMusicResultFragment reads.
            bundle.putSerializable("grabResultList", toGrabResults(resultList));
            bundle.putInt("role",role);
            // The listener is set on the instance rather than through arguments, so a fragment
            // recreated by the system comes back without it.
            resultFragment.setActionListener(actionListener);
            resultFragment.setArguments(bundle);
            fragmentManager.add(resultFragment, RESULT_TAG);
            fragmentManager.commitAllowingStateLoss();
        }
    }

    private static ArrayList<DataMusicEncounter.GrabResult> toGrabResults(
            List<DataMusicEncounter.Player> resultList) {
        ArrayList<DataMusicEncounter.GrabResult> grabResults = new ArrayList<>();
        if (resultList != null && resultList.size() != 0) {
            for (DataMusicEncounter.Player player : resultList) {
                Log.e("GrabMusicManager", "convert: "+player);
                DataMusicEncounter.GrabResult grabResult = new DataMusicEncounter.GrabResult();
                grabResult.setNickName(player.nickName);
                // The avatar URL is the account service's base URL plus uid and .png, with the
                // current time as a query value, so URLs built at different moments differ.
                grabResult.setHeadUrl(
                        ServiceHub.getInstance().getAccountService().getAvatarBaseUrl() + player.uid + ".png?t="
                                + System.currentTimeMillis());
                grabResult.setGrabTimes(player.grabTimes);
                // Guards the division, so a player with zero grabs gets rate 0 rather than NaN or
                // Infinity; for example, 3 successes out of 4 grabs gives 0.75.
                if (player.grabTimes <= 0) {
                    grabResult.setGrabSuccessRate(0);
                } else {
                    grabResult.setGrabSuccessRate((double) player.successTimes / (double) player.grabTimes);
                }
                grabResult.setScore(player.score);

                // Rank is computed from the rate just stored, so this must come after
                // setGrabSuccessRate.
                grabResult.setRank(calculateRank(player.score, grabResult.getGrabSuccessRate()));

                grabResults.add(grabResult);
            }

            DataMusicEncounter.GrabResult[] grabResultArray = new DataMusicEncounter.GrabResult[grabResults.size()];
            grabResults.toArray(grabResultArray);
            // Sorts best first: higher score, then higher success rate, then more grabs. Example:
            // comparing a score of 5 with a score of 3 gives scoreDiff 3 - 5 = -2, which places
            // the 5 first.
            Arrays.sort(grabResultArray, new Comparator() {
                @Override public int compare(Object o1, Object o2) {
                    return compareResults((DataMusicEncounter.GrabResult) o1, (DataMusicEncounter.GrabResult) o2);
                }

                public int compareResults(DataMusicEncounter.GrabResult o1, DataMusicEncounter.GrabResult o2) {
                    int scoreDiff = o2.getScore() - o1.getScore();
                    double rateDiff = o2.getGrabSuccessRate() - o1.getGrabSuccessRate();
                    int timesDiff = o2.getGrabTimes() - o1.getGrabTimes();
                    if (scoreDiff == 0) {
                        if (rateDiff == 0) {
                            return timesDiff;
                        }
                        // Rates are doubles, so the difference is reduced to its sign; casting a
                        // small difference such as 0.25 to int would give 0 and report a tie.
                        return (rateDiff > 0) ? 1 : -1;
                    }
                    return scoreDiff;
                }
            });
            // Copies the sorted array back into a fresh ArrayList, which is what the caller
            // serializes.
            grabResults = new ArrayList<>(Arrays.asList(grabResultArray));
        }
        return grabResults;
    }

    /**
     * Maps score and rate to a rank from 0 to 3, which the result fragment uses as an index into
     * its rank icons. Examples: score 3 with rate 0.6 gives 3; score 3 with 0.5 gives 2; score 2
     * with 0.75 gives 2; score 1 with 0.5 gives 1; a score of 0 or below gives 0.
     */
    private static int calculateRank(int score, double successRate) {
        if (score >= 3 && successRate > 0.5) {
            return 3;
        }
        if (score >= 3 && successRate <= 0.5) {
            return 2;
        }
        if (score >= 1 && score <= 2 && successRate > 0.5) {
            return 2;
        }
        if (score > 0 && score <= 2 && successRate <= 0.5) {
            return 1;
        }
        return 0;
    }
}
