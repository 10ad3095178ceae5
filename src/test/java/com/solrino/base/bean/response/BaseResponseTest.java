/*
 * Checks that a response counts as a success only when its header carries code 200, and that a
 * response with no header at all is no success.
 */
package com.solrino.base.bean.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrino.base.bean.BaseHeader;

import org.junit.Test;

public class BaseResponseTest {

    /**
     * Builds a response whose only state is a header with the given code, so isSuccess can depend
     * on nothing but that code.
     */
    private static BaseResponse<Object> withCode(int code) {
        BaseHeader header = new BaseHeader();
        header.setCode(code);
        BaseResponse<Object> response = new BaseResponse<>();
        response.setBaseHeader(header);
        return response;
    }

    @Test
    public void successOnlyWithCode200() {
        assertTrue(withCode(200).isSuccess());
        assertFalse(withCode(127).isSuccess());
        // 200003 begins with the digits 200 but still fails, so the whole value has to equal 200.
        assertFalse(withCode(200003).isSuccess());
    }

    @Test
    public void noHeaderIsNoSuccess() {
        assertFalse(new BaseResponse<Object>().isSuccess());
    }
}
