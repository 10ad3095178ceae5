package com.solrino.base.manage;

/**
 * A manager of an outside service that is set up once before use.
 */
public interface IManager {

    void init();
}
