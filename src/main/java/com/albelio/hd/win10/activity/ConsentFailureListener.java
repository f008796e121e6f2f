/*
 * Handles a failed consent-information update from the User Messaging Platform by doing nothing,
 * so the failure passes silently.
 */
package com.albelio.hd.win10.activity;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public final void onConsentInfoUpdateFailure(@NonNull FormError consentError) {
    }
}
