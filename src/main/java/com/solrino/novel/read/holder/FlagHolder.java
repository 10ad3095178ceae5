/*
 * A mutable boolean box, so code holding the same FlagHolder reads and changes one shared flag.
 */
package com.solrino.novel.read.holder;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
