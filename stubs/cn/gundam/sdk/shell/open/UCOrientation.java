// Stand-in for the UC channel SDK (outside code no registry serves): screen orientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
