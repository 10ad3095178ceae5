/*
 * Lists source names that tell analytics where an action began, such as the home video feed,
 * full-screen playback and the publish flows. Each is a plain string constant with no behaviour.
 */
package com.solrino.video.analytics2;

public class AnalyticsSource {


    //首页视频流
    public static final String INDEX_VIDEO = "index_video";

    //视频全屏
    public static final String VIDEO_FULLSCREEN = "video_fullscreen";

    //视频素材作品
    public static final String VIDEO_MATERIAL_WORKS = "video_material_works";

    //视频发布
    public static final String PUBLISH_VIDEO = "publish_video";
    //图片发布
    public static final String PUBLISH_IMAGE = "publish_image";

    public static final String PUBLISH_PIA_VIDEO = "publish_pia_video";

    public static final String CREATE_FANVIDEO = "create_fanvideo";


}
