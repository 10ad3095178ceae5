/*
 * Sends a product name and description to the server for a sensitive-word check and reacts
 * asynchronously: a hit shows a notice built from title and msg, and a clean result calls
 * onCheckPassed.
 */
package com.solrino.dialog;

import android.content.Context;

import com.solrino.base.bean.data.DataProductWordsCheck;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 敏感词校验工具类。
 */
public class SensitiveWordChecker {

    public static final int CODE_PRODUCT_WORDS = 12;

    public static final int CODE_SENSITIVE_CHECK = 38;

    public static final int CODE_CHECK_FAILED = 37;

    /**
     * 校验文案是否包含敏感词，包含时弹出提示窗，否则回调校验通过
     */
    public static void checkProductWords(final Context context,
                                         final String title, final String msg,
                                         String productName, String description,
                                         int source, final CheckCallback callback) {

        // The method returns before the result arrives; title and msg are used only for the notice
        // dialog and are never sent.
        NetworkManager.getInstance().checkProductWords(productName, description, source,
                new ResponseCallback() {
                    @Override
                    public void completed(Object resp) {
                        ResponseProductWordsCheck response = (ResponseProductWordsCheck) resp;
                        // onCheckPassed fires only when the response is non-null and successful,
                        // carries data, and that data reports no sensitive words. An unsuccessful
                        // response, missing data or a network failure produce neither a dialog nor
                        // a callback, so the caller must not wait for one.
                        if (response != null && response.isSuccess()) {
                            DataProductWordsCheck productValue = response.getData();
                            if (productValue != null) {
                                if (productValue.haveSensitiveWords()) {
                                    DialogHelper.showConfirmDialog(context, title, msg, null);
                                } else {
                                    if (callback != null) {
                                        callback.onCheckPassed();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * 敏感词校验的回调
     */
    public interface CheckCallback {
        void onCheckPassed();//校验通过回调
    }



}
