// Stand-in for Picasso's Callback under its shrunk name: extends com.squareup.picasso.Callback and hands onError on to a().
package c.m.b;

public interface l extends com.squareup.picasso.Callback {

    /** Called when the image failed to load. */
    void a();

    @Override
    default void onError(Exception e) {
        a();
    }
}
