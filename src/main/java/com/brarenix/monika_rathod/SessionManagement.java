package com.brarenix.monika_rathod;

import android.content.Context;

/**
 * Holds the signed-in vendor's session values.
 */
public class SessionManagement {
    // Mobile number of a vendor that has registered but is not yet activated.
    public static String check_user_register;
    public Context context;

    public SessionManagement(Context context) {
        this.context = context;
    }
}
