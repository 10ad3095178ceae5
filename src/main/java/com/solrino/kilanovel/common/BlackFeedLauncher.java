/*
 * Opens BlackFeedActivityForSingle for a video item after preparing shared player state. Each
 * entry point funnels into launchWithTransition, which hands an optional player to
 * TransitionManager and a video list to VideoFeedPlayer before starting the activity.
 * launchByVideoId first fetches the item by id, launch supplies no list, and launchWithList builds
 * a scene object with page 1.
 */
package com.solrino.kilanovel.common;

import android.content.Context;

import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ResponseCallback;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseHomeVideoSingle;

import java.util.List;

public class BlackFeedLauncher {

    public static final void launchByVideoId(final Context context, String tips, long videoId, int scene, int position){
        // The activity opens only for a non-null, successful response. An unsuccessful response or
        // a network failure opens nothing and reports nothing.
        VideoApi.getInstance().requestVideoDetail(videoId, tips, new ResponseCallback<ResponseHomeVideoSingle>() {
            @Override
            public void completed(ResponseHomeVideoSingle responseObj) {
                handleResponse(responseObj);
            }

            public void handleResponse(ResponseHomeVideoSingle responseObj) {
                if (responseObj != null && responseObj.isSuccess()){
                    TimelineItemResp videoData = responseObj.getData();
                    launch(context, videoData, scene, position);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public static final void launch(Context context, TimelineItemResp item, int scene, int position){
        // Passes a null list with index 0, so VideoFeedPlayer gets no list to page through.
        launchWithList(context, item, scene, position, null, 0);
    }

    public static final void launchWithList(Context context,
                                            TimelineItemResp item,
                                            int scene,
                                            int position,
                                            List<? extends BaseVideoData> list,
                                            int index){
        // Clears any player left from an earlier transition, so this launch runs without a
        // shared-element player.
        TransitionManager.getInstance().setPlayer(null);
        VideoFeedPlayer.getInstance().setVideoList(list, index);
        launchWithTransition(context, null, item, position, list, index,
                DataLocalBlackScene.Builder.with()
                .setPageNo(1).setScene(scene).build());
    }

    public static final void launchWithTransition(Context context,
                                                  StandardGSYVideoPlayer videoPlayer,
                                                  TimelineItemResp item,
                                                  int position,
                                                  List<? extends BaseVideoData> list,
                                                  int index,
                                                  DataLocalBlackScene scene){
        // A null videoPlayer clears the transition player. Both singletons must be set before
        // start, because the started activity runs after this call returns.
        TransitionManager.getInstance().setPlayer(videoPlayer);
        VideoFeedPlayer.getInstance().setVideoList(list, index);
        BlackFeedActivityForSingle.start(context, item, position, scene);
    }

}
