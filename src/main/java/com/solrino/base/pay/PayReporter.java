/*
 * Forwards one payment, by order id, payment type, currency and amount, to
 * AnalyticsHelper.trackPayment.
 */
package com.solrino.base.pay;

import com.solrino.base.tracking.AnalyticsHelper;

/** Reports a payment to the install-tracking service: it counts, it grants nothing. */
public final class PayReporter {

    private PayReporter() {
    }

    public static void reportOrder(String orderId, String paymentType, String currencyType, float amount) {
        AnalyticsHelper.trackPayment(orderId, paymentType, currencyType, amount);
    }
}
