// Stand-in for PayUmoney's merchant-params request (the SDK is not served).
package com.payumoney.core.request;

public class MerchantLoginParamsRequest {

    private String merchantId;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
