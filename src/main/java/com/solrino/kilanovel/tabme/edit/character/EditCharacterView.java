/*
 * Screen contract for EditCharacterPresenter: it fills the text fields from InputConfig entries,
 * opens two wheel pickers with a starting index (first for constellation, second for height),
 * shows chosen values and tag groups, updates one field after the input page returns, and closes
 * after a save.
 */
package com.solrino.kilanovel.tabme.edit.character;

import android.util.SparseArray;

import com.solrino.base.BaseView;
import com.solrino.base.input.InputConfig;

import java.util.List;

/**
 * The character edit screen. Fields are keyed 10 to 70 (describe, nature, decoration, sound ray,
 * constellation, height, animal year), tag groups 1 to 4 (skill, property, interest, emotional).
 */
public interface EditCharacterView extends BaseView {

    void showInputValues(SparseArray<InputConfig> inputConfig);

    void showVipDialog(String characterTitle);

    /** Asks for membership before the input is edited. */
    void showInputValue(InputConfig input);

    void setInfoText(int characterField, String info);

    void showFirstPicker(List<String> pickerItems, int defaultIndex);

    void showSecondPicker(List<String> pickerItems, int defaultIndex);

    void showConstellation(String constellation);

    void showHeight(String height);

    void showTags(int field, List<TagAdapter.TagItem> list);

    void close();
}
