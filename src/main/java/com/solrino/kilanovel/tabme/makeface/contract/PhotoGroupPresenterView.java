package com.solrino.kilanovel.tabme.makeface.contract;

/** What the partner list tells the group photo presenter. */
public interface PhotoGroupPresenterView {

    /** The fan at position was tapped, to go into the photo or out of it. */
    void onPartnerClick(int position);
}
