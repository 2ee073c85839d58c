/*
 * Turns blood test results held in parallel arrays into list rows, one row per index. getView
 * builds each row from scratch. It formats the date in the default locale's medium style and fills
 * four value lines through show. show applies the shared DecimalFormat and the row's unit. getItem
 * and getItemId return fixed placeholders, so callers work by position only.
 */
package com.ixvolix.bpm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists blood test results from parallel arrays, index i of each being one result, already sorted
 * newest first. A value of 0 means it was not measured and shows as "-".
 */
public class TestAdapter extends BaseAdapter {

    Context context;
    /**
     * Every array needs at least id.length entries, because getCount uses the length of id and
     * getView reads every array at the same position.
     */
    int[] id, d, m, y;
    float[] chol, ldl, hdl, trig;
    String[] unit;

    /** Up to two decimals, so 190 shows as "190" and 5.25 mmol/L as "5.25". */
    DecimalFormat format = new DecimalFormat("###,###,###,##0.##");

    public TestAdapter(Context context, int[] id, int[] d, int[] m, int[] y, float[] chol, float[] ldl, float[] hdl, float[] trig, String[] unit) {
        this.context = context;
        this.id = id;
        this.d = d;
        this.m = m;
        this.y = y;
        this.chol = chol;
        this.ldl = ldl;
        this.hdl = hdl;
        this.trig = trig;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        // The length of the id array alone sets the number of rows.
        return id.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view passed in for reuse is ignored, so a new row is inflated on every call.
        View v = inflater.inflate(R.layout.test_result_layout, parent, false);

        // Calendar.getInstance starts at the current moment, so hour and minute keep today's time;
        // only the date part is formatted.
        Calendar calendar = Calendar.getInstance();
        // m holds a 0-based month, as Calendar.set expects.
        calendar.set(y[position], m[position], d[position]);
        // The tests build their expected text with the same medium style in the default locale.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        ((TextView) v.findViewById(R.id.tv_date)).setText(dateFormat.format(calendar.getTime()));

        // All four lines use the same unit, because one result stores a single unit.
        show(v.findViewById(R.id.tv_chol), R.string.cholesterol, chol[position], unit[position]);
        show(v.findViewById(R.id.tv_ldl), R.string.ldl, ldl[position], unit[position]);
        show(v.findViewById(R.id.tv_hdl), R.string.hdl, hdl[position], unit[position]);
        show(v.findViewById(R.id.tv_trig), R.string.triglycerides, trig[position], unit[position]);
        return v;
    }

    private void show(TextView textView, int word, float value, String unit) {
        // For example, cholesterol 5.2 with unit mmol/L gives "Cholesterol: 5.2 mmol/L", while a
        // value of exactly 0 gives "Cholesterol: -" with no unit.
        textView.setText(context.getString(word) + ": " + (value == 0 ? "-" : format.format(value) + " " + unit));
    }
}
