/*
 * Starts the app, sets a registry attribute, then lets a named worker thread die with an uncaught
 * exception and checks the one collected report. The report must carry the thread's name, the
 * exception message in its stack trace, and a description holding a package line and the attribute
 * as "screen: about".
 */
package tests.player;

import app.appinfo.Product;
import com.selbero.azimov.AppTest;

import net.hockeyapp.android.h_2;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A crash after the start reaches the crash reporter with the app's description
 * and the attributes that the app set.
 */
public class CrashTest extends AppTest {

    @Test
    public void anUncaughtExceptionIsReportedWithTheDescriptionAndAttributes() throws Exception {
        start();
        Product.getInstance().getRegistry().setAttribute("screen", "about");
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        }, "worker");
        worker.start();
        // join returns only after the thread's uncaught-exception handler has run on that thread,
        // so the report exists before the list is read.
        worker.join();
        List<h_2.CrashReport> reports = h_2.getReports();
        assertEquals(1, reports.size());
        h_2.CrashReport report = reports.get(0);
        assertEquals("worker", report.thread);
        assertTrue(report.stackTrace, report.stackTrace.contains("worker failed"));
        assertTrue(report.description, report.description.contains("Package: "));
        assertTrue(report.description, report.description.contains("screen: about"));
    }
}
