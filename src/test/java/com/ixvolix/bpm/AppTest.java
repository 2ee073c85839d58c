/*
 * Shared helpers for the Robolectric tests: seeding the MyData preferences and the database,
 * starting a page through its full lifecycle, and reading or clicking views in an activity, a
 * dialog or a list row. Helpers that click also run the main looper, so work posted by the click
 * is done before the test asserts. Seeding uses DatabaseHelper's own insert methods. Seeded rows
 * are dated January 2026 at 08:00 unless a minute is given.
 */
package com.ixvolix.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** What the job and rule tests share: seeding, starting pages, reading views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Opaque ARGB values compared with getCurrentTextColor: GREEN is the in-range text colour and
     * RED the high one.
     */
    static final int GREEN = 0xFF006400, RED = 0xFFC00000;

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same preferences file the pages read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0);
    }

    DatabaseHelper db() {
        // Each call makes a new helper, but every instance opens the same bpm.db, so rows seeded
        // here are what a page started later reads.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    void profile(String gender, float height, String heightUnit, String weightUnit) {
        // commit writes at once, so the values are stored before the next page starts.
        prefs().edit().putString("gender", gender).putFloat("height", height)
                .putString("height_unit", heightUnit).putString("weight_unit", weightUnit).commit();
    }

    /** Saves a profile, born 40 years before the given day, active 1.2. */
    void person(String gender, float height, float weight, String heightUnit, String weightUnit, Calendar day) {
        profile(gender, height, heightUnit, weightUnit);
        // Activity 1.2 is the multiplier that turns BMR into calories, for example 1639 kcal × 1.2
        // = 1966.8, shown as 1967 kcal; last_weight is the weight the profile page reads.
        prefs().edit().putString("name", "Ada").putFloat("last_weight", weight).putFloat("activity", 1.2f)
                .putInt("year_bd", day.get(Calendar.YEAR) - 40).putInt("month_bd", day.get(Calendar.MONTH))
                .putInt("day_bd", day.get(Calendar.DAY_OF_MONTH)).commit();
    }

    /** A weight on 2026-01-d at 08:minute, 0-based month 0. */
    void weight(int d, int minute, float kilo) {
        // The hour is fixed at 8, so on the same day only the minute tells weights apart.
        db().insert_kilo(d, 0, 2026, 8, minute, kilo);
    }

    void reading(int d, float buyuk, float kucuk) {
        // Every reading is at 08:00 on 2026-01-d, so the day alone decides which one is newest.
        db().insert_tansiyon(d, 0, 2026, 8, 0, buyuk, kucuk);
    }

    <T extends Activity> T start(Class<T> page) {
        // setup runs create, start, postCreate, resume and visible, so the page is fully built
        // when it is returned.
        return Robolectric.buildActivity(page).setup().get();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as UI work posted after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of an activity, a dialog or a row. */
    static View view(Object in, int id) {
        if (in instanceof Activity) return ((Activity) in).findViewById(id);
        if (in instanceof Dialog) return ((Dialog) in).findViewById(id);
        return ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    static int color(Object in, int id) {
        return ((TextView) view(in, id)).getCurrentTextColor();
    }

    static int icon(Object in, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons are compared
        // as R.drawable ids.
        return shadowOf(((ImageView) view(in, id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Object in, int id) {
        view(in, id).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    static View row(Activity a, int list, int i) {
        ListView lst = a.findViewById(list);
        // Asks the adapter directly for row i, so the row exists even if the ListView has not laid
        // it out; null means there is no view to reuse.
        return lst.getAdapter().getView(i, null, lst);
    }

    static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    /** The page has finished and opened the given one. */
    static void opened(Activity a, Class<?> page) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Fails unless the page both started that activity and is finishing.
        assertEquals(page.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    static int count(android.database.Cursor c) {
        // Closes the cursor after counting, so a get_ result can be passed inline.
        int n = c.getCount();
        c.close();
        return n;
    }

    static Calendar today() {
        return Calendar.getInstance();
    }
}
