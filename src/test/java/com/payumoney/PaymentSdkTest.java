/*
 * Checks two behaviours of the payment SDK's classes. PPConfig is one shared instance, and
 * setUserDetails overwrites first name, last name and address together, nulls included.
 * GetMerchantLoginParams reports an empty or null merchant id through missingParam with the
 * caller's tag. Otherwise it goes on to the fetch, which in this setup ends in onFailure.
 */
package com.payumoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.payumoney.core.entity.CitrusUser;
import com.payumoney.core.listener.OnMerchantLoginParams;
import com.payumoney.core.presenter.GetMerchantLoginParams;
import com.payumoney.core.request.MerchantLoginParamsRequest;
import com.payumoney.sdkui.ui.utils.PPConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PaymentSdkTest {

    @Test
    public void ppConfigIsOneInstanceWhoseUserDetailsAreReplacedWhole() {
        PPConfig config = PPConfig.getInstance();
        assertSame(config, PPConfig.getInstance());
        CitrusUser.Address address = new CitrusUser.Address();
        config.setUserDetails("Asha", "Patel", address);
        assertEquals("Asha", config.getFirstName());
        assertSame(address, config.getAddress());
        config.setUserDetails("Ravi", null, null);
        assertEquals("Ravi", config.getFirstName());
        assertNull(config.getLastName());
        assertNull(config.getAddress());
    }

    @Test
    public void missingMerchantIdIsReportedAndNothingIsFetched() {
        for (String id : new String[]{"", null}) {
            assertEquals("[missing Merchant ID is Missing in request params t]", fetch(id));
        }
    }

    @Test
    public void merchantIdSetGoesStraightToTheFetch() {
        assertEquals("[failure t]", fetch("M42"));
    }

    /**
     * Records each listener callback as a string and returns the list's toString: one failure with
     * tag t gives "[failure t]". The callbacks are expected to run inside the constructor, since
     * nothing else is called before the list is read.
     */
    private static String fetch(String merchantId) {
        final List<String> calls = new ArrayList<>();
        MerchantLoginParamsRequest request = new MerchantLoginParamsRequest();
        request.setMerchantId(merchantId);
        new GetMerchantLoginParams(request, new OnMerchantLoginParams() {
            @Override
            public void missingParam(String message, String tag) {
                calls.add("missing " + message + " " + tag);
            }

            @Override
            public void onFailure(String message, String tag) {
                calls.add("failure " + tag);
            }
        }, null, "t");
        return calls.toString();
    }
}
