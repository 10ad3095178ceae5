/*
 * Declares the calls a make-face editing screen takes: showing a model from its data string and
 * posing it, reading, setting and resetting per-bone part values, applying part styles and
 * colours, switching between edit and whole-model views, listing categories and goods a page at a
 * time with loading and no-more flags, and the save, finish and store exits. Undo and redo share
 * one call, setPageArrowEnabled, which enables one arrow at a time.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;

import java.util.List;

/** The make-face screen as its presenter drives it. */
public interface MakeFaceView extends BaseView {

    void showModel(String dataStr);

    void setModelPose(int index);

    void applyPartStyle(PartStyleData data);

    String getModelConfig();

    /**
     * Bones are keyed by a long in every call here: resetBoneById and setPartValue name it
     * boneType, getPartValues and applyPartValues name it boneId.
     */
    void resetBoneById(long boneType);

    float[] getPartValues(long boneId);

    void applyPartValues(float[] values, long boneId);

    void setPartValue(float value, long boneType);

    void setAdaptersEnabled(boolean enabled);

    /** Shows the colour row for a part that has colours, with colour partSubId picked. */
    void showPartOption(int partId, int partSubId);

    void setColorState(boolean isShow, int colorValue);

    void setColorProgress(int color, float progress);

    void switchEditMode(boolean isEdit);

    void toggleSeeWhole();

    void resetSeeWhole();

    void setCategoryNoMore(boolean noMore);

    void setLoading(boolean show);

    void showGoods(long categoryId, List<DataMakeFaceGoods> list, boolean noMore, int index);

    /** categoryId 46 fills the face tabs, 48 the dress tabs. */
    void showCategories(int categoryId, List<UGCClassificationResp> list);

    void setSaveEnabled(boolean enabled);

    void finishWithModel(DataSingleVirtualModel model);

    void openStore(DataSingleVirtualModel model);

    /** Snapshots the model; the callback hears where the picture was saved. */
    void setEngineCallback(AdapterEngineActionCallback adapterEngineActionCallback);

    /** isLeft is the undo arrow, else the redo arrow. */
    void setPageArrowEnabled(boolean isLeft, boolean enable);

    void setGoodsPosition(int position);

    void setColorPosition(int position);

    void setEmptyVisible(boolean isVisible);
}
