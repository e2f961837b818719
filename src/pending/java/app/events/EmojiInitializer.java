package app.events;

import android.content.Context;

import app.dispatch.DispatchConfig;
import app.emoji.NamedThreadFactory;
import app.emoji.RepositoryLoader;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.DispatchTask;

public final class EmojiInitializer implements RepositoryLoader {
    public final Context context;

    public EmojiInitializer(Context context) {
        // Keeps the application context rather than the one passed in. The other constructors
        // store the context as given.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(ReferrerRepositoryState state) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        LinkedBlockingDeque workQueue = new LinkedBlockingDeque();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Core size 0, max 1, unbounded queue: tasks run one at a time on a single thread, which
        // ends after 15 idle seconds. Each load builds its own executor.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, workQueue, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor is handed to the task together with the state.
        threadPoolExecutor.execute(new DispatchTask(this, state, threadPoolExecutor, 17));
    }

    public EmojiInitializer(Context context, DispatchConfig dispatchConfig) {
        this.context = context;
    }

    public EmojiInitializer(Context context, boolean flag) {
        this.context = context;
    }
}
