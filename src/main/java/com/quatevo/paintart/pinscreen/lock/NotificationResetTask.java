/*
 * Runnable that, when run, clears two flags on the given Eiffel_NotificationListening and resets
 * its static running flag.
 */
package com.quatevo.paintart.pinscreen.lock;

public final class NotificationResetTask implements Runnable {
    public final Eiffel_NotificationListening owner;

    public NotificationResetTask(Eiffel_NotificationListening owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.lockedAppOpen = false;
        Eiffel_NotificationListening.running = false;
        owner.forgotPasswordOpen = false;
    }
}
