/*
 * View contract driven by the pay presenter: it receives chapter pay info and the outcome of order
 * creation.
 */
package com.solrino.novel.read.pay;

import com.solrino.base.BaseView;
import com.solrino.novel.network.data.DataNovelChapterPay;

public interface NovelPayView extends BaseView {
    void showPayInfo(DataNovelChapterPay pay);

    void onOrderCreated(String firstPayText, boolean isFreePay);

    void onOrderFailed();
}
