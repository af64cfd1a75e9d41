/*
 * Pay callback that also receives the transaction id of a payment.
 */
package com.jy.integrate.callback;

public interface GameNewPayCallBack extends GamePayCallBack {

    void payTransactionId(String transactionId);
}
