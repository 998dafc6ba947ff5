/*
 * Loads pictures in two ways: ImageRequest (and Request, which wraps it) hands an address and
 * display options to a single shared Picasso instance that fills an image view, while loadBitmap
 * fetches bytes itself, decodes them down to a wanted size and keeps the result in a byte-limited
 * memory cache. The cache is shared by plain, sized and blurred bitmaps, which are told apart only
 * by the form of their key. The request classes that deliver bitmaps (Request with a callback,
 * BlurRequest, Builder, BitmapRequest) and the callback form of loadBitmap all do the same thing:
 * load on the TaskExecutor I/O executor, then post the result to the main thread through one
 * Handler. Blurring scales the picture to a quarter and runs a two-pass box blur over its pixels.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.services.TaskExecutor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the pictures of the app: into image views (through Picasso), or as bitmaps (from an
 * address, a file or a content address), with a memory cache, scaling, rotating and blurring.
 */
public final class ImageLoader {

    /**
     * Built on first use by picasso() and then kept for the process; read it only through that
     * method, which guards it.
     */
    private static Picasso picasso;

    /**
     * Limited to 8 MiB of pixel data, not to a count of entries, because sizeOf reports each
     * bitmap's bytes. Keys are the bare address, "address@WxH" for a sized load, or
     * "blur:key:radius" for a blurred copy.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(final String key, final Bitmap value) {
            // A 1000x800 ARGB_8888 bitmap counts as 3,200,000 bytes, so only two such bitmaps fit
            // before the least recently used one is evicted.
            return value.getByteCount();
        }
    };

    /**
     * Every callback of this class is posted through this handler, so listeners run on the main
     * thread even though loading runs on an I/O thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Synchronized, so two threads asking at once still share one instance.
     */
    static synchronized Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(Controller.getContext()).build();
        }
        return picasso;
    }

    /**
     * Forget the pictures kept in memory
     */
    public static void clearCache() {
        cache.evictAll();
    }

    /**
     * Checks only the unsized key, so a bitmap loaded with a Size, or a blurred copy, does not
     * count as cached here.
     */
    static boolean isCached(final String url) {
        return url != null && cache.get(url) != null;
    }

    // ---- sizes

    /** A width and a height in pixels */
    public static class Size {
        /**
         * Not validated; zero or negative values make sampleSize skip scaling.
         */
        private final int width;
        private final int height;

        public Size(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The size a picture is scaled down to */
    public static class ImageSize extends Size {
        /**
         * Adds nothing to Size; it exists so callers can name the purpose, and it can be passed
         * wherever a Size is taken.
         */
        public ImageSize(final int width, final int height) {
            super(width, height);
        }
    }

    /** The size a picture is scaled down to */
    public static class TargetSize extends Size {
        public TargetSize(final int width, final int height) {
            super(width, height);
        }
    }

    /**
     * Reads the current display metrics, so the value changes with rotation.
     */
    public static int getScreenWidth(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // ---- bitmaps

    /** Hears a bitmap that was loaded; null when it could not be */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /** Hears a bitmap loaded for a key (an address) */
    public interface KeyedBitmapCallback {
        void onBitmapLoaded(String key, Bitmap bitmap);
    }

    /**
     * Picks the source by prefix: http or https goes to the network, content, android.resource and
     * file addresses go to the content resolver, and any other text is opened as a plain file
     * path. The caller must close the returned stream.
     */
    private static InputStream open(final String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect 15 s, read 30 s; a timeout surfaces as an IOException that loadBitmap
            // catches.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            return connection.getInputStream();
        }
        if (url.startsWith("content:") || url.startsWith("android.resource:") || url.startsWith("file:")) {
            return Controller.getContext().getContentResolver().openInputStream(Uri.parse(url));
        }
        return new java.io.FileInputStream(url);
    }

    /**
     * Doubles the sample while halving again still leaves both sides at least the target size. For
     * a 1600x1200 picture and a 400x300 target, it goes 1 to 2 (800x600) to 4 (400x300) and stops,
     * because 200 is below 400. The result is 4, so the decoded bitmap is 400x300.
     */
    private static int sampleSize(final BitmapFactory.Options bounds, final Size size) {
        int sample = 1;
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            // Both sides must stay large enough, so the returned sample never makes the picture
            // smaller than the target on either side.
            while (bounds.outWidth / (sample * 2) >= size.getWidth() && bounds.outHeight / (sample * 2) >= size.getHeight()) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * The bitmap at an address (a web address, a content address or a file path), scaled down to
     * about the size; null when it cannot be loaded. Runs on the calling thread.
     */
    public static Bitmap loadBitmap(final String url, final Size size) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The size belongs in the key because the same address decoded at different sizes gives
        // different bitmaps; "a.jpg" with 200x100 is cached as "a.jpg@200x100".
        String key = size == null ? url : url + "@" + size.getWidth() + "x" + size.getHeight();
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            // The bytes are read into memory once, because they are decoded twice: first for
            // bounds, then for pixels, and a network stream cannot be read a second time.
            byte[] data;
            InputStream in = open(url);
            try {
                data = StreamUtils.readBytes(in);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and allocates no pixels; sampleSize
            // needs those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            // Returns null without throwing when the bytes are not an image, and that null is not
            // cached, so the next call tries again.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            Logger.warn("ImageLoader", "loadBitmap " + url + ": " + e.getMessage());
            return null;
        }
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(final String url) {
        return loadBitmap(url, (Size) null);
    }

    public static Bitmap loadBitmap(final Uri uri, final Size size) {
        return uri == null ? null : loadBitmap(uri.toString(), size);
    }

    public static Bitmap loadBitmap(final File file) {
        return file == null ? null : decodeFile(file);
    }

    /**
     * Load the bitmap off the main thread and hand it to the callback on the main thread
     */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        // Runs the whole blocking load, network included, on the I/O executor, and posts the
        // bitmap or null back to the main thread.
        TaskExecutor.getIo().execute(() -> {
            final Bitmap bitmap = loadBitmap(url);
            main.post(() -> callback.onBitmapLoaded(bitmap));
        });
    }

    public static void load(final String url, final BitmapCallback callback) {
        loadBitmap(url, callback);
    }

    public static Bitmap decodeFile(final File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Same two-pass decode as loadBitmap, but straight from the file and without the cache.
     */
    public static Bitmap decodeBitmap(final File file, final Size size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeUri(final Uri uri) {
        // Decodes at full size with no sampling; any open or read failure is logged and gives
        // null.
        try (InputStream in = Controller.getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Logger.warn("ImageLoader", "decodeUri " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The file path of a content address from the media store, or null
     */
    public static String getFilePath(final Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file address already holds its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null, which try-with-resources accepts; a missing row or a missing DATA
        // column also gives null.
        try (Cursor cursor = Controller.getContext().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            Logger.warn("ImageLoader", "getFilePath " + uri + ": " + e.getMessage());
        }
        return null;
    }

    public static String getPathFromUri(final Uri uri) {
        return getFilePath(uri);
    }

    /**
     * The bitmap turned a quarter to the right
     */
    public static Bitmap rotate(final Bitmap bitmap) {
        // The filter flag smooths the result; width and height swap, so a 400x300 bitmap comes
        // back as 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Write the bitmap as a JPEG into the app's cache
     *
     * @return the path of the file, or null
     */
    public static String saveBitmap(final Bitmap bitmap) {
        // The name comes from the current milliseconds, so two saves in the same millisecond share
        // a file. Files go to the cache folder, which the system may clear.
        File file = new File(Controller.getContext().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.warn("ImageLoader", "saveBitmap: " + e.getMessage());
            return null;
        }
    }

    public static String saveToFile(final Bitmap bitmap) {
        return saveBitmap(bitmap);
    }

    // ---- blur

    /**
     * A blurred copy of the bitmap (a box blur of the given radius), kept in memory under the key
     */
    public static Bitmap blur(final Context context, final Bitmap bitmap, final String key, final Integer radius) {
        if (bitmap == null) {
            return null;
        }
        // A null radius means 10; anything below 1 is raised to 1.
        int r = radius == null ? 10 : Math.max(1, radius);
        // Without a key the blurred result is neither looked up nor stored.
        String cacheKey = key == null ? null : "blur:" + key + ":" + r;
        if (cacheKey != null) {
            Bitmap cached = cache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }
        // scale down first: a blurred picture needs few pixels
        int width = Math.max(1, bitmap.getWidth() / 4);
        // Each side is a quarter of the source, at least 1 pixel: 800x600 becomes 200x150, or
        // 30,000 ints for the pixel array.
        int height = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The blur runs on the quarter-size picture, so the radius is also quartered: the default
        // 10 becomes a step of 2, meaning each output pixel averages up to 5 neighbours per pass.
        int step = Math.max(1, r / 4);
        // A horizontal pass followed by a vertical pass gives a box blur over a square window, at
        // much less cost than averaging the square directly.
        pixels = boxBlur(pixels, width, height, step, true);
        pixels = boxBlur(pixels, width, height, step, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // The stored copy keeps the quarter size; callers get a small bitmap and let the view
        // scale it up.
        if (cacheKey != null) {
            cache.put(cacheKey, blurred);
        }
        return blurred;
    }

    /**
     * With an int argument this overload is the one chosen and boxes the value; callers who mean
     * the default must cast null to Integer, as blurBitmap does.
     */
    public static Bitmap blur(final Context context, final Bitmap bitmap, final String key, final int radius) {
        return blur(context, bitmap, key, Integer.valueOf(radius));
    }

    public static Bitmap blurBitmap(final Context context, final Bitmap bitmap, final String key, final int radius) {
        return blur(context, bitmap, key, Integer.valueOf(radius));
    }

    /**
     * A blurred copy of the bitmap, as a drawable
     */
    public static Drawable blurBitmap(final Context context, final Bitmap bitmap) {
        Bitmap blurred = blur(context, bitmap, null, (Integer) null);
        return blurred == null ? null : new BitmapDrawable(context.getResources(), blurred);
    }

    private static int[] boxBlur(final int[] in, final int width, final int height, final int radius, final boolean horizontal) {
        int[] out = new int[in.length];
        // Swapping lines and lengths lets one loop serve both passes: rows of width pixels, or
        // columns of height pixels.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is clipped at the edges, so border pixels average fewer samples: with
                // radius 2, pixel 0 uses k = 0..2 and n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make it
                    // negative for opaque pixels.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division truncates, so each channel can lose up to one level per pass.
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
        return out;
    }

    // ---- requests

    /**
     * A picture shown in an image view: an address, with a placeholder, cropping, a circle shape
     * and listeners of the result
     */
    public static class ImageRequest {

        private final ImageView view;
        private final String url;
        private Drawable placeholderDrawable;
        private int placeholderRes;
        private boolean crop;
        private boolean circle;
        /**
         * Fading is on unless turned off; setAnimated sets the same flag.
         */
        private boolean fade = true;
        private boolean resize;

        /** Told of the result, off the main thread only */
        BooleanListener listener;

        /** Told of the result */
        BooleanListener completionListener;

        /**
         * Told TRUE on success from start, and FALSE from onLoadFailed, always with a null second
         * value.
         */
        private ResultListener resultListener;

        ImageRequest(final ImageView view, final String url) {
            this.view = view;
            this.url = url;
        }

        public static ImageRequest create(final ImageView view, final String url) {
            return new ImageRequest(view, url);
        }

        public static ImageRequest of(final ImageView view, final String url) {
            return create(view, url);
        }

        public static ImageRequest with(final ImageView view, final String url) {
            return create(view, url);
        }

        public static ImageRequest forView(final ImageView view, final String url) {
            return create(view, url);
        }

        public static ImageRequest forUrl(final ImageView view, final String url) {
            return create(view, url);
        }

        public static ImageRequest forPicture(final ImageView view, final String url) {
            return create(view, url);
        }

        /**
         * A null picture gives a null address, which start loads like an empty one.
         */
        public static ImageRequest forPicture(final ImageView view, final com.selbero.azimov.favorite2.PictureInfo picture) {
            return create(view, picture == null ? null : picture.getUrl());
        }

        /**
         * Start showing the picture in the view
         */
        public static ImageRequest load(final ImageView view, final String url) {
            ImageRequest request = create(view, url);
            request.start();
            return request;
        }

        public ImageRequest placeholder(final Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        /**
         * Reads the view's context, so the view must not be null here.
         */
        public ImageRequest placeholder(final ImageUtils.PlaceholderType type) {
            return placeholder(ImageUtils.getPlaceholder(view.getContext(), type));
        }

        public ImageRequest placeholder(final int res) {
            this.placeholderRes = res;
            return this;
        }

        public ImageRequest setPlaceholder(final Drawable drawable) {
            return placeholder(drawable);
        }

        public ImageRequest setPlaceholder(final int res) {
            return placeholder(res);
        }

        /**
         * The placeholder of an item type (an ImageUtils.PlaceholderType name or a display type)
         */
        public ImageRequest setPlaceholder(final String type) {
            return placeholder(ImageUtils.placeholderFor(view.getContext(), type));
        }

        public ImageRequest crop() {
            this.crop = true;
            return this;
        }

        public ImageRequest setCenterCrop(final boolean crop) {
            this.crop = crop;
            return this;
        }

        public ImageRequest setCircle(final boolean circle) {
            this.circle = circle;
            return this;
        }

        public ImageRequest setFade(final boolean fade) {
            this.fade = fade;
            return this;
        }

        public ImageRequest setAnimated(final boolean animated) {
            return setFade(animated);
        }

        public ImageRequest setResize(final boolean resize) {
            this.resize = resize;
            return this;
        }

        public ImageRequest setListener(final BooleanListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageRequest setLoadListener(final BooleanListener listener) {
            this.completionListener = listener;
            return this;
        }

        public ImageRequest onComplete(final BooleanListener listener) {
            return setLoadListener(listener);
        }

        public ImageRequest setCallback(final BooleanListener listener) {
            return setLoadListener(listener);
        }

        public ImageRequest setCallback(final ResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        /**
         * The picture could not be loaded: the placeholder stays
         */
        void onLoadFailed() {
            // Both failure listeners can fire for one failure; the completion and result listeners
            // are told on any thread.
            if (listener != null && !AppUtil.isMainThread()) {
                listener.onResult(Boolean.FALSE);
            }
            if (completionListener != null) {
                completionListener.onResult(Boolean.FALSE);
            }
            if (resultListener != null) {
                resultListener.onResult(Boolean.FALSE, null);
            }
        }

        public void start() {
            if (view == null) {
                return;
            }
            // An empty address is passed as null, so Picasso never gets a blank path.
            RequestCreator creator = TextUtils.isEmpty(url) ? picasso().load((String) null) : picasso().load(url);
            // The same placeholder also serves as the error image, so a failed load leaves it
            // shown. A drawable wins over a resource id when both are set.
            if (placeholderDrawable != null) {
                creator.placeholder(placeholderDrawable);
                creator.error(placeholderDrawable);
            } else if (placeholderRes != 0) {
                creator.placeholder(placeholderRes);
                creator.error(placeholderRes);
            }
            // A circle needs a filled square, so it forces centre-cropping even when crop is off;
            // resize only applies when neither is set.
            if (crop || circle) {
                creator.fit().centerCrop();
            } else if (resize) {
                creator.fit().centerInside();
            }
            if (!fade) {
                creator.noFade();
            }
            // The transformation's key "circle" lets Picasso cache the round result apart from the
            // plain one.
            if (circle) {
                creator.transform(new CircleTransformation());
            }
            // SyncCallback is given this request; its own success handling runs first, then the
            // result listener hears TRUE.
            creator.into(view, new SyncCallback(this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (resultListener != null) {
                        resultListener.onResult(Boolean.TRUE, null);
                    }
                }
            });
        }

        public void show() {
            start();
        }

        public void execute() {
            start();
        }

        public void load() {
            start();
        }
    }

    /**
     * Crops a picture to a circle
     */
    static class CircleTransformation implements com.squareup.picasso.Transformation {

        @Override
        public Bitmap transform(final Bitmap source) {
            // The shader is not moved, so a non-square source is cut from its top-left corner: a
            // 300x200 picture yields a circle from its left 200x200 square.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(output);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new android.graphics.BitmapShader(source, android.graphics.Shader.TileMode.CLAMP,
                                                              android.graphics.Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle the source it
            // was given.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    /**
     * A picture shown in a view of another kind (a zoomable image view), with a listener of the
     * result; or a bitmap handed to a callback
     */
    public static class Request {

        private final ImageView view;
        private final String url;
        private final ImageCallbacks.BitmapCallback bitmapCallback;
        private com.selbero.azimov.listeners.ResultListener<?> listener;

        private Request(final ImageView view, final String url, final ImageCallbacks.BitmapCallback bitmapCallback) {
            this.view = view;
            this.url = url;
            this.bitmapCallback = bitmapCallback;
        }

        public static Request load(final ImageView view, final String url) {
            return new Request(view, url, null);
        }

        public static Request load(final String url, final ImageCallbacks.BitmapCallback callback) {
            return new Request(null, url, callback);
        }

        public Request setListener(final com.selbero.azimov.listeners.ResultListener<?> listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            // A view takes precedence; a callback is used only without one, and with neither,
            // start does nothing.
            if (view != null) {
                ImageRequest request = ImageRequest.create(view, url);
                if (listener != null) {
                    final com.selbero.azimov.listeners.ResultListener<?> shown = listener;
                    // Adapts the listener: the result listener's success flag is passed on and its
                    // second value dropped.
                    request.setCallback((ResultListener) (isSuccess, result) -> shown.onResult(isSuccess));
                }
                request.start();
            } else if (bitmapCallback != null) {
                TaskExecutor.getIo().execute(() -> {
                    final Bitmap bitmap = loadBitmap(url);
                    // The network flag is passed as true for any source, whether a file, a content
                    // address or the network.
                    main.post(() -> bitmapCallback.onResult(url, bitmap, true));
                });
            }
        }
    }

    /**
     * A blurred copy of the picture at an address, handed to a callback on the main thread
     */
    public static class BlurRequest {

        private final String url;
        private final BitmapLoader.BitmapCallback callback;
        /**
         * Null unless setSize is called, in which case the picture is decoded at full size.
         */
        private Size size;

        private BlurRequest(final String url, final BitmapLoader.BitmapCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        public static BlurRequest create(final String url, final BitmapLoader.BitmapCallback callback) {
            return new BlurRequest(url, callback);
        }

        public BlurRequest setSize(final int width, final int height) {
            this.size = new Size(width, height);
            return this;
        }

        public void execute() {
            TaskExecutor.getIo().execute(() -> {
                Bitmap bitmap = loadBitmap(url, size);
                // The blur cache key is the address alone, so loads of the same address at
                // different sizes share one blurred copy, the first one made. A failed load gives
                // a null bitmap, and blur then returns null.
                final Bitmap blurred = blur(Controller.getContext(), bitmap, url, (Integer) null);
                // The flag passed as false here separates blurred results from the plain loads of
                // BitmapRequest, which pass true.
                main.post(() -> callback.onBitmapLoaded(url, blurred, false));
            });
        }
    }

    /**
     * The bitmap at an address (scaled to a size), handed to a callback on the main thread
     */
    public static class Builder {

        private final String url;
        private final KeyedBitmapCallback callback;
        private Size size;

        private Builder(final String url, final KeyedBitmapCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        public static Builder create(final String url, final KeyedBitmapCallback callback) {
            return new Builder(url, callback);
        }

        public Builder setSize(final int width, final int height) {
            this.size = new Size(width, height);
            return this;
        }

        public void load() {
            // Like BlurRequest without the blur: the scaled bitmap, or null, goes to the callback
            // together with its address.
            TaskExecutor.getIo().execute(() -> {
                final Bitmap bitmap = loadBitmap(url, size);
                main.post(() -> callback.onBitmapLoaded(url, bitmap));
            });
        }
    }

    /**
     * The bitmap at an address, handed to a BitmapLoader callback on the main thread
     */
    public static class BitmapRequest {

        private final String url;
        private final BitmapLoader.BitmapCallback callback;

        private BitmapRequest(final String url, final BitmapLoader.BitmapCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        public static BitmapRequest create(final String url, final BitmapLoader.BitmapCallback callback) {
            return new BitmapRequest(url, callback);
        }

        public void start() {
            // Loads at full size, with no Size, through the same unsized cache key that isCached
            // checks.
            TaskExecutor.getIo().execute(() -> {
                final Bitmap bitmap = loadBitmap(url);
                main.post(() -> callback.onBitmapLoaded(url, bitmap, true));
            });
        }
    }
}
