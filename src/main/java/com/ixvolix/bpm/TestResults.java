/*
 * Shows the saved cholesterol test results newest first and lets the user add a new one. onCreate
 * reads the no-ads flag, may then load a banner, and calls get_results, which reads every row
 * through DatabaseHelper into parallel arrays, sorts them and hands them to TestAdapter. The add
 * button opens a full-screen dialog whose date, unit and four values are held in fields of the
 * activity. A valid save writes one row and restarts this activity, so the list is rebuilt from
 * the database. Back, by button or by key, starts HomePage and finishes this activity.
 */
package com.ixvolix.bpm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TestResults extends AppCompatActivity {

    LinearLayout linear_top;
    DatabaseHelper databaseHelper;
    ImageView iv_back;
    ListView lst_test_results;
    Button btn_add_test_result;

    AdView adView;
    LinearLayout banner;
    boolean no_ads_mode;

    /**
     * Swap temporaries for the sort in get_results, one for each parallel array.
     */
    int t_id,t_d,t_m,t_y;
    float t_chol_db,t_ldl_db,t_hdl_db,t_trig_db;
    String t_result_unit_db;

    /**
     * Hold one cursor row in get_results before it is copied into the arrays.
     */
    int temp_id,temp_d,temp_m,temp_y;
    float temp_chol_db,temp_ldl_db,temp_hdl_db,temp_trig_db;
    String temp_result_unit_db;

    /**
     * Row counter in get_results: first the number of rows, then the next free index while
     * filling.
     */
    int sira;

    /**
     * Parallel arrays: index i of each describes the same result row, so every swap has to move
     * all nine arrays together.
     */
    int[] id,d,m,y;
    float[] chol_db,ldl_db,hdl_db,trig_db;
    String[] result_unit_db;

    /**
     * Values and unit of the result being entered in the dialog; result_unit is set only by the
     * unit radio buttons.
     */
    float chol,ldl,hdl,trig;
    String result_unit;

    /**
     * current_* is the day the activity was created; day, month and year hold the date to save,
     * with month zero-based as Calendar gives it.
     */
    int current_day,current_month,current_year;
    int day,month,year;

    DatePickerDialog datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flags are set before super.onCreate and setContentView, so the activity
        // starts full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_results);

        linear_top = findViewById(R.id.linear_top);
        // Draws the top bar above any sibling view that overlaps it in the layout.
        linear_top.bringToFront();

        databaseHelper = new DatabaseHelper(this);

        iv_back = findViewById(R.id.iv_back);
        btn_add_test_result = findViewById(R.id.btn_add_test_result);
        lst_test_results =findViewById(R.id.lst_test_results);

        banner = findViewById(R.id.banner);

        // Must run before the check below, which reads no_ads_mode.
        bilgileriAl();

        if(no_ads_mode == false){
            load_banner();
        }

        iv_back.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(intent);
            finish();
        });

        get_results();

        // The dialog code keeps c: it gives the default date text and the latest date the picker
        // allows.
        final Calendar c = Calendar.getInstance();
        current_day = c.get(Calendar.DAY_OF_MONTH);
        current_month = c.get(Calendar.MONTH);
        current_year = c.get(Calendar.YEAR);


        btn_add_test_result.setOnClickListener(v -> {

            Dialog dialog = new Dialog(TestResults.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.add_test_result);

            final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            final Button btn_update = dialog.findViewById(R.id.btn_update);
            final EditText et_chol = dialog.findViewById(R.id.et_chol);
            final EditText et_ldl = dialog.findViewById(R.id.et_ldl);
            final EditText et_hdl = dialog.findViewById(R.id.et_hdl);
            final EditText et_trig = dialog.findViewById(R.id.et_trig);
            final LinearLayout linear0 = dialog.findViewById(R.id.linear0);
            final RadioButton rb_mgdl = dialog.findViewById(R.id.rb_mgdl);
            final RadioButton rb_mmol = dialog.findViewById(R.id.rb_mmol);
            final EditText et_date = dialog.findViewById(R.id.et_date);

            // Back presses and outside taps do not close the dialog; only cancel or a successful
            // save does.
            dialog.setCancelable(false);
            dialog.show();

            // A medium date in the device locale. The text is only for display; the saved date
            // comes from day, month and year, which start from the same day as the text.
            DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            et_date.setText(f.format(c.getTime()));
            // Reset each time the dialog opens, so a date picked in an earlier dialog does not
            // carry over.
            day = current_day;
            month = current_month;
            year = current_year;

            // The unchecked branch mirrors rb_mmol's checked branch, so both listeners agree on
            // result_unit whichever one runs last. result_unit is set here before the save button
            // is made visible.
            rb_mgdl.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    rb_mgdl.setTextColor(0xff577895);
                    rb_mmol.setTextColor(0x99577895);
                    rb_mgdl.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_mmol.setTypeface(Typeface.DEFAULT);
                    result_unit = "mg/dL";
                }else{
                    rb_mmol.setTextColor(0xff577895);
                    rb_mgdl.setTextColor(0x99577895);
                    rb_mmol.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_mgdl.setTypeface(Typeface.DEFAULT);
                    result_unit = "mmol/L";
                }

                linear0.setVisibility(View.VISIBLE);
                btn_update.setVisibility(View.VISIBLE);
            });

            rb_mmol.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    rb_mmol.setTextColor(0xff577895);
                    rb_mgdl.setTextColor(0x99577895);
                    rb_mmol.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_mgdl.setTypeface(Typeface.DEFAULT);
                    result_unit = "mmol/L";
                }else{
                    rb_mgdl.setTextColor(0xff577895);
                    rb_mmol.setTextColor(0x99577895);
                    rb_mgdl.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_mmol.setTypeface(Typeface.DEFAULT);
                    result_unit = "mg/dL";
                }

                linear0.setVisibility(View.VISIBLE);
                btn_update.setVisibility(View.VISIBLE);
            });

            et_date.setOnClickListener(clicked -> {

                // The callback's year and month parameters hide the fields of the same name, hence
                // this.month and this.year; dayOfMonth has no clash. The picker opens on the
                // creation day each time, not on the last date picked.
                datePicker = new DatePickerDialog(TestResults.this, (view, year, month, dayOfMonth) -> {
                    day = dayOfMonth;
                    this.month = month;
                    this.year = year;

                    Calendar picked = Calendar.getInstance();
                    // Built only so the text can be formatted with f, so it matches the text shown
                    // when the dialog opened.
                    picked.set(this.year,this.month,day);

                    et_date.setText(f.format(picked.getTime()));

                },current_year,current_month,current_day);

                datePicker.setTitle(getString(R.string.result_date));
                // The picker itself is passed as the click listener, so the relabelled buttons
                // keep its own set and cancel handling.
                datePicker.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.ok), datePicker);
                datePicker.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel), datePicker);
                // No date later than the moment c was taken can be picked.
                datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePicker.show();

            });

            btn_cancel.setOnClickListener(view -> dialog.dismiss());

            btn_update.setOnClickListener(view -> {

                // An empty field is stored as 0, meaning "not measured". A field that is not a
                // number, such as a lone ".", saves nothing and leaves the dialog open.
                try {
                    // Typing 0 gives the same result as leaving the field empty.
                    if(et_chol.length() == 0){chol = 0;}
                    else{chol = Float.parseFloat(et_chol.getText().toString());}

                    if(et_ldl.length() == 0){ldl = 0;}
                    else{ldl = Float.parseFloat(et_ldl.getText().toString());}

                    if(et_hdl.length() == 0){hdl = 0;}
                    else{hdl = Float.parseFloat(et_hdl.getText().toString());}

                    if(et_trig.length() == 0){trig = 0;}
                    else{trig = Float.parseFloat(et_trig.getText().toString());}
                } catch (NumberFormatException e) {
                    return;
                }

                // Example: cholesterol 190 with the rest empty saves (190, 0, 0, 0). If all four
                // are empty or 0, the toast shows and the dialog stays open.
                if(chol == 0 && ldl == 0 && hdl == 0 && trig == 0){
                    Toast toast = Toast.makeText(TestResults.this, getString(R.string.insert_at_least_one), Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // month is zero-based here, as it comes from Calendar or the picker.
                    databaseHelper.insert_sonuc(day,month,year,chol,ldl,hdl,trig,result_unit);

                    dialog.dismiss();

                    // Restarting this activity runs get_results again, so the new row appears in
                    // its sorted place.
                    Intent intent = new Intent(getApplicationContext(), TestResults.class);
                    startActivity(intent);
                    finish();
                }
            });

        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new HomePage instead of returning through the back stack, the same as iv_back
        // does.
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the table twice: one pass counts the rows to size the arrays, and the second copies
     * them. Cursor columns 0 to 8 are read as id, day, month, year, the four values and the unit.
     */
    public void get_results(){

        sira = 0;

        Cursor result= databaseHelper.get_sonuc();
        while (result.moveToNext()){sira++;}
        result.close();

        id = new int[sira];
        d = new int[sira];
        m = new int[sira];
        y = new int[sira];
        chol_db = new float[sira];
        ldl_db = new float[sira];
        hdl_db = new float[sira];
        trig_db = new float[sira];
        result_unit_db = new String[sira];

        for(int  i = 0 ; i<sira ; i++){

            id[i]=0;
            d[i]=0;
            m[i]=0;
            y[i]=0;
            chol_db[i]=0;
            ldl_db[i]=0;
            hdl_db[i]=0;
            trig_db[i]=0;
            result_unit_db[i]="";
        }

        sira = 0;

        result= databaseHelper.get_sonuc();
        while (result.moveToNext()){

            temp_id=result.getInt(0);
            temp_d=result.getInt(1);
            temp_m=result.getInt(2);
            temp_y=result.getInt(3);
            temp_chol_db=result.getFloat(4);
            temp_ldl_db=result.getFloat(5);
            temp_hdl_db=result.getFloat(6);
            temp_trig_db=result.getFloat(7);
            temp_result_unit_db=result.getString(8);

            // sira is raised first, so sira-1 is the index of the row just read.
            sira++;

            id[sira-1]=temp_id;
            d[sira-1]=temp_d;
            m[sira-1]=temp_m;
            y[sira-1]=temp_y;
            chol_db[sira-1]=temp_chol_db;
            ldl_db[sira-1]=temp_ldl_db;
            hdl_db[sira-1]=temp_hdl_db;
            trig_db[sira-1]=temp_trig_db;
            result_unit_db[sira-1]=temp_result_unit_db;
        }
        result.close();

        // For each i, every j is compared, and the two rows are swapped when row i's key is
        // greater than row j's. Going over all pairs this way leaves the arrays in descending key
        // order. The key is year, then month, then day, then id, so the newest date comes first
        // and same-day rows show the larger id first. Example with years only: [2020, 2022, 2021]
        // becomes [2022, 2020, 2021] at i=1, then [2022, 2021, 2020] at i=2.
        for(int  i = 0 ; i<sira ; i++){
            for( int j=0; j<sira ; j++){

                if(y[i] > y[j]){

                    t_id=id[i];
                    id[i]=id[j];
                    id[j]=t_id;

                    t_d=d[i];
                    d[i]=d[j];
                    d[j]=t_d;

                    t_m=m[i];
                    m[i]=m[j];
                    m[j]=t_m;

                    t_y=y[i];
                    y[i]=y[j];
                    y[j]=t_y;

                    t_chol_db=chol_db[i];
                    chol_db[i]=chol_db[j];
                    chol_db[j]=t_chol_db;

                    t_ldl_db=ldl_db[i];
                    ldl_db[i]=ldl_db[j];
                    ldl_db[j]=t_ldl_db;

                    t_hdl_db=hdl_db[i];
                    hdl_db[i]=hdl_db[j];
                    hdl_db[j]=t_hdl_db;

                    t_trig_db=trig_db[i];
                    trig_db[i]=trig_db[j];
                    trig_db[j]=t_trig_db;

                    t_result_unit_db=result_unit_db[i];
                    result_unit_db[i]=result_unit_db[j];
                    result_unit_db[j]=t_result_unit_db;

                }else if(y[i] == y[j] && m[i]>m[j]){

                    t_id=id[i];
                    id[i]=id[j];
                    id[j]=t_id;

                    t_d=d[i];
                    d[i]=d[j];
                    d[j]=t_d;

                    t_m=m[i];
                    m[i]=m[j];
                    m[j]=t_m;

                    t_y=y[i];
                    y[i]=y[j];
                    y[j]=t_y;

                    t_chol_db=chol_db[i];
                    chol_db[i]=chol_db[j];
                    chol_db[j]=t_chol_db;

                    t_ldl_db=ldl_db[i];
                    ldl_db[i]=ldl_db[j];
                    ldl_db[j]=t_ldl_db;

                    t_hdl_db=hdl_db[i];
                    hdl_db[i]=hdl_db[j];
                    hdl_db[j]=t_hdl_db;

                    t_trig_db=trig_db[i];
                    trig_db[i]=trig_db[j];
                    trig_db[j]=t_trig_db;

                    t_result_unit_db=result_unit_db[i];
                    result_unit_db[i]=result_unit_db[j];
                    result_unit_db[j]=t_result_unit_db;

                }else if(y[i] == y[j] && m[i]==m[j] && d[i]>d[j]){

                    t_id=id[i];
                    id[i]=id[j];
                    id[j]=t_id;

                    t_d=d[i];
                    d[i]=d[j];
                    d[j]=t_d;

                    t_m=m[i];
                    m[i]=m[j];
                    m[j]=t_m;

                    t_y=y[i];
                    y[i]=y[j];
                    y[j]=t_y;

                    t_chol_db=chol_db[i];
                    chol_db[i]=chol_db[j];
                    chol_db[j]=t_chol_db;

                    t_ldl_db=ldl_db[i];
                    ldl_db[i]=ldl_db[j];
                    ldl_db[j]=t_ldl_db;

                    t_hdl_db=hdl_db[i];
                    hdl_db[i]=hdl_db[j];
                    hdl_db[j]=t_hdl_db;

                    t_trig_db=trig_db[i];
                    trig_db[i]=trig_db[j];
                    trig_db[j]=t_trig_db;

                    t_result_unit_db=result_unit_db[i];
                    result_unit_db[i]=result_unit_db[j];
                    result_unit_db[j]=t_result_unit_db;
                }else if(y[i] == y[j] && m[i]==m[j] && d[i]==d[j] && id[i]>id[j]){

                    t_id=id[i];
                    id[i]=id[j];
                    id[j]=t_id;

                    t_d=d[i];
                    d[i]=d[j];
                    d[j]=t_d;

                    t_m=m[i];
                    m[i]=m[j];
                    m[j]=t_m;

                    t_y=y[i];
                    y[i]=y[j];
                    y[j]=t_y;

                    t_chol_db=chol_db[i];
                    chol_db[i]=chol_db[j];
                    chol_db[j]=t_chol_db;

                    t_ldl_db=ldl_db[i];
                    ldl_db[i]=ldl_db[j];
                    ldl_db[j]=t_ldl_db;

                    t_hdl_db=hdl_db[i];
                    hdl_db[i]=hdl_db[j];
                    hdl_db[j]=t_hdl_db;

                    t_trig_db=trig_db[i];
                    trig_db[i]=trig_db[j];
                    trig_db[j]=t_trig_db;

                    t_result_unit_db=result_unit_db[i];
                    result_unit_db[i]=result_unit_db[j];
                    result_unit_db[j]=t_result_unit_db;
                }
            }
        }

        // TestAdapter receives the sorted arrays rather than a cursor, so the list shows what was
        // read in this call.
        TestAdapter testAdapter = new TestAdapter(TestResults.this,id,d,m,y,chol_db,ldl_db,hdl_db,trig_db,result_unit_db);
        lst_test_results.setAdapter(testAdapter);
    }

    /**
     * A missing key counts as ads enabled.
     */
    public void bilgileriAl(){
        SharedPreferences p_veriler = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        no_ads_mode = p_veriler.getBoolean("no_ads_mode",false);
    }

    private void load_banner() {

        // The ad unit and size are both set before loadAd, because the AdView needs them before it
        // can request an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.reklam_kimligi));
        banner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {

        // Converts the screen width from pixels to dp for the adaptive banner: 1080 px at density
        // 2.75 gives 392.7, which is truncated to 392.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
