/*
 * Empty class declaring no fields or methods; only the type exists.
 */
package com.solrino.kilanovel.user.login.model;

public class OauthResult {
}
