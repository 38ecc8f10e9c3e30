/*
 * Wraps a RetryListener; retry passes its flag straight to the listener, which must be non-null.
 */
package com.quanetor.balancecheck.utils;

public class RetryHandler {
    RetryListener listener;

    public RetryHandler(RetryListener listener) {
        this.listener = listener;
    }
    public void retry(Boolean retry) {

        listener.onRetry(retry);

    }

    public interface RetryListener {
        void onRetry(Boolean retry);
    }
}
