/*
 * Holds the state of the pia drama tag picker. readArguments fills the full tag list and the
 * already-selected list from the Bundle, then draws both. selectTag and removeTag change the
 * selected list and redraw the view. Both lists live only in this presenter, and getSelectedTags
 * hands out the live selected list rather than a copy. Call readArguments first, because the other
 * methods index into the lists it fills.
 */
package com.solrino.room.sound;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.mvp.BasePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配音标签的选择：全部标签与已选标签都从参数里来，同一个标签只能选一次
 */
public class PiaTagListPresenter extends BasePresenter<PiaTagListView> {

    private final List<DataPiaDramaTagInfo> allTags = new ArrayList<>();
    private final List<DataPiaDramaTagInfo> selectedTags = new ArrayList<>();

    /**
     * Missing extras, or extras that are not a List, leave the lists empty, and the view is still
     * drawn, so a null Bundle shows an empty picker. The elements are cast without a check, so the
     * lists must hold DataPiaDramaTagInfo.
     */
    @SuppressWarnings("unchecked")
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            Serializable all = arguments.getSerializable(PiaTagListFragment.KEY_ALL_TAGS);
            Serializable selected = arguments.getSerializable(PiaTagListFragment.KEY_SELECTED_TAGS);
            if (all instanceof List) {
                allTags.addAll((List<DataPiaDramaTagInfo>) all);
            }
            if (selected instanceof List) {
                selectedTags.addAll((List<DataPiaDramaTagInfo>) selected);
            }
        }
        // The view gets a copy of the selected list, so its later edits do not touch the
        // presenter's list.
        getUI().showTags(allTags, new ArrayList<>(selectedTags));
        getUI().updateDividerVisibility();
    }

    public void selectTag(int position) {
        if (position < 0 || position >= allTags.size()) {
            return;
        }
        DataPiaDramaTagInfo tag = allTags.get(position);
        // A tag whose id is already in the selected list is ignored, so the view never receives
        // the same tag twice.
        for (DataPiaDramaTagInfo selected : selectedTags) {
            if (selected.getTagId() == tag.getTagId()) {
                return;
            }
        }
        selectedTags.add(tag);
        getUI().addSelectedTag(tag);
        getUI().updateDividerVisibility();
    }

    public void removeTag(int position) {
        if (position < 0 || position >= selectedTags.size()) {
            return;
        }
        // Removing a tag redraws both lists from scratch instead of removing one item.
        selectedTags.remove(position);
        getUI().showTags(allTags, new ArrayList<>(selectedTags));
        getUI().updateDividerVisibility();
    }

    public List<DataPiaDramaTagInfo> getSelectedTags() {
        return selectedTags;
    }
}
