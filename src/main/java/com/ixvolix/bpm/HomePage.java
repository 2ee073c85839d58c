/*
 * Builds the home screen from saved preferences and two database tables, then sends taps on its
 * five tiles to other activities. onCreate reads preferences first, then loads the weight rows and
 * then the blood pressure rows. Each loader counts its cursor, copies the rows into parallel
 * arrays, sorts them newest-first and writes index 0 to the screen. Both loaders reuse the same id
 * and date arrays, so the weight date has to be written before get_bpm replaces them; after that
 * only kilo[0], buyuk[0] and kucuk[0] are read for colouring. Unless no-ads mode is on, a banner
 * and one interstitial are requested. A tap records its target in ad_direction, and the page opens
 * either at once or when the interstitial closes.
 */
package com.ixvolix.bpm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen: shows the newest weight and the newest blood pressure reading, colours each against
 * fixed ranges, and opens the other pages, with an interstitial ad shown first when one is loaded.
 */
public class HomePage extends AppCompatActivity {

    TextView tv_bp, tv_top, tv_bp_date, tv_weight, tv_weight_date;
    ImageView iv_bp, iv_kilo;
    LinearLayout linear_tansiyon, linear_kilo, linear_test_results, linear_personal, linear_settings, banner;
    /**
     * Used by get_weight and get_bpm for their queries, so it is created in onCreate before either
     * of them runs.
     */
    DatabaseHelper databaseHelper;

    /**
     * Groups thousands with the default locale's separators and keeps one decimal place, so 72.46
     * is shown as 72.5. The leading # signs only allow grouping and add no padding digits.
     */
    DecimalFormat weight_format = new DecimalFormat("###,###,###,##0.0");
    /**
     * Uses the same grouping with no decimals, so a pressure value stored as 120.6 is shown as
     * 121.
     */
    DecimalFormat bpm_format = new DecimalFormat("###,###,###,##0");

    /**
     * Filled by bilgileriAl and used only for the BMI in onCreate. height is 0 when no value has
     * been saved.
     */
    float height, bmi;
    /**
     * Value columns of the two tables, sorted so that index 0 is the newest row. kilo is filled by
     * get_weight, and buyuk and kucuk by get_bpm.
     */
    float[] kilo, buyuk, kucuk;
    String gender, height_unit, weight_unit;
    /**
     * Inclusive limits that are assigned in onCreate just before the blood pressure colouring;
     * they hold 0 until then.
     */
    float kucuk_normal_low, kucuk_normal_high, buyuk_normal_low, buyuk_normal_high;
    /**
     * Row counts from the last weight and blood pressure loads. onCreate checks that a count is
     * above 0 before it reads index 0 of the matching arrays.
     */
    int sira_kilo, sira_bpm;
    float last_weight;
    /**
     * Shared by both loaders. get_weight fills these arrays, then get_bpm reallocates them for its
     * own rows, so after onCreate they describe blood pressure rows, not weights.
     */
    int[] id;
    int[] d;
    int[] m;
    int[] y;
    int[] hour;
    int[] minute;
    AdView adView;
    boolean no_ads_mode;
    /**
     * Target chosen by the last tile tap. The interstitial's close callback reads it to decide
     * which page to open.
     */
    String ad_direction;
    /**
     * Non-null only between a successful load and the ad closing. A tap checks it to choose
     * between showing the ad and navigating at once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Scratch values: the temp fields hold the cursor row being copied, and the t fields hold one
     * side of a swap during sorting.
     */
    float temp_kilo, t_kilo, temp_buyuk, t_buyuk, temp_kucuk, t_kucuk;
    int temp_d, temp_m, temp_y, temp_hour, temp_minute, temp_id;
    int t_d, t_m, t_y, t_hour, t_minute, t_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests full-screen mode, which hides the status bar, before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below can find these views.
        setContentView(R.layout.activity_home_page);

        tv_bp = findViewById(R.id.tv_bp);
        tv_top = findViewById(R.id.tv_top);
        tv_bp_date = findViewById(R.id.tv_bp_date);
        tv_weight = findViewById(R.id.tv_weight);
        tv_weight_date = findViewById(R.id.tv_weight_date);
        iv_bp = findViewById(R.id.iv_bp);
        iv_kilo = findViewById(R.id.iv_kilo);
        linear_tansiyon = findViewById(R.id.linear_tansiyon);
        linear_kilo = findViewById(R.id.linear_kilo);
        linear_test_results = findViewById(R.id.linear_test_results);
        linear_personal = findViewById(R.id.linear_personal);
        linear_settings = findViewById(R.id.linear_settings);
        // Container that receives the AdView built in load_banner.
        banner = findViewById(R.id.banner);

