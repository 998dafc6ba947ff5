package com.selbero.azimov;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app as Android does, with the stand-in API server on loopback (stubs/server, at
 * the address that the app's API_url_prefix_secure setting names): the Application named in
 * the manifest, then the activity that
 * answers the MAIN/LAUNCHER intent (with -Dlink=URI as the intent's data, as a tap on a link),
 * then every activity that the running one starts, until none starts another (AppRunner).
 * -Dpress="Skip,Schedule" then taps those texts one after the other, as a user does. Saves a
 * screenshot of the screen it reaches (target/screen.png) and prints the screen's visible text.
 * Run: mvn -q test -Dtest=StartApp [-Dlink=URI] [-Dpress=TEXT,...] [-Dlog=true, the app's log]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        java.nio.channels.FileLock port = AppRunner.lockServerPort();
        server.EventApiServer api = server.EventApiServer.startForApp(RuntimeEnvironment.getApplication());
        try {
            run();
        } finally {
            api.stop();
            port.release();
        }
    }

    private void run() throws Exception {
        AppRunner app = new AppRunner();
        Activity current = app.launch(System.getProperty("link"));
        String press = System.getProperty("press");
        if (press != null && !press.isEmpty()) {
            for (String text : press.split(",")) {
                current = app.press(text.trim());
            }
        }
        View root = current.getWindow().getDecorView();
        File out = new File("target/screen.png");
        AppRunner.layout(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + current.getClass().getName() + " (" + out.getAbsolutePath() + ")");
        for (String text : app.texts()) System.out.println("  " + text);
    }
}
