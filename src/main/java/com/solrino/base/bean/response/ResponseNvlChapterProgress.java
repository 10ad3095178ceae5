/*
 * Binds BaseResponse to DataNvlChapterReadProgressInfo, keeping the Nvl spelling as it stands.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNvlChapterReadProgressInfo;

public class ResponseNvlChapterProgress extends BaseResponse<DataNvlChapterReadProgressInfo> {
}
