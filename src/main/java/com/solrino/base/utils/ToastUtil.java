/*
 * Gives ToastUtils' static Toast helpers another class name and adds nothing of its own.
 */
package com.solrino.base.utils;

/** The Toasts of {@link ToastUtils} under the name some callers use. */
public final class ToastUtil extends ToastUtils {

    private ToastUtil() {
    }
}