        databaseHelper = new DatabaseHelper(this);
        tv_top.bringToFront(); //button gibi duran view in önünde gözksün

        // Order matters here. Preferences come first because get_weight prints weight_unit and the
        // ad check below reads no_ads_mode. get_weight must run before get_bpm, which reallocates
        // the shared date arrays.
        bilgileriAl();
        get_weight();
        get_bpm();

        // In no-ads mode the interstitial is never loaded and stays null, so every tile tap
        // navigates directly.
        if(no_ads_mode == false) {
            load_banner();
            loadAd();
        }

        // Only the newest weight, kilo[0], is rated. get_bpm leaves the kilo array untouched, so
        // it still holds the sorted weights.
        if(sira_kilo > 0){
            // Any height_unit other than "cm" takes the imperial path, and the weight is then
            // treated as pounds without checking weight_unit.
            if(height_unit.equals("cm")){
                // Example: 170 cm and 65 kg give 65 / (1.7 × 1.7) = 22.5. With the default height
                // of 0 the float division yields Infinity, which falls into the highest band.
                bmi = kilo[0] / ((height/100) * (height/100));
            }
            else{
                // Converts inches to centimetres and pounds to kilograms. For example, 67 in and
                // 150 lb become 170.18 cm and 68.04 kg, a BMI of about 23.5.
                float height_cm = 2.54f * height;
                float weight_kg = 0.45359236f * kilo[0];
                bmi = weight_kg / ((height_cm/100) * (height_cm/100));
            }

            // Any gender value other than "male", including the default "female", uses the second
            // set of limits.
            if (gender.equals("male")) {
                // The middle band includes both of its edges: for a male, 20.7 and 26.4 both count
                // as normal. Below 20.7 shows the down icon in red, and above 26.4 shows the up
                // icon in red.
                if (bmi < 20.7f) {
                    tv_weight.setTextColor(Color.parseColor("#C00000"));
                    tv_weight_date.setTextColor(Color.parseColor("#C00000"));
                    iv_kilo.setImageResource(R.drawable.down_icon);
                } else if (bmi >= 20.7f && bmi <= 26.4f){
                    tv_weight.setTextColor(Color.parseColor("#006400"));
                    tv_weight_date.setTextColor(Color.parseColor("#006400"));
                    iv_kilo.setImageResource(R.drawable.good_icon);
                } else if(bmi > 26.4f){
                    tv_weight.setTextColor(Color.parseColor("#C00000"));
                    tv_weight_date.setTextColor(Color.parseColor("#C00000"));
                    iv_kilo.setImageResource(R.drawable.up_icon);
                }
            } else {
                // Same three bands with limits of 19.1 and 25.8. A BMI of 22.5 is shown in green
                // with the good icon.
                if (bmi < 19.1f) {
                    tv_weight.setTextColor(Color.parseColor("#C00000"));
                    tv_weight_date.setTextColor(Color.parseColor("#C00000"));
                    iv_kilo.setImageResource(R.drawable.down_icon);
                } else if (bmi >= 19.1f && bmi <= 25.8f){
                    tv_weight.setTextColor(Color.parseColor("#006400"));
                    tv_weight_date.setTextColor(Color.parseColor("#006400"));
                    iv_kilo.setImageResource(R.drawable.good_icon);
                } else if(bmi > 25.8f){
                    tv_weight.setTextColor(Color.parseColor("#C00000"));
                    tv_weight_date.setTextColor(Color.parseColor("#C00000"));
                    iv_kilo.setImageResource(R.drawable.up_icon);
                }
            }

        }

