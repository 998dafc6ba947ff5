// Stand-in for scribe's Verb under its shrunk name: each constant hands on to com.github.scribejava.core.model.Verb of the same name.
package i.c.d;

import com.github.scribejava.core.model.Verb;

public enum l {
    GET(Verb.GET),
    POST(Verb.POST),
    PUT(Verb.PUT),
    DELETE(Verb.DELETE);

    final Verb real;

    l(Verb real) {
        this.real = real;
    }
}
