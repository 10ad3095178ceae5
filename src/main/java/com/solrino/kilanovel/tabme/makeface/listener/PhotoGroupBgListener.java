package com.solrino.kilanovel.tabme.makeface.listener;

/** What the background picker asks of the photo screen that shows it. */
public interface PhotoGroupBgListener {

    /** Picks a picture of the user's own to upload as a background. */
    void openImageChooser();

    /** Shows the background at url behind the photo; an empty url takes it away. */
    void showBgImage(String url);
}
