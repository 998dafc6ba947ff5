// Stand-in for SLF4J's IMarkerFactory under its shrunk name: the real org.slf4j.IMarkerFactory, which it extends.
package i.d.d;

public interface b_2 extends org.slf4j.IMarkerFactory {
}
