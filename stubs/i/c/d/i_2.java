// Stand-in for scribe's Response under its shrunk name: hands on to com.github.scribejava.core.model.Response.
package i.c.d;

import com.github.scribejava.core.model.Response;

import java.io.IOException;

public class i_2 {

    private final Response response;

    i_2(Response response) {
        this.response = response;
    }

    /** getBody. */
    public String a() {
        try {
            return response.getBody();
        } catch (IOException e) {
            throw new i.c.b.b_2(e);
        }
    }
}
