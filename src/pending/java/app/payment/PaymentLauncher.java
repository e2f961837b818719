package app.payment;

import android.content.Context;

import analytics.metrics.MetricsEvent;
import analytics.metrics.ReferrerDataRecord;

import kotlin.Lazy;
import java.util.Map;
import app.events.EmojiInitializer;
import app.rx.MainScheduler;
import app.rx.Scheduler;
import app.tasks.DeferredTask;
import app.tasks.ReactiveSingle;
import app.tasks.ReferrerMapper;
import app.tasks.Task;
import app.tasks.TaskSubscriber;
import app.text.TextUtils;
import app.util.FlowFinisher;

/**
 * Opens the payment either through the store app or through the bankApps recorder.
 */
public final class PaymentLauncher {
    public final EmojiInitializer provider;
    public final ReferrerDataRecord bankApps;
    public final Context context;

    public PaymentLauncher(EmojiInitializer emojiInitializer, ReferrerDataRecord referrerDataRecord, Context context) {
        referrerDataRecord.getClass();
        this.provider = emojiInitializer;
        this.bankApps = referrerDataRecord;
        this.context = context;
    }

    /**
     * The store route is used when either of the two store packages is installed, checking the QA
     * package first; otherwise a MetricsEvent is recorded through bankApps.
     */
    public final void launch(String str, Map consoleConfig) {
        Task task;
        Context context = this.provider.context;
        if (FlowFinisher.isInstalled(context, "ru.vk.store.qa") || FlowFinisher.isInstalled(context, "ru.vk.store")) {
            // The deferred task does nothing until the subscriber wraps it and runs it.
            DeferredTask deferredTask = new DeferredTask(this, str, consoleConfig, 5);

            task = new TaskSubscriber(deferredTask);
        } else {
            MetricsEvent jsonObjectNode = new MetricsEvent(str, consoleConfig);
            task = bankApps.record(jsonObjectNode);
        }
        Lazy companion = MainScheduler.INSTANCE;
        Scheduler mainScheduler = MainScheduler.create();

        // Both branches reach the same point: whichever task was chosen is wrapped with the main
        // scheduler and subscribed here.
        ReactiveSingle reactiveSingle = new ReactiveSingle(task, mainScheduler, 1);
        ResourceRef resourceRef = ResourceRef.first;
        TextUtils.subscribe(new ReferrerMapper(reactiveSingle, resourceRef, 1), ResourceRef.second);
    }
}
