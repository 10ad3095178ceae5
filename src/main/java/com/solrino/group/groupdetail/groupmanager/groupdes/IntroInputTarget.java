package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.input.BaseInputPresenter;

/**
 * Input of a group's introduction text: saves nothing itself, the text goes back to the
 * introduction page, which saves it with the rest.
 */
public class IntroInputTarget extends BaseInputPresenter {
}
