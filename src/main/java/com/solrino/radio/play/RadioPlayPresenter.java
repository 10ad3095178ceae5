/*
 * Empty presenter bound to RadioPlayListView through BasePresenter, with no members of its own.
 */
package com.solrino.radio.play;

import com.solrino.base.mvp.BasePresenter;

public class RadioPlayPresenter extends BasePresenter<RadioPlayListView> {


}
