// Stand-in for androidx.appcompat.app.AppCompatActivity under its shrunk name; hands on to the real AppCompatActivity.
package androidx.appcompat.app;

/**
 * The shrunk AppCompatActivity: the real AppCompatActivity, under the shrunk name that the
 * activities extend.
 */
public class o extends AppCompatActivity {
}
