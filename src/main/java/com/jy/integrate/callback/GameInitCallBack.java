/*
 * Game-side receiver for the outcome of SDK initialization, reached through SDKHelper.
 */
package com.jy.integrate.callback;

public interface GameInitCallBack {

    void initSuccess();

    void initFail();
}
