package com.solrino.live.reward;

/** PROBE */
public class VideoRewardHelper {
}
