/*
 * Shows a personal health profile and keeps it in the "MyData" shared preferences. bilgileriAl
 * loads the stored fields, opening derives body metrics and daily intake figures from them and
 * paints the text views and status icons, and bilgileriYaz writes the editable fields back. Every
 * edit dialog, the birthday picker and the activity spinner change a field, call bilgileriYaz,
 * then opening. The weight dialog also adds a timestamped row through DatabaseHelper.insert_kilo.
 * The fields are shared by all these paths, so bilgileriAl has to run before anything reads them,
 * and a banner ad is added unless the stored no-ads flag is set.
 */
package com.ixvolix.bpm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class Personal extends AppCompatActivity {

    ImageView iv_back,iv_bmi,iv_bmr,iv_bfr,iv_wwf,iv_edit_name,iv_edit_height,iv_edit_weight,iv_edit_birthday,iv_edit_gender;
    TextView tv_name, tv_height, tv_weight, tv_birthday, tv_bmi, tv_bmr, tv_bfr, tv_wwf, tv_calorie,tv_pro,tv_carbo,tv_fat,tv_water,tv_bmi_normal,tv_bfr_normal,tv_wwf_normal,tv_gender;
    LinearLayout linear_top;
    String name, weight_unit, height_unit, gender;
    /**
     * last_weight is in weight_unit and height in height_unit; bmi, bmr, bfr, wwf, calorie and the
     * macro amounts are outputs rewritten by each opening call.
     */
    float last_weight, height, bmi, bmr, bfr, pro, carbo, fat, calorie, water, wwf;
    /**
     * Normal ranges chosen per gender in opening; the wwf range is in weight_unit and comes from
     * the bfr range applied to the current weight.
     */
    float bmi_high, bmi_low, bfr_high, bfr_low, wwf_high, wwf_low;
    Spinner sp_activity;
    /**
     * Multiplier applied to bmr to get calorie; 1.2 matches spinner position 0 and the default
     * bilgileriAl reads.
     */
    float activity = 1.2f;
    /**
     * One decimal with grouping, e.g. 1234.56 becomes "1,234.6" (separators follow the default
     * locale).
     */
    DecimalFormat df1 = new DecimalFormat("###,###,###,##0.0");
    /**
     * Rounds to a whole number, e.g. 172.6 becomes "173".
     */
    DecimalFormat df0 = new DecimalFormat("##0");
    DatabaseHelper databaseHelper;
    /**
     * month_bd is zero-based like Calendar.MONTH, so it can go straight into Calendar.set and
     * DatePickerDialog.
     */
    int year_bd,month_bd,day_bd,age,current_day,current_year,current_month;
    boolean no_ads_mode;
    DatePickerDialog datePicker;
    AdView adView;
    LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //to hide notification bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        linear_top=findViewById(R.id.linear_top);
        linear_top.bringToFront(); //make sure this is drawn on top

        tv_name=findViewById(R.id.tv_name);
        tv_height=findViewById(R.id.tv_height);
        tv_weight=findViewById(R.id.tv_weight);
        tv_birthday=findViewById(R.id.tv_birthday);
        tv_bmi=findViewById(R.id.tv_bmi);
        tv_bmr=findViewById(R.id.tv_bmr);
        tv_bfr=findViewById(R.id.tv_bfr);
        tv_wwf=findViewById(R.id.tv_wwf);
        tv_calorie=findViewById(R.id.tv_calorie);
        tv_pro=findViewById(R.id.tv_pro);
        tv_carbo=findViewById(R.id.tv_carbo);
        tv_fat=findViewById(R.id.tv_fat);
        tv_water=findViewById(R.id.tv_water);
        tv_bmi_normal=findViewById(R.id.tv_bmi_normal);
        tv_bfr_normal=findViewById(R.id.tv_bfr_normal);
        tv_wwf_normal=findViewById(R.id.tv_wwf_normal);
        tv_gender=findViewById(R.id.tv_gender);
        banner=findViewById(R.id.banner);
        sp_activity=findViewById(R.id.sp_activity);

        iv_edit_name=findViewById(R.id.iv_edit_name);
        iv_edit_height=findViewById(R.id.iv_edit_height);
        iv_edit_weight=findViewById(R.id.iv_edit_weight);
        iv_edit_birthday=findViewById(R.id.iv_edit_birthday);
        iv_bmi=findViewById(R.id.iv_bmi);
        iv_bmr=findViewById(R.id.iv_bmr);
        iv_bfr=findViewById(R.id.iv_bfr);
        iv_wwf=findViewById(R.id.iv_wwf);
        iv_back=findViewById(R.id.iv_back);
        iv_edit_gender=findViewById(R.id.iv_edit_gender);

        // Used here only to store weight history rows.
        databaseHelper = new DatabaseHelper(this);

        // Must come before the no_ads_mode check and opening, since both read the fields it loads.
        bilgileriAl();

        if(!no_ads_mode){
            load_banner();
        }

        opening();

        iv_back.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(intent);
            finish();
        });

        // Unlike the height and name dialogs, the weight field starts empty.
        iv_edit_weight.setOnClickListener(view -> {

            Dialog dialog = new Dialog(Personal.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.update_weight);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_update_weight = dialog.findViewById(R.id.btn_update);
            EditText et_weight_to_be_updated = dialog.findViewById(R.id.et_weight_to_be_updated);
            dialog.setCancelable(false);

            dialog.show();

            btn_cancel.setOnClickListener(v -> dialog.dismiss());

            btn_update_weight.setOnClickListener(v -> {

                // The timestamp is taken when update is pressed; month is zero-based.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Empty input, or text that Float.parseFloat cannot read such as a lone ".", leaves
                // the dialog open and changes nothing.
                if (et_weight_to_be_updated.length() > 0) {
                    try {
                        last_weight=Float.parseFloat(et_weight_to_be_updated.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Preferences are written before the insert, so if insert_kilo returns false
                    // the new weight is already stored there while the dialog stays open.
                    bilgileriYaz();

                    boolean success = databaseHelper.insert_kilo(day, month, year, hour, minute, last_weight);
                    if (success) {
                        dialog.dismiss();
                        // Reloads from preferences, which now hold the value just written, then
                        // redraws everything.
                        bilgileriAl();
                        opening();
                    }
                }
            });

        });

        iv_edit_height.setOnClickListener(view -> {

            Dialog dialog = new Dialog(Personal.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.update_height);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_update_height = dialog.findViewById(R.id.btn_update);
            EditText et_height_to_be_updated = dialog.findViewById(R.id.et_height_to_be_updated);

            // Prefilled through df0, so a height of 172.5 appears as 172, and saving it unchanged
            // stores 172.
            et_height_to_be_updated.setText(df0.format(height));

            dialog.setCancelable(false);

            dialog.show();

            btn_cancel.setOnClickListener(v -> dialog.dismiss());

            btn_update_height.setOnClickListener(v -> {

                // Same empty and unparsable input rule as the weight dialog; height gets no
                // database row.
                if (et_height_to_be_updated.length() > 0) {
                    try {
                        height=Float.parseFloat(et_height_to_be_updated.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    bilgileriYaz();

                    dialog.dismiss();
                    bilgileriAl();
                    opening();
                }
            });

        });

        iv_edit_name.setOnClickListener(view -> {

            Dialog dialog = new Dialog(Personal.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.update_name);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_update_name_in_popup_dialog = dialog.findViewById(R.id.btn_update);
            EditText et_name_to_be_updated = dialog.findViewById(R.id.et_name_to_be_updated);

            et_name_to_be_updated.setText(name);

            dialog.setCancelable(false);

            dialog.show();

            btn_cancel.setOnClickListener(v -> dialog.dismiss());

            btn_update_name_in_popup_dialog.setOnClickListener(v -> {

                // An empty name keeps the dialog open and changes nothing.
                if (et_name_to_be_updated.length() > 0) {
                    name=et_name_to_be_updated.getText().toString();
                    bilgileriYaz();

                    dialog.dismiss();
                    bilgileriAl();
                    opening();
                }
            });

        });

        iv_edit_birthday.setOnClickListener(view -> {

            // Receives the picked date with a zero-based month, stores it in the fields, saves and
            // redraws. No reload is needed because the fields already hold the values; opening
            // also recomputes age and rewrites tv_birthday.
            DatePickerDialog.OnDateSetListener onDateSetListener = (datePicker, year, month, day) -> {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day);
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                tv_birthday.setText(dateFormat.format(cal.getTime()));
                day_bd = day;
                month_bd = month;
                year_bd = year;
                bilgileriYaz();
                opening();
            };

            datePicker = new DatePickerDialog(Personal.this, onDateSetListener, year_bd, month_bd, day_bd);
            datePicker.setTitle(getString(R.string.birth_date));

            //set localized button texts
            datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePicker);
            // The dialog is its own button listener, so the localized OK still delivers the date
            // to onDateSetListener and Cancel just closes.
            datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), datePicker);

            datePicker.show();
        });

        iv_edit_gender.setOnClickListener(view -> {

            Dialog dialog = new Dialog(Personal.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.update_gender);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_update_gender = dialog.findViewById(R.id.btn_update);
            RadioButton rb_female = dialog.findViewById(R.id.rb_female);
            // gender defaults to "female" when unset; a stored value other than "male" or "female"
            // leaves both buttons unchecked.
            RadioButton rb_male = dialog.findViewById(R.id.rb_male);

            //set the previous gender as checked
            if(gender.equals("male")){
                rb_male.setChecked(true);
                rb_male.setTextColor(0xFF577895);
                rb_female.setTextColor(0x99577895);
                rb_male.setTypeface(Typeface.DEFAULT_BOLD);
                rb_female.setTypeface(Typeface.DEFAULT);

            } else if(gender.equals("female")){
                rb_female.setChecked(true);
                rb_male.setTextColor(0x99577895);
                rb_female.setTextColor(0xFF577895);
                rb_female.setTypeface(Typeface.DEFAULT_BOLD);
                rb_male.setTypeface(Typeface.DEFAULT);
            }

            dialog.setCancelable(false);

            dialog.show();

            // Added after the initial setChecked so that call does not run it. It changes gender
            // in memory at once; only the update button writes it, and cancel reloads the saved
            // one.
            rb_male.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {
                    rb_male.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_female.setTypeface(Typeface.DEFAULT);

                    rb_male.setTextColor(0xFF577895);
                    rb_female.setTextColor(0x99577895);
                    gender="male";

                } else {
                    rb_female.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_male.setTypeface(Typeface.DEFAULT);

                    rb_male.setTextColor(0x99577895);
                    rb_female.setTextColor(0xFF577895);
                    gender="female";
                }
            });

            // Mirrors rb_male's listener, so whichever button changes, the checked one ends bold
            // and full-color and gender matches it.
            rb_female.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {
                    rb_female.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_male.setTypeface(Typeface.DEFAULT);

                    rb_male.setTextColor(0x99577895);
                    rb_female.setTextColor(0xFF577895);
                    gender="female";

                } else {
                    rb_male.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_female.setTypeface(Typeface.DEFAULT);

                    rb_male.setTextColor(0xFF577895);
                    rb_female.setTextColor(0x99577895);
                    gender="male";

                }

            });

            // Reloading restores the saved gender, undoing what the radio listeners set; opening
            // is not called because nothing drawn has changed.
            btn_cancel.setOnClickListener(v -> {
                bilgileriAl();
                dialog.dismiss();
            });

            // Saves every profile field, including the gender chosen in this dialog.
            btn_update_gender.setOnClickListener(v -> {
                bilgileriYaz();
                dialog.dismiss();
                bilgileriAl();
                opening();
            });

        });

        //activity spinner
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter.createFromResource(this, R.array.activity_array, android.R.layout.simple_spinner_item);
        staticAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Entries come from R.array.activity_array; positions 0 to 4 map to the multipliers in
        // onItemSelected.
        sp_activity.setAdapter(staticAdapter);

        //item selected listener
        sp_activity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Also runs for selections made in code, such as the setSelection below; each run
            // saves and redraws. getChildAt(0) is the view showing the current item.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                //set the size and color of the text inside the spinner
                ((TextView) arg0.getChildAt(0)).setTextSize(14);
                ((TextView) arg0.getChildAt(0)).setTextColor(0xFF577895);

                // Example: position 2 sets 1.55, so a bmr of 1500 gives a calorie value of 2325.
                if(position==0){
                    activity = 1.2f;
                    bilgileriYaz();
                    opening();
                } else if(position==1){
                    activity = 1.375f;
                    bilgileriYaz();
                    opening();
                } else if(position==2){
                    activity = 1.55f;
                    bilgileriYaz();
                    opening();
                } else if(position==3){
                    activity = 1.725f;
                    bilgileriYaz();
                    opening();
                } else if(position==4){
                    activity = 1.9f;
                    bilgileriYaz();
                    opening();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //set the selection according to saved activity
        if(activity == 1.2f){
            // Exact float comparison works because the stored value was written from these same
            // literals; a value matching none leaves the selection alone.
            sp_activity.setSelection(0);
        } else if(activity == 1.375f){
            sp_activity.setSelection(1);
        } else if(activity == 1.55f){
            sp_activity.setSelection(2);
        } else if(activity == 1.725f){
            sp_activity.setSelection(3);
        } else if(activity == 1.9f){
            sp_activity.setSelection(4);
        }
    }

    /**
     * Defaults apply when a key is missing: height and weight 0, activity 1.2, gender "female",
     * units "cm" and "kg", birthday parts 0. The units and no_ads_mode are only read here;
     * bilgileriYaz never writes them.
     */
    public void bilgileriAl() {

        SharedPreferences prefs = getSharedPreferences("MyData", MODE_PRIVATE);
        height = prefs.getFloat("height", 0.00f);
        last_weight = prefs.getFloat("last_weight", 0.00f);
        activity = prefs.getFloat("activity", 1.2f);
        gender = prefs.getString("gender", "female");
        name = prefs.getString("name","");
        height_unit = prefs.getString("height_unit", "cm");
        weight_unit = prefs.getString("weight_unit", "kg");
        day_bd = prefs.getInt("day_bd",0);
        month_bd = prefs.getInt("month_bd",0);
        year_bd = prefs.getInt("year_bd",0);
        no_ads_mode= prefs.getBoolean("no_ads_mode",false);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Formats the birthday, works out age, fills the profile texts, computes metrics along the
     * height_unit branch, then colors each status. Any field it reads must already be loaded.
     */
    public void opening(){

        //set birthday according to current locale
        Calendar cal=Calendar.getInstance();
        // cal keeps the current time of day; only the date is formatted.
        cal.set(year_bd, month_bd, day_bd);
        DateFormat dateFormat= DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        tv_birthday.setText(dateFormat.format(cal.getTime()));
        Calendar calendar = Calendar.getInstance();
        current_day = calendar.get(Calendar.DAY_OF_MONTH);
        current_month = calendar.get(Calendar.MONTH);
        // Example: birthday month index 5 and day 10, today month index 5 and day 9, with a year
        // difference of 34, gives age 33 because the birthday is still ahead.
        current_year = calendar.get(Calendar.YEAR);
        //the birthday counts once it has been reached this year
        if (month_bd < current_month || (month_bd == current_month && day_bd <= current_day)) {
            age = current_year - year_bd;
        } else {
            age = current_year - year_bd - 1;
        }

        //set gender
        if(gender.equals("female")){
            tv_gender.setText(getString(R.string.female));
        } else {
            tv_gender.setText(getString(R.string.male));
        }

        // Centimetres are shown whole and inches with one decimal.
        if(height_unit.equals("cm")){
            tv_height.setText(df0.format(height)+" "+height_unit);
        } else {
            tv_height.setText(df1.format(height)+" "+height_unit);
        }

        tv_weight.setText(df1.format(last_weight)+" "+weight_unit);

        tv_name.setText(name);

        if(height_unit.equals("cm")){
            // Weight over height in metres squared; 70 kg and 175 cm give 70 / 3.0625 = 22.86.
            bmi= last_weight/((height*height)/ 10000);
            if(gender.equals("male")){
                bmi_low=20.7f;
                bmi_high=26.4f;
                bfr_low=8f;
                bfr_high=24f;
                // Example for 70 kg, 175 cm and age 30: 962.5 + 880.25 - 202.5 + 66.5 = 1706.75
                // kcal.
                bmr = (float) ((13.75* last_weight) + (5.03 * height) - (6.75 * age) + 66.5);
                // Lean weight estimated from weight and bmi: 77 - 1.28 * 70 * 22.86 / 100 = 77 -
                // 20.48 = 56.52 kg.
                wwf= (float) (((1.1* last_weight) - ((128/100.0)* last_weight*bmi/100.00)));
                // The lower fat limit gives the upper lean weight: 70 - 8% of 70 = 64.4, and 70 -
                // 24% = 53.2 for wwf_low.
                wwf_high = last_weight-((bfr_low*last_weight)/100.00f);
                wwf_low = last_weight-((bfr_high*last_weight)/100.00f);
            } else if(gender.equals("female")){
                // If gender is neither value, no branch runs and bmr, wwf and the ranges keep
                // whatever they held before.
                bmi_low=19.1f;
                bmi_high=25.8f;
                bfr_low=21f;
                bfr_high=35f;
                bmr = (float) ((9.56 * last_weight) + (1.85 * height) - (4.68 * age) + 655.1);
                wwf= (float) (((1.07* last_weight) - ((148/100.0)* last_weight*bmi/100.00)));
                wwf_high = last_weight-((bfr_low*last_weight)/100.00f);
                wwf_low = last_weight-((bfr_high*last_weight)/100.00f);
            }
            // Fat share is the non-lean part of weight: (70 - 56.52) / 70 * 100 = 19.26 %.
            bfr=((last_weight-wwf)/last_weight)*100.00f;
            // With activity 1.2 the example gives 2048.1 kcal, then protein 0.35 * 2048.1 / 8 =
            // 89.6 (shown "90 gr"), carbohydrate 268.8 ("269 gr") and fat 56.9 ("57 gr").
            calorie=bmr*activity;
            pro=(0.35f*calorie)/8f;
            carbo=0.13125f*calorie;
            fat=calorie*0.02778f;
            tv_pro.setText(df0.format(pro)+" gr");
            tv_carbo.setText(df0.format(carbo)+" gr");
            tv_fat.setText(df0.format(fat)+" gr");
            tv_bmr.setText(df0.format(bmr)+" kcal");
            // 33.3 ml per kg, so 70 kg gives 2331 ml.
            water= last_weight*33.3f;
            tv_water.setText(df0.format(water)+" ml");

        } else if(height_unit.equals("in")){
            // This branch treats last_weight as pounds and height as inches, converting both so
            // the metric formulas apply: 154 lb is 69.85 kg and 69 in is 175.26 cm. A height_unit
            // other than "cm" or "in" skips all metric work.
            float kilo=0.45359237f* last_weight;
            float boy=2.54f*height;
            bmi=kilo/((boy*boy)/ 10000);
            if(gender.equals("male")){
                bmi_low=20.7f;
                bmi_high=26.4f;
                bfr_low=8f;
                bfr_high=24f;
                bmr = (float) ((13.75* kilo) + (5.03 * boy) - (6.75 * age) + 66.5);
                // Dividing by the pound factor turns the lean weight back into pounds, so wwf,
                // wwf_high and wwf_low share last_weight's unit.
                wwf= (float) (((1.1* kilo) - ((128/100.0)* kilo*bmi/100.00))) / 0.45359237f;
                wwf_high = last_weight-((bfr_low*last_weight)/100.00f);
                wwf_low = last_weight-((bfr_high*last_weight)/100.00f);
            } else if(gender.equals("female")){
                bmi_low=19.1f;
                bmi_high=25.8f;
                bfr_low=21f;
                bfr_high=35f;
                bmr = (float) ((9.56 * kilo) + (1.85 * boy) - (4.68 * age) + 655.1);
                wwf= (float) (((1.07* kilo) - ((148/100.0)* kilo*bmi/100.00))) / 0.45359237f;
                wwf_high = last_weight-((bfr_low*last_weight)/100.00f);
                wwf_low = last_weight-((bfr_high*last_weight)/100.00f);
            }
            bfr=((last_weight-wwf)/last_weight)*100.00f;
            calorie=bmr*activity;
            // Gram amounts are multiplied by 0.03527396 to show ounces, e.g. 89.6 g becomes 3.16,
            // shown "3 oz".
            pro=(0.35f*calorie)/8f*0.03527396f;
            carbo=0.13125f*calorie*0.03527396f;
            fat=calorie*0.02778f*0.03527396f;
            tv_pro.setText(df0.format(pro)+" oz");
            tv_carbo.setText(df0.format(carbo)+" oz");
            tv_fat.setText(df0.format(fat)+" oz");
            tv_bmr.setText(df0.format(bmr)+" kcal");
            // Millilitres are converted to fluid ounces: 69.85 kg * 33.3 = 2326 ml, times 0.033814
            // gives 78.65, shown "79 oz".
            water= kilo*33.3f*0.033814024f;
            tv_water.setText(df0.format(water)+" oz");
        }

        tv_bmi.setText(df1.format(bmi));
        tv_bmi_normal.setText(df1.format(bmi_low)+" - "+df1.format(bmi_high));
        // Below the range is red with a down icon, inside the inclusive range green, above it red
        // with an up icon. A NaN value, as from zero weight over zero height, matches no branch
        // and leaves the previous color and icon.
        if(bmi<bmi_low){
            tv_bmi.setTextColor(0xFFC00000);
            iv_bmi.setImageResource(R.drawable.down_icon);
        }else if(bmi>=bmi_low && bmi<=bmi_high){
            tv_bmi.setTextColor(0xFF006400);
            iv_bmi.setImageResource(R.drawable.good_icon);
        }else if(bmi>bmi_high){
            tv_bmi.setTextColor(0xFFC00000);
            iv_bmi.setImageResource(R.drawable.up_icon);
        }

        tv_bfr.setText(df1.format(bfr)+" %");
        tv_bfr_normal.setText(df1.format(bfr_low)+" - "+df1.format(bfr_high));
        // The wwf range is printed low to high, both in weight_unit.
        tv_wwf.setText(df1.format(wwf)+" "+weight_unit);
        tv_wwf_normal.setText(df1.format(wwf_low)+" - "+df1.format(wwf_high));
        // Same three-way coloring as bmi, using the gender's bfr range.
        if(bfr<bfr_low){
            tv_bfr.setTextColor(0xFFC00000);
            iv_bfr.setImageResource(R.drawable.down_icon);
        }else if(bfr>=bfr_low && bfr<=bfr_high){
            tv_bfr.setTextColor(0xFF006400);
            iv_bfr.setImageResource(R.drawable.good_icon);
        }else if(bfr>bfr_high){
            tv_bfr.setTextColor(0xFFC00000);
            iv_bfr.setImageResource(R.drawable.up_icon);
        }
        // Same coloring for lean weight, against the range derived from the bfr limits.
        if(wwf<wwf_low){
            tv_wwf.setTextColor(0xFFC00000);
            iv_wwf.setImageResource(R.drawable.down_icon);
        }else if(wwf>=wwf_low && wwf<=wwf_high){
            tv_wwf.setTextColor(0xFF006400);
            iv_wwf.setImageResource(R.drawable.good_icon);
        }else if(wwf>wwf_high){
            tv_wwf.setTextColor(0xFFC00000);
            iv_wwf.setImageResource(R.drawable.up_icon);
        }

        tv_calorie.setText(df0.format(calorie)+" kcal");
    }

    /**
     * Writes birthday, height, weight, activity, gender and name. apply updates the in-memory
     * preferences at once and writes the file later, so a bilgileriAl straight after sees the new
     * values.
     */
    public void bilgileriYaz() {

        SharedPreferences sharedPref = getSharedPreferences("MyData", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPref.edit();
        myEdit.putInt("year_bd", year_bd);
        myEdit.putInt("month_bd", month_bd);
        myEdit.putInt("day_bd", day_bd);
        myEdit.putFloat("height", height); //float
        myEdit.putFloat("last_weight", last_weight); //float
        myEdit.putFloat("activity", activity); //float
        myEdit.putString("gender", gender);
        myEdit.putString("name", name);
        myEdit.apply();
    }

    //to load the banner ads
    private void load_banner() {
        // Created in code and put into the banner container. The unit id and size are set before
        // loadAd, as AdView requires.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.reklam_kimligi));
        banner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    //to set the ad according to adaptive size
    private AdSize getAdSize() {

        // Width in dp is pixels over density, e.g. 1080 px at density 2.75 gives 392. The anchored
        // adaptive size for that width is returned for the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
