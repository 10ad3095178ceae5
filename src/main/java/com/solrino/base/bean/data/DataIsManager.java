/*
 * Wraps one boolean, false until assigned, read through isManager().
 */
package com.solrino.base.bean.data;

public class DataIsManager implements BaseData {

    private boolean manager;

    public boolean isManager() {
        return manager;
    }
}
