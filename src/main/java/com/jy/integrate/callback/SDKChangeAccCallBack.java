/*
 * Game-side receiver notified when the account is switched.
 */
package com.jy.integrate.callback;

public interface SDKChangeAccCallBack {

    void changeAccount();
}
