/*
 * Static settings shared across the app: base URLs that network calls and image loads prefix to
 * their paths, and the payment gateway's merchant settings.
 */
package com.brarenix.monika_rathod;

public class Config {

    public static String hostname = "http://shop.example/app_api/";
    public static String hostname1 = "http://shop.example/app_api/";
    public static String server_name = "http://shop.example/";

 // payumoney
    public static String payumoney_merchant_key = "YOUR_MERCHANT_KEY";
    public static String payumoney_merchant_salt = "YOUR_MERCHANT_SALT";
    public static String payumoney_merchant_id = "YOUR_MERCHANT_ID";

}
