/*
 * Combines uncaught-exception handling with crash reporting and accepts additional reporters to
 * register.
 */
package app.crash2

interface CrashHandler : CrashReporter, Thread.UncaughtExceptionHandler {
    fun register(crashReporter: CrashReporter)
}
