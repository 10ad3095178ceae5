/*
 * Keeps the ad player and the advert with its position when they are bound, and otherwise takes
 * all behaviour from BlackFeedViewHolder.
 */
package com.solrino.video;

import android.view.View;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.video.helper.VideoActionListener;
import com.solrino.video.player.AdPlayer;

/**
 * A black feed item that carries an advert. No ad service is part of this build, so the advert's
 * info is kept and no advert is ever shown: the item plays as a plain video.
 */
public class AdVideoHolder extends BlackFeedViewHolder {

    private AdPlayer adPlayer;
    private DataAdv advInfo;
    /**
     * -1 until an advert is bound through bindAdvInfo or playAdvert.
     */
    private int adPosition = -1;

    public AdVideoHolder(View itemView, String pageSource, VideoActionListener cb) {
        super(itemView, pageSource, cb);
    }

    public void setAdPlayer(AdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    public void bindAdvInfo(int position, DataAdv advInfo) {
        this.adPosition = position;
        this.advInfo = advInfo;
    }

    /**
     * Only records the advert as bindAdvInfo does; isAdShowing stays false afterwards.
     */
    public void playAdvert(int position, DataAdv advInfo) {
        bindAdvInfo(position, advInfo);
    }

    public boolean isAdShowing() {
        return false;
    }

    public void onPushVideoStart() {
    }

    public void onPushVideoStop() {
    }
}
