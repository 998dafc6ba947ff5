/*
 * Takes over the process-wide default uncaught-exception handler when constructed and passes each
 * crash to chained handlers, then to the default that was installed before it. Registering a
 * reporter re-installs it, chaining any default that other code set in the meantime. Attribute
 * changes reach a snapshot of reporters on the given executor.
 */
package app.crash2

import java.util.concurrent.Executor

class CrashHandlerImpl(
    private val executor: Executor
) : CrashHandler {
    private val handlers = mutableSetOf<Thread.UncaughtExceptionHandler>()
    private val reporters = mutableSetOf<CrashReporter>()
    /**
     * Declared before the init block, so it captures the default in place before this instance
     * replaced it; may be null.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun register(crashReporter: CrashReporter) {
        synchronized(reporters) {
            if (reporters.contains(crashReporter)) {
                throw IllegalArgumentException("CrashReporter already registered")
            }
            reporters.add(crashReporter)
        }

        installHandler()
    }

    override fun setAttribute(key: String, value: Any) {
        notifyReporters { it.setAttribute(key, value) }
    }

    override fun removeKey(key: String) {
        notifyReporters { it.removeKey(key) }
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // determine if we've re-entered this method
        var stackLength = 0
        // More than one frame of this class on the stack means a chained handler's crash
        // re-entered this method, so it returns instead of looping.
        for (traceElement in thread.stackTrace) {
            if (javaClass.name == traceElement.className) {
                stackLength += 1
            }

            if (stackLength > 1) {
                return
            }
        }

        for (handler in synchronized(handlers) { handlers.toList() }) {
            try {
                handler.uncaughtException(thread, exception)
            } catch (thr: Throwable) {
                // A failing chained handler's own throwable goes to the earlier default, and the
                // remaining handlers are skipped.
                defaultHandler?.uncaughtException(thread, thr)
                break
            }
        }

        defaultHandler?.uncaughtException(thread, exception)
    }

    // Chains the current default handler (unless it is this one) and takes its place
    private fun installHandler() {
        val currentHandler = Thread.getDefaultUncaughtExceptionHandler()

        if (currentHandler != null) {
            val installedHandler = if (this != currentHandler) currentHandler else null

            if (installedHandler != null) {
                synchronized(handlers) {
                    handlers.add(installedHandler)
                }
            }
        }

        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    // Runs the action on the executor for a snapshot of the registered reporters
    private fun notifyReporters(action: (CrashReporter) -> Unit) {
        synchronized(reporters) {
            val copy = reporters.toSet()
            executor.execute { copy.forEach(action) }
        }
    }
}
