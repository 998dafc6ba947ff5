// Stand-in for SLF4J's BasicMarkerFactory under its shrunk name: extends org.slf4j.helpers.BasicMarkerFactory.
package i.d.b;

public class f_2 extends org.slf4j.helpers.BasicMarkerFactory implements i.d.d.b_2 {
}
