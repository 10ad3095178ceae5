/*
 * Event exposing the roles as a public final field. The reference is fixed, but the list is
 * stored, not copied, so sender and receivers share it.
 */
package com.solrino.kilanovel.user.login.event;

import com.solrino.base.bean.data.DataStoryRoleBean;

import java.util.ArrayList;

/** Posted on the event bus after a story's roles were edited; carries the new roles. */
public class RolesUpdatedEvent {

    public final ArrayList<DataStoryRoleBean> roles;

    public RolesUpdatedEvent(ArrayList<DataStoryRoleBean> roles) {
        this.roles = roles;
    }
}
