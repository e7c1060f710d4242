/*
 * Forwards lifecycle events from a LifecycleOwner to an AppMainState: callMethods ignores
 * catch-all dispatches and reacts only to ON_START, calling onMoveToForeground each time the
 * observed owner starts.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppMainState_LifecycleAdapter implements GeneratedAdapter {

    final AppMainState mReceiver;

    AppMainState_LifecycleAdapter(AppMainState receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are for ON_ANY handlers, which AppMainState lacks here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall decides whether this call type already ran for this
            // event.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
        }
    }
}
