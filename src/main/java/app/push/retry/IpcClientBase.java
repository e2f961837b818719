/*
 * Gives subclasses a BaseIPCClient built with null and zero constructor arguments.
 */
package app.push.retry;

import com.vk.push.core.ipc.BaseIPCClient;

public abstract class IpcClientBase extends BaseIPCClient {
    protected IpcClientBase() {
        super(null, null, 0L, null, null, null);
    }
}
