// Stand-in for ExoPlayer 1's ExtractorSampleSource under its shrunk name (media player host, not
// rebuilt): keeps the URI, data source, allocator and buffer size of the media it stands for; it
// extracts nothing.
package c.h.a.a.c;

import android.net.Uri;

public final class i_2 {
    private final Uri uri;
    private final c.h.a.a.e.i_2 dataSource;
    private final c.h.a.a.e.g_2 allocator;
    private final int requestedBufferSize;

    public i_2(Uri uri, c.h.a.a.e.i_2 dataSource, c.h.a.a.e.g_2 allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    public Uri getUri() {
        return uri;
    }

    public c.h.a.a.e.i_2 getDataSource() {
        return dataSource;
    }

    public c.h.a.a.e.g_2 getAllocator() {
        return allocator;
    }

    public int getRequestedBufferSize() {
        return requestedBufferSize;
    }
}
