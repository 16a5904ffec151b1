/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.bralelix.com.uniInterface;

public interface NoInternetManager {
    void onRetry();
}
