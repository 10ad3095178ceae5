/*
 * Routes the inherited colour-save callback to onUpdateGroupResult, so an implementer handles one
 * method and gets the same true or false the save reported.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.group.groupdetail.groupmanager.ColorSelectView;

/**
 * The dialog choosing a group's theme colour (see ColorSelectView); it hears whether the group
 * took the chosen colour.
 */
public interface GroupSelectColorUI extends ColorSelectView {

    void onUpdateGroupResult(boolean result);

    @Override
    default void onColorSaveResult(boolean succeed) {
        onUpdateGroupResult(succeed);
    }
}
