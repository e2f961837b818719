/*
 * Builds preconfigured POST connections for sending JSON. The SSL socket factory comes from a
 * provider that runs only when the first HTTPS connection is opened. That same factory is then
 * reused for every later HTTPS connection.
 */
package app.events;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class HttpConnectionFactory {
    public final Lazy lazySslFactory;

    public HttpConnectionFactory(Function0 sslFactoryProvider) {
        this.lazySslFactory = LazyKt.lazy(sslFactoryProvider);
    }

    public final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();
        // The cast fails with ClassCastException for URLs whose connection is not HTTP, such as
        // file URLs.
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            httpsURLConnection.setHostnameVerifier(new HostMatcher(url, 1));
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) this.lazySslFactory.getValue());
        }
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("content-type", "application/json");
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);
        // The connection is returned unconnected, and the caller writes the JSON body and reads
        // the response. Connect and read timeouts are 30 seconds each.
        httpURLConnection.setDoOutput(true);
        return httpURLConnection;
    }
}
