/*
 * Decides which failures the shared request retry logic should retry, using one of two modes
 * chosen by the constructor. IPC client mode retries only host-binding failures, while push token
 * mode retries I/O errors, HTTP 429 and HTTP 5xx responses. Each mode also names its own child
 * logger.
 */
package app.push.retry;

import com.vk.push.common.Logger;
import com.vk.push.core.backoff.BackOff;
import com.vk.push.core.base.exception.HostIsNotMasterException;
import com.vk.push.core.ipc.NoHostsToBindException;
import com.vk.push.core.network.exception.VkpnsRequestException;
import com.vk.push.core.retry.RequestRetryComponent;

import java.io.IOException;

public final class RetryComponent extends com.vk.push.core.retry.RequestRetryComponent {
    public final Logger logger;
    // 0: IPC client retries, 1: push token request retries
    public final int retryMode;

    public RetryComponent(Logger logger, BackOff backOff) {
        super(backOff);
        // getClass() on null throws, so a missing logger or back-off fails construction.
        logger.getClass(); backOff.getClass();
        this.retryMode = 0;
        this.logger = logger.createLogger("IPCClientRetryComponent");
    }

    public RetryComponent(Logger logger) {
        // Uses the library's default request back-off instead of one supplied by the caller.
        super(RequestRetryComponent.Companion.createDefaultBackOffForRequest());
        logger.getClass();
        this.retryMode = 1;
        this.logger = logger.createLogger("PushTokenRequestRetryComponent");
    }

    @Override
    public Logger getLogger() {
        switch (this.retryMode) {
            case 0:
                return this.logger;
            default:
                return this.logger;
        }
    }

    @Override
    public boolean isRetryableError(Throwable error) {
        switch (this.retryMode) {
            case 0:
                error.getClass();
                // Only a host that is not master, or having no host to bind, counts as retryable.
                return error instanceof HostIsNotMasterException ? true : error instanceof NoHostsToBindException;
            default:
                error.getClass();
                if (error instanceof IOException) {
                    return true;
                } else {
                    if (error instanceof VkpnsRequestException) {
                        VkpnsRequestException requestException = (VkpnsRequestException) error;
                        // 429 Too Many Requests is retried; 503 falls through to the 500 to 599
                        // range below and returns true, while 404 returns false.
                        if (requestException.getHttpStatusCode() == 429) {
                            return true;
                        }

                        int httpStatusCode = requestException.getHttpStatusCode();
                        if (500 <= httpStatusCode) {
                            return httpStatusCode < 600;
                        }
                    }

                    return false;
                }
        }
    }
}
