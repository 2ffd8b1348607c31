package com.valronex.paymentsdk.model;

/** Told once how a checkout started by PaymentConfig.startPayment ended. */
public interface PaymentCallback {
    void onSuccess(PaymentResult result);

    void onFailure(PaymentResult result);
}
