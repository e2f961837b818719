/*
 * Exposes UserAuthApi.INSTANCE as an implicitly public static final interface field.
 */
package app.flutter.billing;

public interface UserAuthApiHolder {
    UserAuthApi userApi = UserAuthApi.INSTANCE;
}
