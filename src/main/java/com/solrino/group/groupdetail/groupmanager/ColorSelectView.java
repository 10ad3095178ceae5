/*
 * View contract for the color picker: it receives the classification list to show and the outcome
 * of saving a color.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.BaseView;

import java.util.List;

public interface ColorSelectView extends BaseView {

    void showClassifications(List<UGCClassificationResp> classificationList);

    void onColorSaveResult(boolean succeed);

}
