/*
 * Shows the stored blood pressure readings, newest first, and lets the user add a new one. get_bpm
 * reads every row from DatabaseHelper into parallel arrays, sorts them by date and time, shows the
 * newest reading with its date, and hands the arrays to a BpmAdapter for the list. onCreate then
 * colours the newest reading and picks its icon by comparing it with fixed normal ranges. The add
 * dialog stores a reading stamped with the current time and restarts the activity, so get_bpm runs
 * again on fresh data. A banner ad is loaded only when the no_ads_mode preference is false, so
 * bilgileriAl has to run before that check.
 */
package com.ixvolix.bpm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class BpmPage extends AppCompatActivity {

    LinearLayout linear_top,banner;
    ImageView iv_back,iv_last_weight;
    ListView lst_kilo;
    TextView tv_last_weight,tv_last_weight_date,tv_systolic,tv_diastolic;
    DatabaseHelper databaseHelper;
    /**
     * After get_bpm, sira is the number of readings. Index i means the same reading in every
     * array, and index 0 is the newest after sorting.
     */
    int sira,hour[],minute[], d[],m[],y[],id[];
    /**
     * Hold one cursor row while get_bpm copies it into the arrays.
     */
    int temp_id,temp_d,temp_m,temp_y,temp_hour,temp_minute;
    float buyuk[],kucuk[];
    /**
     * t_buyuk and t_kucuk, together with the t_ ints below, keep one whole reading while the sort
     * swaps two positions.
     */
    float temp_buyuk,temp_kucuk,t_buyuk,t_kucuk;
    /**
     * Set in onCreate only after get_bpm has run. They decide the colour and icon of the newest
     * reading and fill the normal-range texts.
     */
    float buyuk_normal_low,buyuk_normal_high;
    float kucuk_normal_low,kucuk_normal_high;
    int t_hour,t_minute, t_d,t_m,t_y,t_id;
    /**
     * The pattern groups thousands and prints no decimal digits, so a stored 120.6 is shown as
     * "121".
     */
    DecimalFormat bpm_format;
    AdView adView;
    boolean no_ads_mode;
    Button btn_update_weight;

    /**
     * Built here so the formatter already exists when onCreate and get_bpm use it.
     */
    public BpmPage(){
        bpm_format = new DecimalFormat("###,###,###,##0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and setContentView, so the window is full screen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bpm_page);

        databaseHelper = new DatabaseHelper(this);

        linear_top = findViewById(R.id.linear_top);
        // Draws the top bar above sibling views that overlap it.
        linear_top.bringToFront();

        banner = findViewById(R.id.banner);
        iv_back = findViewById(R.id.iv_back);
        iv_last_weight = findViewById(R.id.iv_last_weight);
        tv_last_weight = findViewById(R.id.tv_last_weight);
        tv_last_weight_date = findViewById(R.id.tv_last_weight_date);
        tv_systolic = findViewById(R.id.tv_systolic);
        tv_diastolic = findViewById(R.id.tv_diastolic);
        lst_kilo = findViewById(R.id.lst_kilo);
        btn_update_weight = findViewById(R.id.btn_update_weight);

        bilgileriAl();

        // no_ads_mode defaults to false, so the banner loads unless bilgileriAl has read true from
        // preferences.
        if (!no_ads_mode) load_banner();

        // Needs the text views and list found above, because it writes the newest reading and sets
        // the adapter.
        get_bpm();

        buyuk_normal_low = 100;
        buyuk_normal_high = 139;
        kucuk_normal_low = 60;
        kucuk_normal_high = 90;

        // Shown as "100-139 mm Hg" and "60-90 mm Hg" through the same formatter.
        tv_systolic.setText(bpm_format.format(buyuk_normal_low)+"-"+bpm_format.format(buyuk_normal_high)+" mm Hg");
        tv_diastolic.setText(bpm_format.format(kucuk_normal_low)+"-"+bpm_format.format(kucuk_normal_high)+" mm Hg");

        // With no readings, the checks are skipped and the views keep their layout defaults.
        if (sira > 0){
            // The low check comes first, so a reading that is high on one value and low on the
            // other, such as 150/55, counts as low and gets the down icon.
            if (buyuk[0] < buyuk_normal_low || kucuk[0] < kucuk_normal_low){
                tv_last_weight.setTextColor(Color.rgb(192,0,0));
                iv_last_weight.setImageResource(R.drawable.down_icon);
                tv_last_weight_date.setTextColor(Color.rgb(192,0,0));
            }
            else if (buyuk[0] >= buyuk_normal_low
                    && buyuk[0] <= buyuk_normal_high
                        && kucuk[0] >= kucuk_normal_low
                            && kucuk[0] <= kucuk_normal_high){
                // For example, 120/80 is inside both ranges and is shown in green with the good
                // icon.
                tv_last_weight.setTextColor(Color.rgb(0,100,0));
                iv_last_weight.setImageResource(R.drawable.good_icon);
                tv_last_weight_date.setTextColor(Color.rgb(0,100,0));
            } else if (buyuk[0] > buyuk_normal_high || kucuk[0] > kucuk_normal_high ){
                tv_last_weight.setTextColor(Color.rgb(192,0,0));
                iv_last_weight.setImageResource(R.drawable.up_icon);
                tv_last_weight_date.setTextColor(Color.rgb(192,0,0));
            }
        }

        // Works the same as onBackPressed: it opens HomePage and closes this activity.
        iv_back.setOnClickListener(v -> {

            Intent intent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(intent);
            finish();

        });

        btn_update_weight.setOnClickListener(view -> {

            final Dialog dialog = new Dialog(BpmPage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Makes the dialog window fill the screen.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.add_bpm);

            final Button
                    btn_cancel = dialog.findViewById(R.id.btn_cancel),
                    btn_update = dialog.findViewById(R.id.btn_update);

            final EditText
                    et_systolic = dialog.findViewById(R.id.et_systolic),
                    et_diastolic = dialog.findViewById(R.id.et_diastolic);

            // The dialog can't be cancelled, so the cancel button is the only way to close it
            // without saving.
            dialog.setCancelable(false);
            dialog.show();

            btn_cancel.setOnClickListener(v -> dialog.dismiss());

            btn_update.setOnClickListener(v -> {

                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based (January is 0) and is stored that way. get_bpm
                // passes it back to Calendar.set unchanged, so the date shown is correct.
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Both fields must be non-empty and hold numbers. If either is not a number, such
                // as a lone ".", or the insert fails, the dialog stays open with the input intact.
                if (et_systolic.length() > 0 && et_diastolic.length() > 0){

                    float buyuk, kucuk;
                    try {
                        buyuk = Float.parseFloat(et_systolic.getText().toString());
                        kucuk = Float.parseFloat(et_diastolic.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // On success, the activity restarts so get_bpm reloads the list with the new
                    // row. If insert_tansiyon returns false, nothing else happens.
                    if (databaseHelper.insert_tansiyon(day,month,year,hour,minute,buyuk,kucuk)){

                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), BpmPage.class);
                        startActivity(intent);
                        finish();

                    }
                }

            });

        });

    }

    /**
     * Queries the table twice: once to count rows and size the arrays, then again to fill them.
     * Columns are read by position, as id, day, month, year, hour, minute, systolic and diastolic,
     * so the query's column order must match.
     */
    public void get_bpm(){

        //////To get the size of matrix
        sira = 0;
        Cursor cursor;

        cursor = databaseHelper.get_tansiyon();

        // The first pass only counts rows, so the arrays can be built with exactly sira slots.
        while (cursor.moveToNext()) {
            sira++;
        }
        cursor.close();
        ////////////////////////////////////

        //to initialize the arrays
        id = new int[sira];
        d = new int[sira];
        m = new int[sira];
        y = new int[sira];
        hour = new int[sira];
        minute = new int[sira];
        buyuk = new float[sira];
        kucuk = new float[sira];
        ////////////////////////////////////////

        for (int i = 0; i < sira; i++){
            id[i] = 0;
            d[i] = 0;
            m[i] = 0;
            y[i] = 0;
            hour[i] = 0;
            minute[i] = 0;
            buyuk[i] = 0;
            kucuk[i] = 0;
        }

        // The count restarts and is rebuilt as rows are copied, so sira ends up as the number of
        // rows the second query returned.
        sira = 0;
        cursor = databaseHelper.get_tansiyon();

        while (cursor.moveToNext()) {
            temp_id = cursor.getInt(0);
            temp_d = cursor.getInt(1);
            temp_m = cursor.getInt(2);
            temp_y = cursor.getInt(3);
            temp_hour = cursor.getInt(4);
            temp_minute = cursor.getInt(5);
            temp_buyuk = cursor.getFloat(6);
            temp_kucuk = cursor.getFloat(7);

            sira++;

            id[sira-1] = temp_id;
            d[sira-1] = temp_d;
            m[sira-1] = temp_m;
            y[sira-1] = temp_y;
            hour[sira-1] = temp_hour;
            minute[sira-1] = temp_minute;
            buyuk[sira-1] = temp_buyuk;
            kucuk[sira-1] = temp_kucuk;

        }
        cursor.close();

        //to sort the readings from most recent to oldest
        for (int i = 0; i < sira; i++){
            for (int j = 0; j < sira; j++){
                // Keys are checked in order: year, then month, day, hour, minute, and finally id.
                // Each later branch applies only when all earlier keys are equal.
                if (y[i] > y[j]){
                    // Each swap copies all eight arrays through the t_ fields, so the values at
                    // one index still belong to the same reading.
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
                else if (y[i] == y[j] && m[i] > m[j]){
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
                else if (y[i] == y[j] && m[i] == m[j] && d[i] > d[j]){
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] > hour[j]){
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] == hour[j] && minute[i] > minute[j]){
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
                else if (y[i] == y[j] && m[i] == m[j] && d[i] == d[j] && hour[i] == hour[j] && minute[i] == minute[j] && id[i] > id[j]){
                    t_id = id[i];
                    t_d = d[i];
                    t_m = m[i];
                    t_y = y[i];
                    t_hour = hour[i];
                    t_minute = minute[i];
                    t_buyuk = buyuk[i];
                    t_kucuk = kucuk[i];

                    id[i] = id[j];
                    d[i] = d[j];
                    m[i] = m[j];
                    y[i] = y[j];
                    hour[i] = hour[j];
                    minute[i] = minute[j];
                    buyuk[i] = buyuk[j];
                    kucuk[i] = kucuk[j];

                    id[j] = t_id;
                    d[j] = t_d;
                    m[j] = t_m;
                    y[j] = t_y;
                    hour[j] = t_hour;
                    minute[j] = t_minute;
                    buyuk[j] = t_buyuk;
                    kucuk[j] = t_kucuk;
                }
            }
        }

        // Only runs when there is a reading at index 0. Otherwise the newest-reading texts keep
        // their layout defaults.
        if (sira > 0){

            Calendar calendar = Calendar.getInstance();

            // Seconds and milliseconds keep the current time's values, but the short time format
            // hides them.
            calendar.set(y[0],m[0],d[0],hour[0],minute[0]);

            // Medium date style and short time style in the device locale.
            DateFormat df_string = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT, Locale.getDefault());

            tv_last_weight_date.setText(df_string.format(calendar.getTime()));
            // For example, stored values 120 and 80 show as "120/80 mm Hg".
            tv_last_weight.setText(bpm_format.format(buyuk[0])+"/"+bpm_format.format(kucuk[0])+" mm Hg");

        }

        // Gets the arrays after sorting, so the list order matches index 0 shown above. With no
        // readings, it gets empty arrays.
        BpmAdapter bpmAdapter = new BpmAdapter(BpmPage.this,id,d,m,y,hour,minute,buyuk,kucuk);
        lst_kilo.setAdapter(bpmAdapter);

    }

    @Override
    public void onBackPressed() {

        // Goes to HomePage explicitly and finishes, instead of just popping the back stack.
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Creates the AdView in code, adds it to the banner layout, and loads it with an ad unit id
     * from a string resource, sized to the screen width.
     */
    private void load_banner(){
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.reklam_kimligi));
        banner.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize(){

                                    //Determine the screen width (less decorations) to use for the
                                    // ad width.

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density= outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            // Converts pixels to density-independent units. For example, 1080 pixels at density
            // 2.625 gives 411 after the int cast drops the fraction.
            int adWidth = (int) (adWidthPixels/density);

            // Adaptive anchored banner size for the current orientation at that width.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);

    }

    public void bilgileriAl(){

        // Reads the private "MyData" preferences file. A missing key gives false, so ads are
        // shown.
        SharedPreferences sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        no_ads_mode = sharedPreferences.getBoolean("no_ads_mode",false);

    }
}
