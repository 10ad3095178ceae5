/*
 * Client-wide request values, such as the user agent and platform, reached through
 * IAuthProvider.getConstant.
 */
package com.solrino.imsdk.core.refactor.services;

/**
 * Values that stay the same for every IM request of a client.
 */
public interface IConstants {

    String getUserAgent();

    String getFrom();

    String getWM();

    int getVP();

    int getPlatform();

    String getSdkVersion();
}
