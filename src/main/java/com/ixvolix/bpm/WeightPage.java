/*
 * Shows a history of stored weight entries and judges the newest one against a normal range worked
 * out from height and gender. Settings are read from shared preferences first, then every database
 * entry is loaded into parallel arrays, sorted newest first, and listed through WeightAdapter,
 * with entry 0 shown as the current weight. From entry 0, the height, the height unit and the
 * gender, onCreate computes a BMI, a normal weight range and its midpoint, and colours the current
 * weight and picks an icon by BMI band. A full-screen dialog adds an entry stamped with the
 * current time, and the activity then restarts itself so all of this runs again.
 */
package com.ixvolix.bpm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeightPage extends AppCompatActivity {

    DatabaseHelper databaseHelper;

    ListView lst_kilo;

    /**
     * Parallel arrays with one slot per stored entry: the same index in every array describes one
     * entry, and after get_weight index 0 is the newest.
     */
    int[] id;
    int[] d;
    int[] m;
    int[] y;
    int[] hour;
    int[] minute;
    float[] kilo;

    /**
     * Scratch values that hold one entry while get_weight swaps two positions across all seven
     * arrays.
     */
    int t_id;
    int t_d;
    int t_m;
    int t_y;
    int t_hour;
    int t_minute;
    float t_kilo;

    String weight_unit;
    String gender;
    String height_unit;

    boolean no_ads_mode;

    /**
     * Range bounds and their midpoint are in the display weight unit; bmi is always computed in kg
     * per square metre.
     */
    float ideal;
    float normal_low;
    float normal_high;
    float bmi;

    /**
     * Number of entries after get_weight; while reading rows it also serves as the next fill
     * position.
     */
    int sira;

    /**
     * Hold one cursor row before it is copied into the arrays.
     */
    int temp_id;
    int temp_d;
    int temp_m;
    int temp_y;
    int temp_hour;
    int temp_minute;
    float temp_kilo;

    float height;
    /**
     * Starts as the value stored in preferences, then is replaced by the newest entry or by a
     * weight typed into the dialog.
     */
    float last_weight;

    ImageView iv_back;
    ImageView iv_last_weight;

    TextView tv_last_weight;
    TextView tv_last_weight_date;
    TextView tv_ideal;
    TextView tv_normal;

    Button btn_update_weight;

    LinearLayout linear_top;

    LinearLayout banner;
    AdView adView;

    /**
     * One decimal place with grouping, so 1234.56 prints as "1,234.6" in an English locale and 70
     * prints as "70.0".
     */
    DecimalFormat weight_format = new DecimalFormat("###,###,###,##0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_page);

        databaseHelper = new DatabaseHelper(this);

        linear_top = findViewById(R.id.linear_top);
        // Moves the top bar to the top of its parent's drawing order so overlapping siblings, such
        // as the list, draw beneath it.
        linear_top.bringToFront();

        banner = findViewById(R.id.banner);

        iv_back = findViewById(R.id.iv_back);
        iv_last_weight = findViewById(R.id.iv_last_weight);

        tv_last_weight = findViewById(R.id.tv_last_weight);
        tv_last_weight_date = findViewById(R.id.tv_last_weight_date);
        tv_ideal = findViewById(R.id.tv_ideal);
        tv_normal = findViewById(R.id.tv_normal);

        lst_kilo = findViewById(R.id.lst_kilo);

        btn_update_weight = findViewById(R.id.btn_update_weight);

        // Must run before get_weight and the BMI block, which read height, gender and both units
        // from the fields it fills; it also decides whether the banner loads.
        bilgileriAl();
        if (!no_ads_mode) load_banner();

        get_weight();

        // With no entries the arrays are empty and kilo[0] would throw, so the range, icon and
        // colours keep their layout defaults.
        if (sira > 0) {

            if (height_unit.equals("cm")) {

                // Height in cm and weight in kg: 175 cm and 70 kg give 1.75² = 3.0625 and a BMI
                // near 22.86; for a male the range is about 63.39 to 80.85 kg with an ideal near
                // 72.12. With the default height of 0 the square is 0, so a positive weight gives
                // an infinite BMI and the range shows 0.0 - 0.0.
                bmi = kilo[0] / ((height / 100) * (height / 100));

                if (gender.equals("male")) {
                    normal_low = ((height / 100) * (height / 100)) * 20.7f;
                    normal_high = ((height / 100) * (height / 100)) * 26.4f;
                }

                else {
                    normal_low = ((height / 100) * (height / 100)) * 19.1f;
                    normal_high = ((height / 100) * (height / 100)) * 25.8f;
                }

                ideal = (normal_high + normal_low) / 2;

                tv_normal.setText(weight_format.format(normal_low) + " - " + weight_format.format(normal_high) + " " + weight_unit);
                tv_ideal.setText(weight_format.format(ideal) + " " + weight_unit);

            }

            else {

                // Any other height unit is treated as inches with weights in pounds: both are
                // converted to metric for the BMI, and the range is converted back to pounds by
                // dividing by the kg per pound. A 70 in female gives 177.8 cm, 1.778² ≈ 3.1613,
                // and a lower bound of 19.1 × 3.1613 / 0.45359 ≈ 133.1 lb.
                float height_cm = height * 2.54f;
                float weight_kg = kilo[0] * 0.453592360f;

                bmi = weight_kg / ((height_cm / 100) * (height_cm / 100));

                if (gender.equals("male")) {
                    normal_low = 20.7f * ((height_cm / 100) * (height_cm / 100)) / 0.453592360f;
                    normal_high = 26.4f * ((height_cm / 100) * (height_cm / 100)) / 0.453592360f;
                }

                else {
                    normal_low = 19.1f * ((height_cm / 100) * (height_cm / 100)) / 0.453592360f;
                    normal_high = 25.8f * ((height_cm / 100) * (height_cm / 100)) / 0.453592360f;
                }

                ideal = (normal_high + normal_low) / 2;

                tv_normal.setText(weight_format.format(normal_low) + " - " + weight_format.format(normal_high) + " " + weight_unit);
                tv_ideal.setText(weight_format.format(ideal) + " " + weight_unit);

            }

            // Uses the same BMI bounds as the range: below the lower bound is red with a down
            // icon, within it inclusive is green, above it is red with an up icon. A NaN BMI, from
            // zero weight and zero height, matches no branch, so colours and icon stay unchanged.
            if (gender.equals("male")) {

                if (bmi < 20.7) {

                    tv_last_weight.setTextColor(0xFFC00000);
                    tv_last_weight_date.setTextColor(0xFFC00000);
                    iv_last_weight.setImageResource(R.drawable.down_icon);

                }

                else if (bmi >= 20.7 && bmi <= 26.4) {

                    tv_last_weight.setTextColor(0xFF006400);
                    tv_last_weight_date.setTextColor(0xFF006400);
                    iv_last_weight.setImageResource(R.drawable.good_icon);

                }

                else if (bmi > 26.4) {

                    tv_last_weight.setTextColor(0xFFC00000);
                    tv_last_weight_date.setTextColor(0xFFC00000);
                    iv_last_weight.setImageResource(R.drawable.up_icon);

                }

            }

            else {

                if (bmi < 19.1) {

                    tv_last_weight.setTextColor(0xFFC00000);
                    tv_last_weight_date.setTextColor(0xFFC00000);
                    iv_last_weight.setImageResource(R.drawable.down_icon);

                }

                else if (bmi >= 19.1 && bmi <= 25.8) {

                    tv_last_weight.setTextColor(0xFF006400);
                    tv_last_weight_date.setTextColor(0xFF006400);
                    iv_last_weight.setImageResource(R.drawable.good_icon);

                }

                else if (bmi > 25.8) {

                    tv_last_weight.setTextColor(0xFFC00000);
                    tv_last_weight_date.setTextColor(0xFFC00000);
                    iv_last_weight.setImageResource(R.drawable.up_icon);

                }

            }

        }

        // Opens the home screen and finishes this one so it is not left beneath it on the back
        // stack.
        iv_back.setOnClickListener(view -> {

            Intent intent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(intent);
            finish();

        });

        btn_update_weight.setOnClickListener(view -> {

            Dialog dialog = new Dialog(WeightPage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog fills the screen, and since it is not cancelable, back presses and
            // outside touches do not close it; only its two buttons do.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.update_weight);

            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_update = dialog.findViewById(R.id.btn_update);

            EditText et_weight_to_be_updated = dialog.findViewById(R.id.et_weight_to_be_updated);

            dialog.setCancelable(false);
            dialog.show();

            btn_cancel.setOnClickListener(v -> dialog.dismiss());

            btn_update.setOnClickListener(v -> {

                // Calendar.MONTH is zero-based, January being 0, and get_weight passes the stored
                // month straight back to Calendar.set, so both sides agree.
                Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_MONTH);
                int month = now.get(Calendar.MONTH);
                int year = now.get(Calendar.YEAR);
                int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);

                // Empty input, or text that is not a number such as a lone ".", leaves the dialog
                // open and saves nothing.
                if (et_weight_to_be_updated.length() > 0) {

                    try {
                        last_weight = Float.parseFloat(et_weight_to_be_updated.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Only a successful insert closes the dialog and restarts this activity, which
                    // reloads, re-sorts and recomputes everything; on failure the dialog stays
                    // open with the text intact.
                    if (databaseHelper.insert_kilo(day, month, year, hourOfDay, minute, last_weight)) {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), WeightPage.class);
                        startActivity(intent);
                        finish();
                    }

                }

            });

        });

    }

    /**
     * Reads entries in two passes: the first counts rows to size the arrays, and the second copies
     * columns 0 to 6 as id, day, month, year, hour, minute and weight. It then sorts newest first,
     * shows entry 0, saves it to preferences and attaches the list adapter. It depends on
     * bilgileriAl having set weight_unit.
     */
    public void get_weight() {

        sira = 0;

        Cursor ozluk_cursor = databaseHelper.get_kilo();

        while (ozluk_cursor.moveToNext()) {
            sira++;
        }
        ozluk_cursor.close();

        id = new int[sira];
        d = new int[sira];
        m = new int[sira];
        y = new int[sira];
        hour = new int[sira];
        minute = new int[sira];
        kilo = new float[sira];

        for (int i = 0; i < sira; i++) {
            id[i] = 0;
            d[i] = 0;
            m[i] = 0;
            y[i] = 0;
            hour[i] = 0;
            minute[i] = 0;
            kilo[i] = 0.0f;
        }

        sira = 0;

        // Queried again because the first cursor has been read to its end and closed.
        ozluk_cursor = databaseHelper.get_kilo();

        while (ozluk_cursor.moveToNext()) {

            temp_id = ozluk_cursor.getInt(0);
            temp_d = ozluk_cursor.getInt(1);
            temp_m = ozluk_cursor.getInt(2);
            temp_y = ozluk_cursor.getInt(3);
            temp_hour = ozluk_cursor.getInt(4);
            temp_minute = ozluk_cursor.getInt(5);
            temp_kilo = ozluk_cursor.getFloat(6);

            // Incremented before use, so sira - 1 is the slot for the row just read, and after the
            // loop sira equals the number of rows stored.
            sira++;

            id[sira - 1] = temp_id;
            d[sira - 1] = temp_d;
            m[sira - 1] = temp_m;
            y[sira - 1] = temp_y;
            hour[sira - 1] = temp_hour;
            minute[sira - 1] = temp_minute;
            kilo[sira - 1] = temp_kilo;

        }
        ozluk_cursor.close();

        // Sort entries newest first (by date, time, then id)
        for (int i = 0; i < sira; i++) {
            // Every ordered pair (i, j) is compared, so the work grows with the square of the
            // entry count. The else-if chain compares year, month, day, hour, minute, then id, as
            // one combined key, and a swap puts the later entry at j. For years [2022, 2024], i=1
            // and j=0 swap, giving [2024, 2022]; entries with equal keys never swap. Each swap
            // moves all seven arrays together to keep rows aligned.
            for (int j = 0; j < sira; j++) {
                if (y[i] > y[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

                else if (y[i] == y[j] && m[i] > m[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

                else if (y[i] == y[j] && m[i] == m[j] && d[i] > d[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] > hour[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] == hour[j] && minute[i] > minute[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] == hour[j] && minute[i] == minute[j] && id[i] > id[j]) {
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_kilo = kilo[i];
                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    kilo[i] = kilo[j];
                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    kilo[j] = t_kilo;
                }

            }
        }

        // Shows the newest entry as the current weight, with a medium date and short time in the
        // device locale, and saves it under last_weight so the stored value follows the newest
        // entry.
        if (sira > 0) {

            Calendar cal_last_weight = Calendar.getInstance();
            cal_last_weight.set(y[0], m[0], d[0], hour[0], minute[0]);

            DateFormat format = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

            tv_last_weight_date.setText(format.format(cal_last_weight.getTime()));
            tv_last_weight.setText(weight_format.format(kilo[0]) + " " + weight_unit);
            last_weight = kilo[0];
            bilgileriYaz();

        }

        // The adapter receives the arrays even when they are empty, and its rows follow the sorted
        // newest-first order.
        WeightAdapter weightAdapter = new WeightAdapter(WeightPage.this, id, d, m, y, hour, minute, kilo);
        lst_kilo.setAdapter(weightAdapter);

    }

    /**
     * The system back action does the same as the on-screen back icon: it returns to the home
     * screen and closes this one.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        startActivity(intent);
        finish();

    }

    /**
     * Fills the settings fields from the "MyData" preferences; missing keys fall back to height 0,
     * centimetres, kilograms, female and ads shown.
     */
    public void bilgileriAl() {

        SharedPreferences sp = getSharedPreferences("MyData", Context.MODE_PRIVATE);

        height = sp.getFloat("height", 0.0f);
        last_weight = sp.getFloat("last_weight", 0.0f);
        height_unit = sp.getString("height_unit", "cm");
        weight_unit = sp.getString("weight_unit", "kg");
        gender = sp.getString("gender", "female");
        no_ads_mode = sp.getBoolean("no_ads_mode", false);

    }

    /**
     * Writes only last_weight; apply saves it asynchronously, without waiting for the write to
     * disk.
     */
    public void bilgileriYaz() {

        SharedPreferences sp = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("last_weight", last_weight);
        editor.apply();

    }

    /**
     * Builds the banner in code, using the ad unit id from a string resource, adds it to the
     * banner container and sets its size before loadAd. It runs only when no_ads_mode is false.
     */
    private void load_banner() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.reklam_kimligi));
        banner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Converts the screen width from pixels to dp by dividing by the density, so 1080 px at
     * density 2.75 gives 392 dp. That width is then used to request an anchored adaptive banner
     * for the current orientation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

}
