/*
 * Builds "id:recommend-flag:probe" exposure strings for the rows a RecyclerView currently shows
 * and sends them in one batch through NetworkManager.reportExposure to the caller's url. Each
 * public method reads the first and last visible positions from its layout manager and shifts both
 * down by a fixed offset: 1 in most variants, 2 in reportLinearExposureShifted and none in
 * reportRecommendExposure. It then clamps the range to the data list and skips entries that are
 * null or carry no video. A request goes out only when at least one string was built. Nothing is
 * cached between calls.
 */
package com.solrino.kilanovel.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class VideoExposureUtil {
    private static final String TAG = "VideoExposureUtil";


    /**
     * Visible positions are shifted down by one before indexing dataList. For example, first 0,
     * last 4 and size 3 give begin 0 (since -1 clamps to 0) and end 3, which clamps to 2, so
     * indices 0 to 2 are reported.
     */
    public static void reportLinearExposure(String url, final LinearLayoutManager manager, final List<TimelineItemResp> dataList) {

        int size = dataList.size();

        if (size > 0) {
            int begin = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();

            // NO_POSITION (-1) from an empty layout also clamps to 0 here; begin is never clamped
            // to the top of the list.
            begin = begin - 1 < 0 ? 0 : begin - 1;
            end = end - 1 < 0 ? 0 : end - 1;
            // Only end is capped, so when begin lands past the last index (first 5, last 7, size 3
            // gives begin 4, end 2) the loop runs zero times and nothing is sent.
            end = end > size - 1 ? size - 1 : end;

            List<String> valueList = new ArrayList<>();

            for (int i = begin; i <= end; i++) {

                TimelineItemResp item = dataList.get(i);

                if (item == null)
                    continue;

                DataHomeVideoContent video = item.getVideoResp();
                if (video == null)
                    continue;

                // The third field is the literal 0 in this variant, where the other methods send
                // the video's getProbe().
                valueList.add(item.getVideoResId() + ":" + video.getIfRecommend() + ":" + 0);
            }

            if (valueList.size() != 0) {
                String[] resArray = valueList.toArray(new String[valueList.size()]);
                NetworkManager.getInstance().reportExposure(url, resArray, null);
            }
        }
    }

    /**
     * Same range arithmetic as reportLinearExposure, but over a BaseVideoData list. Entries that
     * are not TimelineItemResp, null ones included because instanceof is false for null, are
     * skipped.
     */
    public static void reportLinearExposureBase(String url, final LinearLayoutManager manager, final List<BaseVideoData> dataList) {

        int size = dataList.size();

        if (size > 0) {
            int begin = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();

            begin = begin - 1 < 0 ? 0 : begin - 1;
            end = end - 1 < 0 ? 0 : end - 1;
            end = end > size - 1 ? size - 1 : end;

            List<String> valueList = new ArrayList<>();

            for (int i = begin; i <= end; i++) {

                BaseVideoData item = dataList.get(i);

                if (!(item instanceof TimelineItemResp))
                    continue;

                TimelineItemResp itemResp = (TimelineItemResp) item;

                if (itemResp.getVideoResp() == null)
                    continue;

                valueList.add(itemResp.getVideoResId() + ":" + itemResp.getVideoResp().getIfRecommend() + ":" + itemResp.getVideoResp().getProbe());
            }

            if (valueList.size() != 0) {
                String[] resArray = valueList.toArray(new String[valueList.size()]);
                NetworkManager.getInstance().reportExposure(url, resArray, null);
            }
        }
    }

    /**
     * Identical to reportLinearExposure except that the third field is the video's probe value.
     */
    public static void reportLinearExposureProbe(
            String url,
            final LinearLayoutManager manager,
            final List<TimelineItemResp> dataList
    ) {
        int size = dataList.size();

        if (size > 0) {
            int begin = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();

            begin = begin - 1 < 0 ? 0 : begin - 1;
            end = end - 1 < 0 ? 0 : end - 1;
            end = end > size - 1 ? size - 1 : end;

            List<String> valueList = new ArrayList<>();

            for (int i = begin; i <= end; i++) {

                TimelineItemResp item = dataList.get(i);

                if (item == null) {
                    continue;
                }

                if (item.getVideoResp() == null) {
                    continue;
                }

                valueList.add(item.getVideoResId() + ":" + item.getVideoResp().getIfRecommend() + ":" + item.getVideoResp().getProbe());
            }

            if (valueList.size() != 0) {
                String[] resArray = valueList.toArray(new String[valueList.size()]);
                NetworkManager.getInstance().reportExposure(url, resArray, null);
            }
        }
    }

    /**
     * Shifts both visible positions down by two instead of one. For example, first 3 and last 6
     * give indices 1 to 4.
     */
    public static void reportLinearExposureShifted(String url, final LinearLayoutManager manager, final List<TimelineItemResp> dataList) {

        int size = dataList.size();

        if (size > 0) {
            int begin = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();

            begin = begin - 2 < 0 ? 0 : begin - 2;
            end = end - 2 < 0 ? 0 : end - 2;
            end = end > size - 1 ? size - 1 : end;

            List<String> valueList = new ArrayList<>();

            for (int i = begin; i <= end; i++) {

                TimelineItemResp item = dataList.get(i);

                if (item == null)
                    continue;

                DataHomeVideoContent video = item.getVideoResp();
                if (video == null)
                    continue;

                valueList.add(item.getVideoResId() + ":" + video.getIfRecommend() + ":" + video.getProbe());
            }

            if (valueList.size() != 0) {
                String[] resArray = valueList.toArray(new String[valueList.size()]);
                NetworkManager.getInstance().reportExposure(url, resArray, null);
            }
        }
    }

    /**
     * A staggered grid reports one first and one last position per span. Taking the smallest first
     * and the largest last gives a range that covers every column before the usual shift by one.
     */
    public static void reportStaggeredExposure(String url, final StaggeredGridLayoutManager manager, final List<TimelineItemResp> dataList) {

        int size = dataList.size();

        if (size > 0) {
            int[] firstPositions = manager.findFirstVisibleItemPositions((int[]) null);
            int[] lastPositions = manager.findLastVisibleItemPositions((int[]) null);

            // findMin or findMax return -1 for a null or empty array, which the clamping below
            // turns into 0.
            int begin = findMin(firstPositions);
            int end = findMax(lastPositions);

            begin = begin - 1 < 0 ? 0 : begin - 1;
            end = end - 1 < 0 ? 0 : end - 1;
            end = end > size - 1 ? size - 1 : end;

            List<String> valueList = new ArrayList<>();

            for (int i = begin; i <= end; i++) {

                TimelineItemResp item = dataList.get(i);

                if (item == null)
                    continue;

                if (item.getVideoResp() == null)
                    continue;

                valueList.add(item.getVideoResId() + ":" + item.getVideoResp().getIfRecommend() + ":" + item.getVideoResp().getProbe());
            }

            if (valueList.size() != 0) {
                String[] resArray = valueList.toArray(new String[valueList.size()]);
                NetworkManager.getInstance().reportExposure(url, resArray, null);
            }
        }
    }


    /**
     * Unlike the other variants, it tolerates a null manager or an empty list by logging and
     * returning, applies no offset, and reports video.getId() instead of the item's
     * getVideoResId(). Non-TimelineItemResp entries are skipped.
     */
    public static void reportRecommendExposure(String url, LinearLayoutManager manager, List<BaseData> dataList) {
        if (manager == null) {
            Logger.log(TAG, "doRecommendVideoExposure manager is null");
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            Logger.log(TAG, "doRecommendVideoExposure recommendData is empty");
            return;
        }

        int size = dataList.size();

        int begin = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();

        // Positions are used directly. For example, first 2 and last 9 with size 6 report indices
        // 2 to 5.
        begin = begin < 0 ? 0 : begin;
        end = end < 0 ? 0 : end;
        end = end > size - 1 ? size - 1 : end;

        List<String> valueList = new ArrayList<>();

        for (int i = begin; i <= end; i++) {
            BaseData item = dataList.get(i);
            if (item instanceof TimelineItemResp) {
                DataHomeVideoContent video = ((TimelineItemResp) item).getVideoResp();
                if (video == null)
                    continue;

                valueList.add(video.getId() + ":" + video.getIfRecommend() + ":" + video.getProbe());
            }
        }

        if (valueList.size() != 0) {
            String[] resArray = valueList.toArray(new String[valueList.size()]);
            NetworkManager.getInstance().reportExposure(url, resArray, null);
        }
    }

    /**
     * Returns the largest entry, or -1 when the array is null or empty. For example, {4, 7, 5}
     * gives 7.
     */
    private static int findMax(int[] values) {
        if (null == values || values.length < 1) {
            return -1;
        }
        int value = values[0];
        for (int i = 1; i < values.length; i++) {
            if (value < values[i]) {
                value = values[i];
            }
        }

        return value;
    }

    /**
     * Returns the smallest entry, or -1 when the array is null or empty. For example, {4, 7, 5}
     * gives 4.
     */
    private static int findMin(int[] values) {
        if (null == values || values.length < 1) {
            return -1;
        }
        int value = values[0];
        for (int i = 1; i < values.length; i++) {
            if (value > values[i]) {
                value = values[i];
            }
        }

        return value;
    }

}
