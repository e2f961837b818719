/*
 * Sends a named event with a payload map. It goes through an installed store app when one is
 * found, and otherwise through the referrer data recorder, with the work subscribed on the main
 * scheduler.
 */
package app.payment;

import android.content.Context;

import analytics.metrics.MetricsEvent;
import analytics.metrics.ReferrerDataRecord;

import java.util.Map;
import app.events.ReferrerServiceBinder;
import app.reactive.Scheduler;
import app.reactive.Schedulers;
import app.tasks.DeferredTask;
import app.tasks.Single;
import app.tasks.TaskSubscriber;
import app.util.FlowFinisher;
import app.tasks.Singles;
import app.tasks.MapSingle;
import app.tasks.SubscribeOnSingle;

public final class PaymentLauncher {
    public final ReferrerServiceBinder provider;
    public final ReferrerDataRecord bankApps;
    public final Context context;

    public PaymentLauncher(ReferrerServiceBinder emojiInitializer, ReferrerDataRecord referrerDataRecord, Context context) {
        // Only the record is null-checked; provider is not, and launch reads its context.
        referrerDataRecord.getClass();
        this.provider = emojiInitializer;
        this.bankApps = referrerDataRecord;
        this.context = context;
    }

    /** The context the store route sends its events with (DeferredTask kind 5). */
    public final Context getChannel() {
        return context;
    }

    public final void launch(String str, Map consoleConfig) {
        Single task;
        Context context = this.provider.context;
        // The store route is chosen when either of two store package names is installed, checked
        // against the provider's context.
        if (FlowFinisher.isInstalled(context, "ru.vk.store.qa") || FlowFinisher.isInstalled(context, "ru.vk.store")) {
            DeferredTask deferredTask = new DeferredTask(this, str, consoleConfig, 5);

            // The deferred task is wrapped in a TaskSubscriber, so both routes produce a Single.
            task = new TaskSubscriber(deferredTask);
        } else {
            MetricsEvent jsonObjectNode = new MetricsEvent(str, consoleConfig);
            // On the fallback route the name and map are recorded as a MetricsEvent.
            task = bankApps.record(jsonObjectNode);
        }
        Scheduler mainScheduler = Schedulers.main();

        // Subscription happens on the main scheduler; the result is mapped with ResourceRef.first
        // and subscribed with ResourceRef.second.
        SubscribeOnSingle reactiveSingle = new SubscribeOnSingle(task, mainScheduler);
        ResourceRef resourceRef = ResourceRef.first;
        Singles.subscribe(new MapSingle(reactiveSingle, resourceRef), ResourceRef.second);
    }
}
