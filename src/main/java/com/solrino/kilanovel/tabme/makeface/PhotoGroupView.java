/*
 * Declares the picker screen's calls: the template and its place count, which PhotoGroupPresenter
 * gives as the total places including the user's, the ticks on the user and on fans, the picked
 * partners, the complete button and the paged fan list.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataPhotoTemplate;

import java.util.List;

/** Picking who goes into a photo: the user and fans, as many as the template has places for. */
public interface PhotoGroupView extends BaseView {

    /** selectedFansCount is how many fans the template takes. */
    void showTemplate(DataPhotoTemplate template, int selectedFansCount);

    void setSelectMeChecked(boolean checked);

    /**
     * position indexes the list most recently passed to showFans.
     */
    void setPartnerChecked(int position, boolean checked);

    void showSelectedPartners(List<DataFansBean> selectedPartners);

    void setCompleteEnabled(boolean enable);

    void showFans(List<DataFansBean> fansBeans);

    void showEmptyState(boolean empty);

    void setLoadMoreEnabled(boolean enabled);

    void finishLoading();
}
