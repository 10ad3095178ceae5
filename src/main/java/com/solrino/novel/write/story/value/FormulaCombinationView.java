/*
 * Callbacks the presenter uses to hand loaded combinations to the screen and to confirm a
 * successful save.
 */
package com.solrino.novel.write.story.value;

import com.solrino.base.BaseView;
import com.solrino.novel.network.data.DataFormulaCombinationReceive;

import java.util.List;

interface FormulaCombinationView extends BaseView {
    void showFormulaCombinations(List<DataFormulaCombinationReceive> combinationReceives);
    void onSaveSuccess();
}
