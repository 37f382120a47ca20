// Stand-in for PayUmoney's SDK session: the payment service is not served and not rebuilt. It
// contacts nothing and answers every fetch with a failure, so nothing is ever paid.
package com.payumoney.core;

import android.content.Context;

import com.payumoney.core.listener.OnMerchantLoginParams;

public class SdkSession {

    private static SdkSession instance;

    private SdkSession() {
    }

    public static synchronized SdkSession getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public void fetchMechantParams(String merchantId, OnMerchantLoginParams listener, String tag) {
        // Fails synchronously; the real SDK fetches remotely.
        listener.onFailure("Payment service is not available", tag);
    }
}
