package com.selbero.azimov;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.ClassNodeProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs each test class in a sandbox of its own, so the app's singletons start fresh as in a new
 * process, while the JVM (surefire reuses it) stays warm for the next class. When the class is
 * done, the threads that its app started end, as the process's would.
 */
public class FreshProcessRunner extends RobolectricTestRunner {

    private final List<AndroidSandbox> sandboxes = new ArrayList<>();

    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        // a new injector holds a new sandbox manager, which builds a new sandbox
        super(testClass, defaultInjector().bind(ClassInstrumentor.class, new ReusedInstrumentor()).build());
    }

    /**
     * Every sandbox of the JVM has the same instrumentation configuration, so a class is
     * instrumented once and each later sandbox defines it from the same bytes.
     */
    private static final class ReusedInstrumentor extends ClassInstrumentor {
        private static final Map<String, byte[]> INSTRUMENTED = new ConcurrentHashMap<>();

        @Override
        public byte[] instrument(ClassDetails details, InstrumentationConfiguration config, ClassNodeProvider nodes) {
            byte[] bytes = INSTRUMENTED.get(details.getName());
            if (bytes == null) {
                bytes = super.instrument(details, config, nodes);
                INSTRUMENTED.put(details.getName(), bytes);
            }
            return bytes;
        }
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        AndroidSandbox sandbox = super.getSandbox(method);
        if (!sandboxes.contains(sandbox)) sandboxes.add(sandbox);
        return sandbox;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // the device key store of this sandbox, before the Application starts and makes keys
        Method install = sandbox.bootstrappedClass(DeviceKeyStore.class).getDeclaredMethod("install");
        install.setAccessible(true);
        install.invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    public void run(RunNotifier notifier) {
        try {
            super.run(notifier);
        } finally {
            for (AndroidSandbox sandbox : sandboxes) end(sandbox);
            sandboxes.clear();
        }
    }

    @SuppressWarnings("deprecation")
    private static void end(AndroidSandbox sandbox) {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        sandbox.shutdown();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getContextClassLoader() == loader) {
                thread.stop();
                // a parked thread takes the stop once it wakes
                thread.interrupt();
            }
        }
    }
}
