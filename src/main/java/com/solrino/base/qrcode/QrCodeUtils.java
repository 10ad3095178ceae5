package com.solrino.base.qrcode;

public class QrCodeUtils {
}
