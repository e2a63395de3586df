/*
 * Holds the alert activity for RingCallback use but overrides no callbacks.
 */
package com.selvatro.abuseself;

final class AlertActionListener implements RingCallback {
    final AlertActivity activity;

    AlertActionListener(AlertActivity activity) {
        this.activity = activity;
    }
}
