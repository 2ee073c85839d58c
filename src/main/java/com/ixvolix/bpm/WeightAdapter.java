/*
 * Fills a list with weight entries held in parallel arrays indexed by list position. Each row
 * reads height, units and gender from the MyData preferences, computes a BMI from the row's
 * weight, then colours the weight and picks an icon by gender band, and shows the date and time.
 * The delete icon asks for confirmation, removes the row by id through DatabaseHelper and restarts
 * WeightPage so the list is rebuilt.
 */
package com.ixvolix.bpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeightAdapter extends BaseAdapter{

    Context context;
    /**
     * Parallel arrays: index i of each is one entry; the row count comes from id.
     */
    int[] id,d,m,y,hour,minute;
    float [] kilo;

    /**
     * Filled by bilgileriAl on every getView call; bmi is overwritten for each row.
     */
    float height,bmi;
    String height_unit,weight_unit,gender;

    public WeightAdapter(Context context, int[] id, int[] d, int[] m, int[] y, int[]hour,int[]minute, float[] kilo){

        this.context = context;
        this.id = id;
        this.d = d;
        this.m = m;
        this.y = y;
        this.hour = hour;
        this.minute = minute;
        this.kilo = kilo;
    }

    @Override
    public int getCount() {
        return id.length;
    }

    /**
     * Rows are reached by position in the arrays, not through getItem or getItemId.
     */
    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int arg0){
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call; the recycled view argument is not used.
        View v = inflater.inflate(R.layout.weight_layout, parent, false);

        TextView tv_date = v.findViewById(R.id.tv_date);
        TextView tv_kilo = v.findViewById(R.id.tv_kilo);
        ImageView iv_kilo_layout = v.findViewById(R.id.iv_kilo_layout);
        ImageView iv_delete = v.findViewById(R.id.iv_delete);

        // Shows one decimal with grouping: 1234.56 appears as 1,234.6 where the default locale
        // groups with commas.
        DecimalFormat myFormatter = new DecimalFormat("###,###,###,##0.0");

        final DatabaseHelper database = new DatabaseHelper(context);

        bilgileriAl();

        // Any height_unit other than cm is treated as inches, with the weight taken as pounds.
        // Example: 70 kg at 175 cm gives 22.86; 154 lb at 69 in gives 69.85 kg over 1.7526
        // squared, which is 22.74. A height of 0, the default, makes bmi Infinity for any positive
        // weight, which falls in the high band.
        if(height_unit.equals("cm")){
            bmi = kilo[position] / ((height/100) * (height/100));
        }else{
            float height_cm = height * 2.54f;
            float weight_kg = kilo[position] * 0.45359236f;
            bmi = weight_kg / ((height_cm/100) * (height_cm/100));
        }

        // Any gender other than male uses the female bands; each band's limits are inclusive at
        // both ends.
        if(gender.equals("male")){
            if(bmi < 20.7){
                tv_kilo.setTextColor(0xffc00000);
                iv_kilo_layout.setImageResource(R.drawable.down_icon);
            }else if(bmi >= 20.7 && bmi <= 26.4){
                tv_kilo.setTextColor(0xff006400);
                iv_kilo_layout.setImageResource(R.drawable.good_icon);
            }else if(bmi > 26.4){
                tv_kilo.setTextColor(0xffc00000);
                iv_kilo_layout.setImageResource(R.drawable.up_icon);
            }
        }else{
            if(bmi < 19.1){
                tv_kilo.setTextColor(0xffc00000);
                iv_kilo_layout.setImageResource(R.drawable.down_icon);
            }else if(bmi >= 19.1 && bmi <= 25.8){
                tv_kilo.setTextColor(0xff006400);
                iv_kilo_layout.setImageResource(R.drawable.good_icon);
            }else if(bmi > 25.8){
                tv_kilo.setTextColor(0xffc00000);
                iv_kilo_layout.setImageResource(R.drawable.up_icon);
            }
        }

        tv_kilo.setText(myFormatter.format(kilo[position]) + " " + weight_unit);

        Calendar calendar = Calendar.getInstance();
        // Month is zero-based, as Calendar expects; the seconds keep the current time's value, but
        // the short time format hides them.
        calendar.set(y[position], m[position], d[position], hour[position], minute[position]);

        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        tv_date.setText(dateFormat.format(calendar.getTime()));

        iv_delete.setOnClickListener(clicked -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(context.getString(R.string.delete_weight));

            builder.setMessage(context.getString(R.string.sure));

            builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {});

            builder.setPositiveButton(context.getString(R.string.delete), (dialog, which) -> {
                // The lambda captures this row's position, so the id deleted is the one shown. The
                // context must be an Activity for the cast below.
                database.delete_kilo(String.valueOf(id[position]));
                Intent intent = new Intent(context, WeightPage.class);
                context.startActivity(intent);
                ((Activity)context).finish();
            });
            builder.show();
        });
        return v;
    }

    public void bilgileriAl(){

        // Defaults are height 0, cm, kg and female.
        SharedPreferences p_veriler = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        height = p_veriler.getFloat("height",0);
        height_unit = p_veriler.getString("height_unit","cm");
        weight_unit = p_veriler.getString("weight_unit","kg");
        gender = p_veriler.getString("gender","female");
    }
}
