// Stand-in for SLF4J's ILoggerFactory under its shrunk name: extends org.slf4j.ILoggerFactory and hands getLogger on to a(name).
package i.d;

import org.slf4j.Logger;

public interface a_2 extends org.slf4j.ILoggerFactory {

    Logger a(String name);

    @Override
    default Logger getLogger(String name) {
        return a(name);
    }
}
