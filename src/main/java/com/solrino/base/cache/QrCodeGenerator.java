/*
 * Makes a QR code bitmap of the given text, size and logo by handing the call unchanged to
 * QrCodeUtils.
 */
package com.solrino.base.cache;

import android.graphics.Bitmap;

import com.solrino.base.qrcode.QrCodeUtils;

/**
 * QR codes, under the name some screens draw them by; see {@link QrCodeUtils}.
 */
public final class QrCodeGenerator {

    private QrCodeGenerator() {
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        return QrCodeUtils.createQrCode(content, width, height, logo);
    }
}
