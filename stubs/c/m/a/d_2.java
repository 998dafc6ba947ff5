// Stand-in for Otto's Bus under its shrunk name; it does Otto's work itself: register/unregister objects by their
// @com.squareup.otto.Subscribe methods and post events to them. Kept because Otto's own Bus differs here: it finds only
// the methods a listener's own class declares (not those it inherits, as MyFriendScheduleFragment and EventsWithPollsFragment
// do), requires them public, and its default ThreadEnforcer.MAIN rejects calls off the main thread.
package c.m.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class d_2 {

    /** One subscriber method of one registered object. */
    private static final class Handler {
        final Object target;
        final Method method;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        void handle(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to handler "
                        + method, cause);
            }
        }
    }

    /** Handlers by event type, in registration order. */
    private final Map<Class<?>, List<Handler>> handlersByType = new HashMap<>();

    /** Events waiting on this thread while an earlier one is being dispatched, so they go out in order. */
    private final ThreadLocal<Queue<Object[]>> queue = new ThreadLocal<Queue<Object[]>>() {
        @Override
        protected Queue<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private final ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }
    };

    /** Bus.register: subscribes every @Subscribe method of the object to its parameter's type. */
    public void b(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        Map<Class<?>, List<Method>> found = findSubscribers(object.getClass());
        synchronized (handlersByType) {
            for (Map.Entry<Class<?>, List<Method>> entry : found.entrySet()) {
                List<Handler> handlers = handlersByType.get(entry.getKey());
                if (handlers == null) {
                    handlers = new ArrayList<>();
                    handlersByType.put(entry.getKey(), handlers);
                }
                for (Method method : entry.getValue()) {
                    if (!contains(handlers, object, method)) {
                        handlers.add(new Handler(object, method));
                    }
                }
            }
        }
    }

    /** Bus.unregister: throws IllegalArgumentException when the object's methods are not registered. */
    public void c(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        Map<Class<?>, List<Method>> found = findSubscribers(object.getClass());
        synchronized (handlersByType) {
            for (Map.Entry<Class<?>, List<Method>> entry : found.entrySet()) {
                List<Handler> handlers = handlersByType.get(entry.getKey());
                boolean removed = false;
                if (handlers != null) {
                    for (int i = handlers.size() - 1; i >= 0; i--) {
                        Handler handler = handlers.get(i);
                        if (handler.target == object && entry.getValue().contains(handler.method)) {
                            handlers.remove(i);
                            removed = true;
                        }
                    }
                }
                if (!removed) {
                    throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                            + object.getClass() + " registered?");
                }
            }
        }
    }

    /** Bus.post: hands the event to every handler of its class, superclasses and interfaces. */
    public void a(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        Set<Class<?>> types = flatten(event.getClass());
        List<Handler> targets = new ArrayList<>();
        synchronized (handlersByType) {
            for (Class<?> type : types) {
                List<Handler> handlers = handlersByType.get(type);
                if (handlers != null) {
                    targets.addAll(handlers);
                }
            }
        }
        for (Handler handler : targets) {
            queue.get().offer(new Object[]{event, handler});
        }
        if (dispatching.get()) {
            return;
        }
        dispatching.set(true);
        try {
            Object[] next;
            while ((next = queue.get().poll()) != null) {
                ((Handler) next[1]).handle(next[0]);
            }
        } finally {
            dispatching.set(false);
        }
    }

    private static boolean contains(List<Handler> handlers, Object target, Method method) {
        for (Handler handler : handlers) {
            if (handler.target == target && handler.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    private static Map<Class<?>, List<Method>> findSubscribers(Class<?> type) {
        Map<Class<?>, List<Method>> found = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isBridge() || !method.isAnnotationPresent(com.squareup.otto.Subscribe.class)) {
                    continue;
                }
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                            + parameters.length + " arguments.  Methods must require a single argument.");
                }
                method.setAccessible(true);
                List<Method> methods = found.get(parameters[0]);
                if (methods == null) {
                    methods = new ArrayList<>();
                    found.put(parameters[0], methods);
                }
                methods.add(method);
            }
        }
        return found;
    }

    private static Set<Class<?>> flatten(Class<?> type) {
        Set<Class<?>> types = new LinkedHashSet<>();
        List<Class<?>> pending = new ArrayList<>();
        pending.add(type);
        while (!pending.isEmpty()) {
            Class<?> c = pending.remove(0);
            if (types.add(c)) {
                if (c.getSuperclass() != null) {
                    pending.add(c.getSuperclass());
                }
                for (Class<?> i : c.getInterfaces()) {
                    pending.add(i);
                }
            }
        }
        return types;
    }

    /** Bus.post under its real name, as most callers name it: the same as a(Object). */
    public void post(Object event) {
        a(event);
    }
}
