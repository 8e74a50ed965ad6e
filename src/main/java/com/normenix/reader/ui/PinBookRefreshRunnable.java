/*
 * Reloads the shelf through the activity held by the PinBookCallback that scheduled this runnable.
 */
package com.normenix.reader.ui;

class PinBookRefreshRunnable implements Runnable {
    final PinBookCallback callback;

    PinBookRefreshRunnable(PinBookCallback pinBookCallback) {
        callback = pinBookCallback;
    }

    public void run() {
        callback.activity.refreshShelf();
    }
}
