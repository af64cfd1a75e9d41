/*
 * Game-side receiver notified after role data was submitted; it has no failure method.
 */
package com.jy.integrate.callback;

public interface GameSubmitDataCallBack {

    void submitDataSuccess();
}
