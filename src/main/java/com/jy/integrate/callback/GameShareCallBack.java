/*
 * Game-side receiver told whether a share request succeeded or failed.
 */
package com.jy.integrate.callback;

public interface GameShareCallBack {

    void shareSuccess();

    void shareFail();
}
