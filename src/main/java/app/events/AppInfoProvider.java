/*
 * Gathers app facts for outgoing metrics. getVersionCode reads the installed version from the
 * package manager. putCommonParams stamps SDK and app identity into a caller-owned parameter map,
 * and sendRequest wraps an event name and such a map into a MetricsEvent and hands it to the
 * recorder. Both methods take the same kind of Map, so one map can be filled by putCommonParams
 * and then passed to sendRequest.
 */
package app.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.core.FailureResult;
import app.core.LazyValue;
import app.core.ResultUtils;
import analytics.metrics.MetricsEvent;
import analytics.metrics.ReferrerDataRecord;
import app.tasks.ErrorReturnSingle;
import app.tasks.Single;
import app.tasks.Singles;
import app.tasks.SubscribeOnSingle;
import java.util.Map;
import app.schedulers.WorkContext;
import app.schedulers.WorkContexts;

public final class AppInfoProvider {
    public final Context context;
    public final ReferrerDataRecord httpClient;
    public final String sdkType;

    public AppInfoProvider(Context context, ReferrerDataRecord referrerDataRecord, ReferrerPolicy referrerPolicy, String str) {
        this.context = context;
        this.httpClient = referrerDataRecord;
        this.sdkType = str;
    }

    // Falls back to 0 when the package info cannot be read.
    public final long getVersionCode() {
        PackageInfo packageInfo;
        Long l;
        Object result;
        int i = Build.VERSION.SDK_INT;
        Context context = this.context;
        try {
            // From API 28 the long version code is read, which puts versionCodeMajor in the upper
            // 32 bits; for example major 1 and versionCode 5 give 4294967301. Older releases only
            // have the int field.
            if (i >= 28) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                l = Long.valueOf(packageInfo.getLongVersionCode());
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                l = Long.valueOf(packageInfo.versionCode);
            }
            result = l;
        } catch (Throwable th2) {
            result = new FailureResult(th2);
        }
        // A recorded failure gives null here, and the next line turns that into 0.
        Long l2 = (Long) (ResultUtils.failureOf(result) == null ? result : null);
        return l2 != null ? l2.longValue() : 0L;
    }

    public final void putCommonParams(Map consoleConfig) {
        // Map.put overwrites any entry the caller already had under these keys.
        consoleConfig.put("sdkVersion", "10.6.1");
        // Computed on every call, so the package manager is queried each time the params are
        // stamped.
        consoleConfig.put("appVersion", String.valueOf(getVersionCode()));
        String packageName = this.context.getPackageName();
        consoleConfig.put("package_name", packageName);
        consoleConfig.put("sdkName", "ru.rustore.sdk:installreferrer");
        consoleConfig.put("sdkType", this.sdkType);
    }

    public final void sendRequest(String str, Map consoleConfig) {
        MetricsEvent request = new MetricsEvent(str, consoleConfig);
        Single operation = this.httpClient.record(request);
        LazyValue lazyDefault = WorkContexts.LAZY_DEFAULT;
        WorkContext workContext = WorkContexts.defaultContext();
        // The record operation is scheduled on the default work context, and its errors pass
        // through ExceptionMapper.MAPPER before the subscription. Nothing is returned to the
        // caller; the outcome goes to ExceptionMapper.HANDLER.
        SubscribeOnSingle scheduledOperation = new SubscribeOnSingle(operation, workContext);
        ExceptionMapper mapper = ExceptionMapper.MAPPER;
        Singles.subscribe(new ErrorReturnSingle(scheduledOperation, mapper), ExceptionMapper.HANDLER);
    }
}