        // These limits are fixed constants, and both buyuk and kucuk of the newest reading are
        // checked against them.
        if(sira_bpm > 0){
            buyuk_normal_high = 139f;
            buyuk_normal_low = 100f;
            kucuk_normal_high = 90f;
            kucuk_normal_low = 60f;

            // The low test runs first. A reading with one value low and the other high, such as
            // 150/55, is therefore shown as low, with the down icon.
            if((buyuk[0] < buyuk_normal_low) || (kucuk[0] < kucuk_normal_low)){
                tv_bp.setTextColor(Color.parseColor("#C00000"));
                iv_bp.setImageResource(R.drawable.down_icon);
                tv_bp_date.setTextColor(Color.parseColor("#C00000"));
            }
            else if ((buyuk[0] >= buyuk_normal_low) && (buyuk[0] <= buyuk_normal_high) && (kucuk[0] >= kucuk_normal_low) && (kucuk[0] <= kucuk_normal_high)) {
                tv_bp.setTextColor(Color.parseColor("#006400"));
                iv_bp.setImageResource(R.drawable.good_icon);
                tv_bp_date.setTextColor(Color.parseColor("#006400"));
            }
            else if((buyuk[0] > buyuk_normal_high) || (kucuk[0] > kucuk_normal_high)){
                tv_bp.setTextColor(Color.parseColor("#C00000"));
                iv_bp.setImageResource(R.drawable.up_icon);
                tv_bp_date.setTextColor(Color.parseColor("#C00000"));
            }

        }

