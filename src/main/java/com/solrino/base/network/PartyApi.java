/*
 * One PartyApi is created when the class loads, and getInstance always returns that same object.
 */
package com.solrino.base.network;

/**
 * NetworkManager under the name that the party, dubbing and comment pages use.
 */
public class PartyApi extends NetworkManager {
    private static final PartyApi instance = new PartyApi();

    public static PartyApi getInstance() {
        return instance;
    }
}
