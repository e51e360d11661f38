/*
 * Stand-in for Google's GCM client library (served by no registry): only the member that the app calls.
 * The registration id is what this device stored, "" when it never registered.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
    }

}
