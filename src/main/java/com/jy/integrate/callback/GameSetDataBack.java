/*
 * Game-side receiver notified after role data was set; it has no failure method.
 */
package com.jy.integrate.callback;

public interface GameSetDataBack {

    void setDataSuccess();
}
