// Stand-in for SLF4J's MarkerIgnoringBase under its shrunk name: extends org.slf4j.helpers.MarkerIgnoringBase and hands each Logger call on to the shrunk method a subclass implements (a level's other forms go through its varargs form).
package i.d.b;

public abstract class b_2 extends org.slf4j.helpers.MarkerIgnoringBase {

    /** The logger's name. */
    protected String a;

    @Override
    public String getName() {
        return a;
    }

    // levels that a subclass does not check are on
    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    // trace
    public abstract void c(String msg);

    public abstract void b(String format, Object arg);

    public abstract void d(String format, Object[] args);

    // debug
    public abstract void b(String msg);

    public abstract void c(String format, Object arg);

    public abstract void a(String format, Object arg1, Object arg2);

    public abstract void c(String format, Object[] args);

    public abstract void c(String msg, Throwable t);

    // info
    public abstract void e(String format, Object[] args);

    // warn
    public abstract void a(String msg);

    public abstract void a(String format, Object arg);

    public abstract void b(String format, Object arg1, Object arg2);

    public abstract void a(String format, Object[] args);

    public abstract void b(String msg, Throwable t);

    // error
    public abstract void c(String format, Object arg1, Object arg2);

    public abstract void b(String format, Object[] args);

    public abstract void a(String msg, Throwable t);

    public abstract void d(String format, Object arg);

    @Override
    public void trace(String msg) {
        c(msg);
    }

    @Override
    public void trace(String format, Object arg) {
        b(format, arg);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        d(format, new Object[]{arg1, arg2});
    }

    @Override
    public void trace(String format, Object... args) {
        d(format, args);
    }

    @Override
    public void trace(String msg, Throwable t) {
        // The throwable goes in only as a format argument, not to a throwable-taking method as
        // with SLF4J's trace(String, Throwable).
        d(msg, new Object[]{t});
    }

    @Override
    public void debug(String msg) {
        b(msg);
    }

    @Override
    public void debug(String format, Object arg) {
        c(format, arg);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        a(format, arg1, arg2);
    }

    @Override
    public void debug(String format, Object... args) {
        c(format, args);
    }

    @Override
    public void debug(String msg, Throwable t) {
        c(msg, t);
    }

    @Override
    public void info(String msg) {
        e(msg, new Object[0]);
    }

    @Override
    public void info(String format, Object arg) {
        e(format, new Object[]{arg});
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        e(format, new Object[]{arg1, arg2});
    }

    @Override
    public void info(String format, Object... args) {
        e(format, args);
    }

    @Override
    public void info(String msg, Throwable t) {
        // As for trace, the throwable reaches e only as a format argument, whereas SLF4J's Logger
        // keeps it apart as the exception.
        e(msg, new Object[]{t});
    }

    @Override
    public void warn(String msg) {
        a(msg);
    }

    @Override
    public void warn(String format, Object arg) {
        a(format, arg);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        b(format, arg1, arg2);
    }

    @Override
    public void warn(String format, Object... args) {
        a(format, args);
    }

    @Override
    public void warn(String msg, Throwable t) {
        b(msg, t);
    }

    @Override
    public void error(String msg) {
        b(msg, new Object[0]);
    }

    @Override
    public void error(String format, Object arg) {
        d(format, arg);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        c(format, arg1, arg2);
    }

    @Override
    public void error(String format, Object... args) {
        b(format, args);
    }

    @Override
    public void error(String msg, Throwable t) {
        a(msg, t);
    }
}
