// Stand-in for JsonPath's PathNotFoundException under its shrunk name: extends com.jayway.jsonpath.PathNotFoundException; c.j.a.f_2 throws it for the real one.
package c.j.a;

public class h_2 extends com.jayway.jsonpath.PathNotFoundException {
    public h_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
