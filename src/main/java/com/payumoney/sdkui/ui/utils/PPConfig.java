/*
 * Holds payment-screen settings in one lazily created instance shared by the whole process: three
 * flags that switch off the wallet, saved-card and net-banking options, and the payer's first
 * name, last name and address. Callers obtain the instance through getInstance, set values there
 * and read them back later through the matching getters. The flags start false, so every option is
 * on until a caller disables it; the user details start null until setUserDetails runs.
 */
package com.payumoney.sdkui.ui.utils;

import android.support.annotation.Keep;

import com.payumoney.core.entity.CitrusUser;

@Keep
public class PPConfig {

    private static PPConfig ppConfigInstance = null;
    private boolean disableWallet = false, disableSavedCards = false, disableNetBanking = false;
    private String firstName, lastName;
    private CitrusUser.Address address;

    private PPConfig() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating their own instance.
     */
    public static PPConfig getInstance() {
        if (ppConfigInstance == null) {
            synchronized (PPConfig.class) {
                if (ppConfigInstance == null) {
                    ppConfigInstance = new PPConfig();
                }
            }
        }
        return ppConfigInstance;
    }

    public boolean isDisableWallet() {
        return disableWallet;
    }

    public void disableWallet(boolean disableWallet) {
        this.disableWallet = disableWallet;
    }

    public boolean isDisableSavedCards() {
        return disableSavedCards;
    }

    public void disableSavedCards(boolean disableSavedCards) {
        this.disableSavedCards = disableSavedCards;
    }

    public boolean isDisableNetBanking() {
        return disableNetBanking;
    }

    public void disableNetBanking(boolean disableNetBanking) {
        this.disableNetBanking = disableNetBanking;
    }

    public void setUserDetails(String firstName, String lastName, CitrusUser.Address address) {
        // All three details are replaced together, so a null argument leaves that detail null
        // rather than its earlier value.
        resetUserDetails();
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }

    private void resetUserDetails() {
        this.firstName = null;
        this.lastName = null;
        this.address = null;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public CitrusUser.Address getAddress() {
        return address;
    }
}
