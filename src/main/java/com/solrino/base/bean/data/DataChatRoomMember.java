/*
 * A chat room member that takes every field and method from DataLogin and adds none.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataChatRoomMember extends DataLogin {
}
