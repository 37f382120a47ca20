/*
 * Checks a login-parameters request for a merchant ID and either reports it as missing to the
 * listener or asks the SDK session singleton to fetch that merchant's parameters. All of this runs
 * in the constructor, so creating an instance starts the fetch, and the tag is handed on unchanged
 * to the listener or the fetch.
 */
package com.payumoney.core.presenter;

import android.content.Context;

import com.payumoney.core.SdkSession;
import com.payumoney.core.listener.OnMerchantLoginParams;
import com.payumoney.core.request.MerchantLoginParamsRequest;

public class GetMerchantLoginParams {


    /**
     * Validates the merchant ID before fetching; a missing one is reported and nothing is fetched.
     */
    public GetMerchantLoginParams(MerchantLoginParamsRequest merchantWithdrawParams, OnMerchantLoginParams onMerchantLoginParams, Context context, String tag) {

        if (merchantWithdrawParams.getMerchantId() == null || merchantWithdrawParams.getMerchantId().equalsIgnoreCase("")) {
            onMerchantLoginParams.missingParam("Merchant ID is Missing in request params", tag);
            return;
        }


        SdkSession.getInstance(context).fetchMechantParams(merchantWithdrawParams.getMerchantId(), onMerchantLoginParams, tag);
    }

}