        // Each of the five tiles follows this pattern. It records the target first, then either
        // shows the loaded interstitial, whose close callback opens the page, or opens the page at
        // once. finish() keeps this home screen off the back stack.
        linear_kilo.setOnClickListener(view -> {
            // ad_direction must be set before show(), because the dismissal callback reads it to
            // choose the page.
            ad_direction = "kilo";
            if(interstitialAd != null){
                interstitialAd.show(HomePage.this);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), WeightPage.class);
                startActivity(intent);
                finish();
            }
        });

        linear_tansiyon.setOnClickListener(view -> {
            ad_direction = "tansiyon";
            if(interstitialAd != null){
                interstitialAd.show(HomePage.this);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), BpmPage.class);
                startActivity(intent);
                finish();
            }
        });

        linear_personal.setOnClickListener(view -> {
            ad_direction = "personal";
            if(interstitialAd != null){
                interstitialAd.show(HomePage.this);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), Personal.class);
                startActivity(intent);
                finish();
            }
        });

        linear_settings.setOnClickListener(view -> {
            ad_direction = "settings";
            if(interstitialAd != null){
                interstitialAd.show(HomePage.this);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                startActivity(intent);
                finish();
            }
        });

        linear_test_results.setOnClickListener(view -> {
            ad_direction = "test_results";
            if(interstitialAd != null){
                interstitialAd.show(HomePage.this);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), TestResults.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Queries the weight table twice: once to count rows so the arrays can be sized, and once to
     * copy the rows. It then sorts the rows and shows the newest entry, or dashes when there is
     * none.
     */
    public void get_weight() {
        sira_kilo = 0;
        // This first pass only counts rows so the arrays can be allocated at the exact size. Its
        // cursor is closed before the second query opens a new one.
        Cursor oku = databaseHelper.get_kilo();
        while (oku.moveToNext()) {
            sira_kilo += 1;
        }
        oku.close();

        id = new int[sira_kilo];
        d = new int[sira_kilo];
        m = new int[sira_kilo];
        y = new int[sira_kilo];
        hour = new int[sira_kilo];
        minute = new int[sira_kilo];
        kilo = new float[sira_kilo];

        for (int i = 0; i < sira_kilo; i++) {
            id[i] = 0;
            d[i] = 0;
            m[i] = 0;
            y[i] = 0;
            hour[i] = 0;
            minute[i] = 0;
            kilo[i] = 0;
        }

        sira_kilo = 0;
        // Columns are read by position: 0 id, 1 day, 2 month, 3 year, 4 hour, 5 minute, 6 weight.
        // Reordering the query's columns would put the values into the wrong arrays.
        oku = databaseHelper.get_kilo();
        while (oku.moveToNext()) {
            temp_id = oku.getInt(0);
            temp_d = oku.getInt(1);
            temp_m = oku.getInt(2);
            temp_y = oku.getInt(3);
            temp_hour = oku.getInt(4);
            temp_minute = oku.getInt(5);
            temp_kilo = oku.getFloat(6);
            // The counter is rebuilt as rows are copied, so it ends equal to the number of rows
            // read in this pass.
            sira_kilo += 1;
            id[sira_kilo - 1] = temp_id;
            d[sira_kilo - 1] = temp_d;
            m[sira_kilo - 1] = temp_m;
            y[sira_kilo - 1] = temp_y;
            hour[sira_kilo - 1] = temp_hour;
            minute[sira_kilo - 1] = temp_minute;
            kilo[sira_kilo - 1] = temp_kilo;
        }
        oku.close();

        if (sira_kilo != 0) {

            // newest entry first: by year, month, day, hour, minute, then id
            for (int k = 0; k < sira_kilo; k++) {
                // Every k is compared with every l, not only with later positions. A swap happens
                // when row k is strictly later than row l, comparing year, month, day, hour,
                // minute and id in that order. Example with two rows at minutes 5 and 30 of the
                // same hour: k=0, l=1 does not swap, then k=1, l=0 swaps, leaving minute 30 at
                // index 0. This costs n² comparisons.
                for (int l = 0; l < sira_kilo; l++) {
                    // Each branch copies all seven fields through the t scratch values, so the
                    // fields of a row always move together.
                    if (y[k] > y[l]) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    } else if ((y[k] == y[l]) && (m[k] > m[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] > d[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] > hour[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] == hour[l]) && (minute[k] > minute[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] == hour[l]) && (minute[k] == minute[l]) && (id[k] > id[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_kilo = kilo[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        kilo[k] = kilo[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        kilo[l] = t_kilo;
                    }
                }
            }

            if (sira_kilo > 0) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set takes a zero-based month, and the stored month is passed as is, so
                // it must follow that convention for the shown date to be right. Seconds and
                // milliseconds keep the current time's values, which the SHORT time style does not
                // display.
                calendar.set(y[0], m[0], d[0], hour[0], minute[0]);
                // Formats a MEDIUM date with a SHORT time in the device locale, so the exact text
                // depends on the locale.
                DateFormat dateFormat = DateFormat.getDateTimeInstance
                        (DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
                tv_weight_date.setText(dateFormat.format(calendar.getTime()));
                // Only the unit string from preferences is appended; the number itself is not
                // converted between units.
                tv_weight.setText(weight_format.format(kilo[0]) + " " + weight_unit);
            }
        }
        else{
            // With no rows both labels show a dash in the neutral colour, and onCreate skips the
            // BMI colouring because sira_kilo is 0.
            tv_weight.setText("-");
            tv_weight_date.setText("-");
            tv_weight_date.setTextColor(Color.parseColor("#577895"));
            tv_weight.setTextColor(Color.parseColor("#577895"));
        }
    }

    /**
     * Follows the same count, copy, sort and display steps as get_weight, but for the blood
     * pressure table, with two values per row. It reallocates id and the date arrays, overwriting
     * what get_weight left in them.
     */
    public void get_bpm(){
        sira_bpm = 0;
        Cursor oku = databaseHelper.get_tansiyon();
        while (oku.moveToNext()) {
            sira_bpm += 1;
        }
        oku.close();

        id = new int[sira_bpm];
        d = new int[sira_bpm];
        m = new int[sira_bpm];
        y = new int[sira_bpm];
        hour = new int[sira_bpm];
        minute = new int[sira_bpm];
        buyuk = new float[sira_bpm];
        kucuk = new float[sira_bpm];

        for (int i = 0; i < sira_bpm; i++) {
            id[i] = 0;
            d[i] = 0;
            m[i] = 0;
            y[i] = 0;
            hour[i] = 0;
            minute[i] = 0;
            buyuk[i] = 0;
            kucuk[i] = 0;
        }

        sira_bpm = 0;
        oku = databaseHelper.get_tansiyon();
        while (oku.moveToNext()) {
            temp_id = oku.getInt(0);
            temp_d = oku.getInt(1);
            temp_m = oku.getInt(2);
            temp_y = oku.getInt(3);
            temp_hour = oku.getInt(4);
            temp_minute = oku.getInt(5);
            // Column 6 goes into buyuk and column 7 into kucuk, and they are shown in that order
            // on either side of the slash.
            temp_buyuk = oku.getFloat(6);
            temp_kucuk = oku.getFloat(7);
            sira_bpm += 1;
            id[sira_bpm - 1] = temp_id;
            d[sira_bpm - 1] = temp_d;
            m[sira_bpm - 1] = temp_m;
            y[sira_bpm - 1] = temp_y;
            hour[sira_bpm - 1] = temp_hour;
            minute[sira_bpm - 1] = temp_minute;
            buyuk[sira_bpm - 1] = temp_buyuk;
            kucuk[sira_bpm - 1] = temp_kucuk;
        }
        oku.close();

        // An empty table shows "- / -" in the neutral colour. onCreate then skips the colouring
        // because sira_bpm is 0.
        if (sira_bpm == 0) {
            tv_bp.setText("- / -");
            tv_bp_date.setText("-");
            tv_bp_date.setTextColor(Color.parseColor("#577895"));
            tv_bp.setTextColor(Color.parseColor("#577895"));
        }
        else{

            // newest entry first: by year, month, day, hour, minute, then id
            for (int k = 0; k < sira_bpm; k++) {
                // Uses the same descending sort by date and time as get_weight, and also swaps the
                // kucuk array so the two values of each reading stay paired.
                for (int l = 0; l < sira_bpm; l++) {
                    if (y[k] > y[l]) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    } else if ((y[k] == y[l]) && (m[k] > m[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] > d[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] > hour[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] == hour[l]) && (minute[k] > minute[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    } else if ((y[k] == y[l]) && (m[k] == m[l]) && (d[k] == d[l]) && (hour[k] == hour[l]) && (minute[k] == minute[l]) && (id[k] > id[l])) {
                        t_id = id[k];
                        t_d = d[k];
                        t_m = m[k];
                        t_y = y[k];
                        t_hour = hour[k];
                        t_minute = minute[k];
                        t_buyuk = buyuk[k];
                        t_kucuk = kucuk[k];
                        id[k] = id[l];
                        d[k] = d[l];
                        m[k] = m[l];
                        y[k] = y[l];
                        hour[k] = hour[l];
                        minute[k] = minute[l];
                        buyuk[k] = buyuk[l];
                        kucuk[k] = kucuk[l];
                        id[l] = t_id;
                        d[l] = t_d;
                        m[l] = t_m;
                        y[l] = t_y;
                        hour[l] = t_hour;
                        minute[l] = t_minute;
                        buyuk[l] = t_buyuk;
                        kucuk[l] = t_kucuk;
                    }
                }
            }

            Calendar calendar = Calendar.getInstance();
            // The same zero-based month rule as in get_weight applies to m[0] here.
            calendar.set(y[0], m[0], d[0], hour[0], minute[0]);
            DateFormat dateFormat = DateFormat.getDateTimeInstance
                    (DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
            tv_bp_date.setText(dateFormat.format(calendar.getTime()));
            // Example: values of 120.4 and 79.6 are shown as "120/80 mm Hg".
            tv_bp.setText(bpm_format.format(buyuk[0]) + "/" + bpm_format.format(kucuk[0]) + " mm Hg");

        }
    }

    /**
     * Reads the saved profile from the "MyData" preferences. Every key has a default, so with
     * nothing saved the profile is height 0, female, cm, kg, with ads enabled.
     */
    public void bilgileriAl(){
        SharedPreferences pref = getSharedPreferences("MyData", MODE_PRIVATE);
        height = pref.getFloat("height", 0f);
        gender = pref.getString("gender", "female");
        height_unit = pref.getString("height_unit", "cm");
        weight_unit = pref.getString("weight_unit", "kg");
        no_ads_mode = pref.getBoolean("no_ads_mode", false);
    }

    /**
     * Builds the anchored banner in code. The ad unit comes from a string resource and the size
     * from getAdSize, and both are set before loadAd, as AdView requires.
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

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads one interstitial asynchronously. Until onAdLoaded runs, interstitialAd stays null,
        // so taps made earlier navigate without an ad.
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The ad is stored only once it has loaded. The callback below is attached
                        // before any show can happen, because a show is only reached through this
                        // field.
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The field is cleared first so the used ad is not shown
                                        // again. No new ad is loaded, because each branch below
                                        // finishes this activity.
                                        interstitialAd = null;
                                        // ad_direction is set by the time this runs, because the
                                        // ad is shown only from a tile tap that assigns it first.
                                        // Each branch opens its page and finishes this activity.
                                        if(ad_direction.equals("kilo")){
                                            Intent intent = new Intent(getApplicationContext(), WeightPage.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(ad_direction.equals("tansiyon")){
                                            Intent intent = new Intent(getApplicationContext(), BpmPage.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(ad_direction.equals("test_results")){
                                            Intent intent = new Intent(getApplicationContext(), TestResults.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(ad_direction.equals("settings")){
                                            Intent intent = new Intent(getApplicationContext(), Settings.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(ad_direction.equals("personal")){
                                            Intent intent = new Intent(getApplicationContext(), Personal.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // A failed show clears the ad and opens the tapped page,
                                        // as a dismissal does.
                                        onAdDismissedFullScreenContent();
                                    }

                                    // Nothing needs to happen when the ad appears; navigation
                                    // waits until it closes.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so every tap navigates directly,
                        // and the load is not retried.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Works out an anchored adaptive banner size that fits the full window width in the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates the result: for example, 1080 px at density 2.625
        // gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
