// Stand-in for PayUmoney's user entity (the SDK is not served): only the Address type is used.
package com.payumoney.core.entity;

public class CitrusUser {

    public static class Address {
    }
}
