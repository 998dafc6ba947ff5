// Stand-in for android-gif-drawable's GifDrawable (not rebuilt): a plain BitmapDrawable of the
// resource's image (its first frame) that keeps the animation state it is given: loop count,
// position, running. Creating it fails with IOException when the resource is not an image.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private int loopCount;
    private int position;
    private boolean running = true;

    public GifDrawable(Resources resources, int id) throws IOException {
        super(resources, decode(resources, id));
    }

    private static Bitmap decode(Resources resources, int id) throws IOException {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Resources.NotFoundException e) {
            throw new IOException("No resource " + id, e);
        }
        if (bitmap == null) {
            throw new IOException("Resource " + id + " is not an image");
        }
        return bitmap;
    }

    /** setLoopCount */
    public synchronized void a(int count) {
        this.loopCount = count;
    }

    public synchronized void seekTo(int positionMs) {
        this.position = Math.max(0, positionMs);
    }

    /** reset: the animation starts over from its first frame. */
    public synchronized void e() {
        this.position = 0;
    }

    @Override
    public synchronized void start() {
        running = true;
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized int getLoopCount() {
        return loopCount;
    }

    public synchronized int getCurrentPosition() {
        return position;
    }
}
