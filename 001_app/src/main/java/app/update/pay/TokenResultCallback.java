/*
 * Receives a login token, which is null or empty when no token was obtained.
 */
package app.update.pay;

public interface TokenResultCallback {
    void onToken(String str);
}
