/*
 * Holds two DataNovelActor lists, actors and lives, together with a mark flag, a title and an int
 * total.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelActorList implements BaseData {

    private List<DataNovelActor> actors;

    private List<DataNovelActor> lives;


    /**
     * Defaults to false and is read through isMarkFlag.
     */
    private boolean markFlag;

    private String title;

    /**
     * A separate int that is not derived from the size of either list, so it can differ from both.
     */
    private int total;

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
