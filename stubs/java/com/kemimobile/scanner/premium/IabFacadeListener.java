/*
 * Stand-in for the listener of the app's in-app billing facade (see IabFacade).
 */
package com.kemimobile.scanner.premium;

public interface IabFacadeListener {
    void onPurchaseSuccess();

    void onPurchaseFailed();
}
