package com.selbero.azimov;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with the stand-in API server on loopback (stubs/server, at
 * the address that the app's API_url_prefix_secure setting names): the Application named in
 * the manifest, then the activity that
 * answers the MAIN/LAUNCHER intent (with -Dlink=URI as the intent's data, as a tap on a link),
 * then every activity that the running one starts, until none starts another. Saves a
 * screenshot of the screen it reaches (target/screen.png) and prints the screen's visible text.
 * Run: mvn -q test -Dtest=StartApp [-Dlink=URI] [-Dlog=true, the app's log on the console]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        server.EventApiServer api = server.EventApiServer.startForApp(RuntimeEnvironment.getApplication());
        try {
            run();
        } finally {
            api.stop();
        }
    }

    private void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        String name = found.get(0).activityInfo.name;
        Activity current = start(Class.forName(name).asSubclass(Activity.class), launch);
        for (int hop = 0; hop < 20; hop++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("started: " + next.getComponent().getClassName());
            current = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = current.getWindow().getDecorView();
        File out = new File("target/screen.png");
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + current.getClass().getName() + " (" + out.getAbsolutePath() + ")");
        List<String> texts = new ArrayList<>();
        visibleText(root, texts);
        for (String text : texts) System.out.println("  " + text);
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The app's background threads post their results to the main thread: run its tasks
        // until the activity starts another or a few seconds pass.
        long end = System.currentTimeMillis() + Long.getLong("wait", 8000L);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(controller.get()).peekNextStartedActivity() != null) break;
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return controller.get();
    }

    private static void visibleText(View view, List<String> texts) {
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
