/*
 * Declares the callbacks a story editing area reports through. Each one passes the node (and,
 * where relevant, the option position) together with the chosen ending, text, material, formulas
 * or min/max price.
 */
package com.solrino.novel.write.story;

import com.solrino.base.bean.data.DataDialogMaterial;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelEnding;

import java.util.List;

/**
 * <p>故事编辑区的callback</p>
 */

public interface StoryEditListener {


    void onEndingSelected(int optionNode, int optionPos, DataNovelEnding dataEnding);

    void onTextInput(int optionNode, String s, boolean noAnswer);

    void onMaterialSelected(int storyNode, DataDialogMaterial material);

    void onFormulasSelected(int optionNode, int optionPos, List<DataFormula> optionFormulas);

    void onPriceRangeSet(int optionNode, int optionPos, long minPrice, long maxPrice);

}
