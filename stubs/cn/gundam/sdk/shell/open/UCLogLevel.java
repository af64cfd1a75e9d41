// Stand-in for the UC channel SDK (outside code no registry serves): SDK log level.
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}
