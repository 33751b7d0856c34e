/*
 * Uncaught-exception handler whose callback does nothing, so the throwable is neither logged nor
 * rethrown.
 */
package com.prirara.guitar.pianofuns;

final class NoOpExceptionHandler implements Thread.UncaughtExceptionHandler {

    NoOpExceptionHandler(MyiApplication myiApplication) {
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {
    }
}
