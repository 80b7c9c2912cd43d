/*
 * Stand-in for the app's Google Play in-app billing facade (remove-ads purchase). Google Play
 * billing cannot be had here: nothing is bought, so the user stays unpaid and every purchase
 * reports failure to the listener. It starts no billing screen, so it consumes no activity
 * result and hands every one back (true), letting the activity pass it on to its fragments.
 */
package com.kemimobile.scanner.premium;

import android.app.Activity;
import android.content.Intent;

public class IabFacade {
    private static boolean premium = false;
    private static IabFacadeListener listener;

    public static void init(Activity activity, IabFacadeListener facadeListener) {
        listener = facadeListener;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static void purchase() {
        if (listener != null) {
            listener.onPurchaseFailed();
        }
    }

    /** Returns true when the result is not a billing result and must be handled by the caller. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}
