/*
 * Groups the callback through which pages learn the outcome of a daily sign-in.
 */
package com.solrino.person.sign;

/**
 * The daily sign-in as the pages that offer it see it.
 */
public interface SignContract {

    interface SignListener {
        /**
         * Called when the sign-in has answered; requesting is true when a sign-in was made now.
         */
        void onSignComplete(boolean requesting);
    }
}
