/*
 * Game-side receiver told whether the store details page could be opened.
 */
package com.jy.integrate.callback;

public interface OpenStoreCallBack {

    void openStoreSuccess();

    void openStoreFail();
}
