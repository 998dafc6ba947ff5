// Stand-in for SLF4J's LoggerFactoryBinder under its shrunk name: the real org.slf4j.spi.LoggerFactoryBinder, which it extends.
package i.d.d;

public interface a_2 extends org.slf4j.spi.LoggerFactoryBinder {
}
