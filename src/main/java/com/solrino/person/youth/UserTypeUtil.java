/*
 * Tells whether a home user record or a login result belongs to a youth user. Only userType 1
 * counts, and a null object, or a home user whose user response is null, gives false.
 */
package com.solrino.person.youth;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户类型工具类
 * 用于判断用户是否为青少年用户
 */
public class UserTypeUtil {

    /**
     * 判断用户信息是否为青少年用户
     * @param user DataHomeUser用户对象
     * @return true为青少年用户，false为非青少年用户
     */
    public static boolean isYouthUser(DataHomeUser user) {
        if (user == null || user.getUserResp() == null) {
            return false;
        }
        // userType为1时为青少年用户
        return user.getUserResp().getUserType() == 1;
    }

    /**
     * 判断登录返回的用户信息是否为青少年用户
     * @param loginData DataLogin登录信息对象
     * @return true为青少年用户，false为非青少年用户
     */
    public static boolean isYouthUser(DataLogin loginData) {
        if (loginData == null) {
            return false;
        }
        // userType为1时为青少年用户
        return loginData.getUserType() == 1;
    }
}
