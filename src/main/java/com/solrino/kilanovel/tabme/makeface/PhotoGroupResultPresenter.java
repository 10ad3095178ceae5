package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.mvp.BasePresenter;

/**
 * The composed photo screen's presenter: the screen itself shows, exports and shares the photo,
 * and its base uploads the backgrounds the user picks.
 */
public class PhotoGroupResultPresenter extends BasePresenter<ImageUploadView> {
}
