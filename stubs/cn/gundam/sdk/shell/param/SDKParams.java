// Stand-in for the UC channel SDK (outside code no registry serves): key/value parameter map.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
