/*
 * Callbacks through which the card presenter reports either a ready local card image or a failed
 * download.
 */
package com.solrino.kilanovel.tabme;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;

interface PeopleSettingCardView extends BaseView{
    public void onShareCardReady(DataPeopleSettingCardShare cardData, String localCardPath);
    public void onCreateCardFailed();
}
