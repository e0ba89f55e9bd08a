/*
 * Runnable that writes the given text into the updater's status TextView; it is posted to the
 * main-thread handler.
 */
package com.mirilio.client.android;

public class StatusRunnable implements Runnable {
    public final String text;
    public final Updater updater;

    @Override
    public void run() {
        this.updater.statusText.setText(this.text);
    }

    public StatusRunnable(Updater updater, String text)
    {
        this.updater = updater;
        this.text = text;
    }
}
