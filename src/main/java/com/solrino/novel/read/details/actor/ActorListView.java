/*
 * Callbacks through which ActorListPresenter replaces, extends or empties the actor list that
 * ActorListActivity shows.
 */
package com.solrino.novel.read.details.actor;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelActor;

import java.util.List;

public interface ActorListView extends BaseView {

    void showActors(List<DataNovelActor> actors);

    void appendActors(List<DataNovelActor> actors);

    void showEmpty();
}
