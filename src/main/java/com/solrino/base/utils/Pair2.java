/*
 * Holds two values, either of which may be null, in final fields set once by the constructor.
 */
package com.solrino.base.utils;

/** Two values handed back together. */
public class Pair2<F, S> {

    private final F first;
    private final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
