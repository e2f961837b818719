/*
 * Declares read-only access to an app id, secret, endpoint and token.
 */
package app.push.api;

public interface PushCredentials {
    String getAppId();

    String getSecret();

    String getEndpoint();

    String getToken();
}
