package com.selbero.azimov;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does, for the start runner and the tests: the launcher activity from
 * the manifest's MAIN/LAUNCHER intent (with a link as its data, as a tap on a link), then every
 * activity that the running one starts; an activity that finishes hands its result back to the
 * one that started it for a result. The app's background threads post to the main thread, so
 * the main looper runs until the screen settles.
 */
public final class AppRunner {

    private final Deque<Entry> stack = new ArrayDeque<>();

    /** The intents the app started that no activity of the app takes (mail, share, browser). */
    public final List<Intent> outside = new ArrayList<>();

    public AppRunner() {
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        DeviceKeyStore.install();
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;
        /** True while another activity covers this one (Android stops it). */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    /**
     * Starts the launcher activity (with the link as its data when there is one) and follows the
     * app until it settles.
     */
    public Activity launch(String link) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        if (link != null && !link.isEmpty()) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        start(launch, null);
        return follow();
    }

    /**
     * The stand-in server listens on the port that the app's setting names, or in a parallel test
     * run on the JVM's own port (-Devent-api.port), so runs on this machine (other checkouts' tests
     * too) that serve on the same port take turns: this waits for the port's lock file. A server on
     * its own port gets the app's requests through a proxy selector.
     */
    public static java.nio.channels.FileLock lockServerPort() {
        String base = RuntimeEnvironment.getApplication().getString(R.string.API_url_prefix_secure);
        java.net.URI configured = java.net.URI.create(base);
        int served = Integer.getInteger("event-api.port", configured.getPort());
        if (served != configured.getPort()) {
            java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new java.net.InetSocketAddress("127.0.0.1", served));
            java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
                @Override
                public List<java.net.Proxy> select(java.net.URI uri) {
                    boolean app = "http".equals(uri.getScheme()) && configured.getHost().equals(uri.getHost())
                                  && uri.getPort() == configured.getPort();
                    return java.util.Collections.singletonList(app ? proxy : java.net.Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
                }
            });
        }
        String lock = "event-api-server-" + served + ".lock";
        try {
            java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(
                    // one path for every JVM on the machine (the sandbox may change java.io.tmpdir)
                    java.nio.file.Files.isDirectory(java.nio.file.Paths.get("/tmp"))
                            ? java.nio.file.Paths.get("/tmp", lock)
                            : java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), lock),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
            return channel.lock();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Clicks the first visible view that shows the text (or whose parent row shows it) on the
     * top activity, then follows the app until it settles.
     */
    public Activity press(String text) {
        layout(current().getWindow().getDecorView());
        View view = find(current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\" on " + current().getClass().getName()
                                     + ": " + texts());
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View
               && !(target.getParent() instanceof android.widget.AdapterView)) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {
            // a row of a list: the list clicks its item
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        return follow();
    }

    /**
     * Ends the activities still on the stack (pause, stop, destroy), as leaving the app does, so
     * that nothing of them stays subscribed to the app's event bus after a test.
     */
    public void close() {
        while (!stack.isEmpty()) {
            Entry entry = stack.pop();
            try {
                end(entry);
            } catch (RuntimeException | Error e) {
                // an activity that cannot end cleanly is left as it is
            }
        }
    }

    /** Pauses and resumes the top activity, as leaving the app and coming back does. */
    public Activity leaveAndReturn() {
        stack.peek().controller.pause().resume();
        return follow();
    }

    /** Stops and starts again the top activity, as going to the home screen and back does. */
    public Activity leaveStopAndReturn() {
        stack.peek().controller.pause().stop().restart().resume();
        return follow();
    }

    /** Presses back on the top activity and follows the app. */
    public Activity back() {
        current().onBackPressed();
        return follow();
    }

    /**
     * Runs the main looper until no activity starts or finishes and a moment passes, starting the
     * activities that the app starts and handing results back.
     */
    public Activity follow() {
        for (int hop = 0; hop < 30; hop++) {
            settle(Long.getLong("wait", 10000L));
            Entry top = stack.peek();
            Activity activity = top.controller.get();
            // each start is recorded twice (plain and for a result): take one of each
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult request = next == null ? null
                    : shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            if (next != null && next.getComponent() != null) {
                start(next, request != null && request.requestCode >= 0 ? request : null);
            } else if (activity.isFinishing() && stack.size() > 1) {
                stack.pop();
                Entry below = stack.peek();
                if (top.request != null) {
                    shadowOf(below.controller.get()).receiveResult(top.request.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                top.controller.pause().stop().destroy();
                uncover(below);
                below.controller.resume();
            } else {
                break;
            }
        }
        // finished activities under the top one leave the stack
        while (stack.size() > 1 && stack.peek().controller.get().isFinishing()) {
            stack.pop();
        }
        return current();
    }

    private void start(Intent intent, ShadowActivity.IntentForResult request) {
        int flags = intent.getFlags();
        Entry existing = null;
        for (Entry entry : stack) {
            if (existing == null && entry.controller.get().getClass().getName().equals(intent.getComponent().getClassName())
                && !entry.controller.get().isFinishing()) {
                existing = entry;
            }
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            // the task's activities all end before the new one starts
            while (!stack.isEmpty()) end(stack.pop());
        } else if (existing != null && (flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // the activities above the running instance end
                while (stack.peek() != existing) end(stack.pop());
            } else {
                if (!stack.peek().controller.get().isFinishing()) stack.peek().controller.pause();
                stack.remove(existing);
                stack.push(existing);
            }
            if ((flags & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
                // the running instance takes the intent and comes back to the front
                uncover(existing);
                existing.controller.newIntent(intent).resume();
                return;
            }
            end(stack.pop());
        }
        if (!stack.isEmpty() && !stack.peek().controller.get().isFinishing()) {
            stack.peek().controller.pause();
        }
        // an activity that finished when it started the next one leaves the stack
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing() && request == null) {
            stack.pop();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (Boolean.getBoolean("log")) {
            System.out.println("started: " + type.getName());
        }
        Entry below = stack.peek();
        stack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), request));
        // an opaque activity on top stops the one that it covers
        android.content.res.TypedArray theme = current().getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent});
        if (below != null && !below.stopped && !theme.getBoolean(0, false)
            && !below.controller.get().isFinishing() && !current().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
        theme.recycle();
    }

    /** Starts again an activity that another one covered. */
    private static void uncover(Entry entry) {
        if (entry.stopped) {
            entry.controller.restart();
            entry.stopped = false;
        }
    }

    /** Ends an activity, from whichever state it is in. */
    private static void end(Entry entry) {
        if (entry.controller.get().isDestroyed()) return;
        if (entry.stopped) {
            entry.controller.destroy();
        } else {
            entry.controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the app until the condition holds, so that a test waits on what it checks and not for
     * a time; fails when it does not hold within six times -Dwait (a minute).
     */
    public static void until(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 6 * Long.getLong("wait", 10000L);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain for " + what);
            settle(100);
        }
    }

    /**
     * Runs the main looper's tasks until a new activity is started, or nothing has been posted to
     * it and the app's task executors are idle for a while (-Dquiet, 600 ms), or the time passes.
     */
    public static void settle(long millis) {
        long now = System.currentTimeMillis();
        long end = now + millis;
        long quietSince = now;
        long quiet = Long.getLong("quiet", 600L);
        while (now < end && now - quietSince < quiet) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            } else if (backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            }
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            now = System.currentTimeMillis();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * True while a task of the app's executors (its network workers among them) or of AsyncTask's
     * pool runs or waits, or a task of RxJava's schedulers or a thread that the app started itself
     * runs (waiting on a response counts; a thread parked on a lock or a timer does not).
     */
    private static boolean backgroundBusy() {
        // RxJava's scheduler threads (Rx...) and the app's own (Thread-N) park while idle
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            String name = threads[i].getName();
            if ((name.startsWith("Rx") || name.startsWith("Thread-")) && threads[i].getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        // the app's requests, logins and downloads (SessionManager's workers)
        if (NETWORK.getActiveCount() > 0 || NETWORK.getQueueSize() > 0) {
            return true;
        }
        java.util.concurrent.Executor[] executors = {
                com.selbero.azimov.services.TaskExecutor.getMain().getExecutorService(),
                com.selbero.azimov.services.TaskExecutor.getIo().getExecutorService(),
                com.selbero.azimov.services.TaskExecutor.getCpu().getExecutorService(),
                com.selbero.azimov.services.TaskExecutor.getLight().getExecutorService(),
                android.os.AsyncTask.THREAD_POOL_EXECUTOR};
        for (java.util.concurrent.Executor executor : executors) {
            if (executor instanceof java.util.concurrent.ThreadPoolExecutor) {
                java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) executor;
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** SessionManager's workers, looked up once: settle asks for them every few milliseconds. */
    private static final com.selbero.azimov.services.PriorityTaskExecutor NETWORK = network();

    private static com.selbero.azimov.services.PriorityTaskExecutor network() {
        try {
            java.lang.reflect.Field executor = com.selbero.azimov.services.SessionManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return (com.selbero.azimov.services.PriorityTaskExecutor) executor.get(com.selbero.azimov.services.SessionManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of the top activity, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        View root = current().getWindow().getDecorView();
        layout(root);
        visibleText(root, texts);
        return texts;
    }

    static void layout(View root) {
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText() != null
                && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Adds the trimmed, non-empty texts of the visible text views under view, in layout order. */
    public static void visibleText(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), texts);
        }
    }
}
