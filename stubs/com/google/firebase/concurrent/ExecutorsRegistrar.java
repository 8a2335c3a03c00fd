// Stand-in for the Firebase executors registrar: three lazily made executors.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import k2.ExecutorHolder;

/**
 * All three holders use the same single-thread scheduled executor factory.
 */
public final class ExecutorsRegistrar {
    public static final ExecutorHolder a = new ExecutorHolder(Executors::newSingleThreadScheduledExecutor);
    public static final ExecutorHolder b = new ExecutorHolder(Executors::newSingleThreadScheduledExecutor);
    public static final ExecutorHolder c = new ExecutorHolder(Executors::newSingleThreadScheduledExecutor);

    private ExecutorsRegistrar() {
    }
}
