// Stand-in for the UC channel SDK (outside code no registry serves): checked SDK exception.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    private static final long serialVersionUID = 1L;

    public AliLackActivityException(String message) {
        super(message);
    }
}
