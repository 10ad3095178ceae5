/*
 * Groups a novel's actors into two lists, actors and lives, along with a title, a mark flag and an
 * int total. Nothing links total to either list's size.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelActor;

import java.util.List;

public class DataNovelActorList implements BaseData{

    private boolean markFlag;

    private String title;

    /**
     * An int here, unlike the long totals in the sibling classes, so very large counts would need
     * the type widened.
     */
    private int total;
    private List<DataNovelActor> actors;
    private List<DataNovelActor> lives;

    public List<DataNovelActor> getActors() {
        return actors;
    }

    public void setActors(List<DataNovelActor> actors) {
        this.actors = actors;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataNovelActor> getLives() {
        return lives;
    }

    public void setLives(List<DataNovelActor> lives) {
        this.lives = lives;
    }

    public boolean isMarkFlag() {
        return markFlag;
    }

    public void setMarkFlag(boolean markFlag) {
        this.markFlag = markFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
