/*
 * Game-side receiver told whether the anti-addiction check passed or failed.
 */
package com.jy.integrate.callback;

public interface GameAntiAddictionCallBack {

    void antiAddictionSuccess();

    void antiAddictionFail();
}
