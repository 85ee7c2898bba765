/*
 * Passes the second element of the stored array to AdReceiver.handleAdId when run, so the array
 * needs at least two entries.
 */
package com.lanrelio.trippster;

final class AdDeferredRunnable implements Runnable {
    final AdReceiver receiver;
    private final String[] urls;

    AdDeferredRunnable(AdReceiver parent, String[] extras) {
        receiver = parent;
        urls = extras;
    }

    @Override
    public final void run() {
        AdReceiver.handleAdId(receiver, urls[1]);
    }
}
