/*
 * Single-method callback for anything whose content can be reloaded on demand.
 */
package com.solrino.person.page.contract;

public interface Refreshable {

    void refresh();
}
