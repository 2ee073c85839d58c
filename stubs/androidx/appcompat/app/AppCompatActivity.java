// Stand-in for androidx.appcompat's AppCompatActivity, which Maven Central does not serve: every
// member the pages call is android.app.Activity's.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
