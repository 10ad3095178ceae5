/*
 * Presenter with no behaviour of its own, typed to AddBgMusicView.
 */
package com.solrino.kilanovel.music;

import com.solrino.base.mvp.BasePresenter;

public class AddBgMusicPresenter extends BasePresenter<AddBgMusicView> {

}
