// Stand-in for PayUmoney's listener of a merchant-params fetch (the SDK is not served).
package com.payumoney.core.listener;

public interface OnMerchantLoginParams {

    void missingParam(String message, String tag);

    void onFailure(String message, String tag);
}
