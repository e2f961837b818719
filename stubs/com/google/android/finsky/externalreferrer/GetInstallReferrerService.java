// Stand-in for the Play store app's install-referrer service (package com.android.vending), which
// no registry serves and which cannot run here. It answers the install-referrer library's request
// from its own data. A Robolectric run makes it reachable by installing the com.android.vending
// package with this service and binding its binder (see the README).
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
  public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
  public static final ComponentName COMPONENT =
      new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());

  /** The store's record of how this install was referred. */
  public static final String INSTALL_REFERRER = "utm_source=google-play&utm_medium=organic";
  public static final long REFERRER_CLICK_SECONDS = 1_700_000_000L;
  public static final long INSTALL_BEGIN_SECONDS = 1_700_000_060L;

  @Override
  public IBinder onBind(Intent intent) {
    return new IGetInstallReferrerService.Stub() {
      @Override
      public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", INSTALL_REFERRER);
        answer.putLong("referrer_click_timestamp_seconds", REFERRER_CLICK_SECONDS);
        answer.putLong("install_begin_timestamp_seconds", INSTALL_BEGIN_SECONDS);
        answer.putLong("referrer_click_timestamp_server_seconds", REFERRER_CLICK_SECONDS);
        answer.putLong("install_begin_timestamp_server_seconds", INSTALL_BEGIN_SECONDS);
        answer.putBoolean("google_play_instant", false);
        answer.putString("install_version", "1.0");
        return answer;
      }
    };
  }
}
