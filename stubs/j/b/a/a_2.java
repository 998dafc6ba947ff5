// Stand-in for Retrofit's GsonConverterFactory under its shrunk name: a() hands on to retrofit2.converter.gson.GsonConverterFactory.create().
package j.b.a;

import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {

    private a_2() {
    }

    public static GsonConverterFactory a() {
        return GsonConverterFactory.create();
    }
}
