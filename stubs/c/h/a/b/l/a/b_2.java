// Stand-in for the camera's barcode reader (Play services vision BarcodeDetector, under its
// shrunk name c.h.a.b.l.a.b_2). It reads no camera frames: a caller hands a code in with
// handIn(rawValue), and every detector whose camera source runs passes it to its processor.
package c.h.a.b.l.a;

import android.content.Context;

import c.h.a.b.l.c_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
    private static final List<b_2> RUNNING = new CopyOnWriteArrayList<>();

    private c_2<c.h.a.b.l.a.a_2> processor;

    /** Sets the processor that receives the detections. */
    public void a(c_2<c.h.a.b.l.a.a_2> processor) {
        this.processor = processor;
    }

    /** Whether the detector can work: the stand-in needs no downloaded parts. */
    public boolean a() {
        return true;
    }

    /** Called by the camera source when it starts. */
    public void start() {
        if (!RUNNING.contains(this)) {
            RUNNING.add(this);
        }
    }

    /** Called by the camera source when it stops. */
    public void stop() {
        RUNNING.remove(this);
    }

    public void release() {
        stop();
        if (processor != null) {
            processor.release();
        }
        processor = null;
    }

    /** Passes one detected code to this detector's processor. */
    public void receive(c.h.a.b.l.a.a_2 barcode) {
        if (processor != null) {
            processor.receiveDetections(Collections.singletonList(barcode));
        }
    }

    /**
     * Hands a scanned code to every running detector, as the camera would on reading it.
     * Returns whether a running detector took it.
     */
    public static boolean handIn(String rawValue) {
        boolean taken = false;
        for (b_2 detector : RUNNING) {
            detector.receive(new c.h.a.b.l.a.a_2(rawValue));
            taken = true;
        }
        return taken;
    }

    /** Builder of the detector. */
    public static class a_2 {
        public a_2(Context context) {
        }

        /** Builds the detector. */
        public b_2 a() {
            return new b_2();
        }
    }
}
