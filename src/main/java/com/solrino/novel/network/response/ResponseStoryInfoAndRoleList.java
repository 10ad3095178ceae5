/*
 * Fixes BaseResponse's type argument to DataStoryNovelInfoAndRolesBean and adds no members of its
 * own.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataStoryNovelInfoAndRolesBean;

public class ResponseStoryInfoAndRoleList extends BaseResponse<DataStoryNovelInfoAndRolesBean> {
}
