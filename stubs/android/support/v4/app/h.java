/* Stand-in for the support library's activity base (shrunk name h): a plain Activity. */
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {
}
