/*
 * Replaces the underline span's drawing so the text it covers is never underlined.
 */
package com.solrino.base.view.span;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉下划线，用在可点击的文字上
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
