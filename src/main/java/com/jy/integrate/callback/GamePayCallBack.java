/*
 * Game-side receiver for the success, failure or cancel of a payment.
 */
package com.jy.integrate.callback;

public interface GamePayCallBack {

    void paySuccess();

    void payFail();

    void payCancel();
}
