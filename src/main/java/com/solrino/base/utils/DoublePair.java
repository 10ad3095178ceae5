/*
 * Adds only a public constructor to Pair2, passing both values through unchanged.
 */
package com.solrino.base.utils;

/** Two values handed back together, as {@link Pair2}. */
public class DoublePair<F, S> extends Pair2<F, S> {

    public DoublePair(F first, S second) {
        super(first, second);
    }
}
