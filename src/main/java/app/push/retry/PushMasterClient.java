package app.push.retry;

import android.content.Context;

import com.vk.push.core.retry.RequestRetryComponent;

/**
 * The client of a push host's master service (the one that answers com.vk.push.MASTER_SERVICE),
 * bound through the IPC retry with the application context.
 */
public abstract class PushMasterClient extends RetryingClient {
    private final Context appContext;

    protected PushMasterClient(Context context, RequestRetryComponent retries) {
        super(retries);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return appContext;
    }
}
