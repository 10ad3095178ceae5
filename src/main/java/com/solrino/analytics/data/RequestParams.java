/*
 * Wraps one mutable UA value, set in the constructor or the setter, and prints it in toString.
 */
package com.solrino.analytics.data;

public class RequestParams {

    private UA ua;

    public RequestParams(UA ua) {
        this.ua = ua;
    }

    public UA getUa() {
        return ua;
    }

    public void setUa(UA ua) {
        this.ua = ua;
    }

    @Override
    public String toString() {
        return "RequestParams{"
                + "ua=" + ua
                + '}';
    }
}
