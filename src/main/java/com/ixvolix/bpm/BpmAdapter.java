/*
 * Shows a list of blood pressure readings held in parallel arrays, where one index picks the id,
 * date, time and the buyuk and kucuk values of a single row. getView builds each row, picks an
 * icon and text colour by comparing both values with fixed bounds, and formats the stored date in
 * the default locale. The delete icon opens a confirmation dialog, removes the row's id through
 * DatabaseHelper, and restarts BpmPage.
 */
package com.ixvolix.bpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

public class BpmAdapter extends BaseAdapter {
    Context context;
    int[] id, d, m, y, hour, minute;
    float buyuk_normal_high,buyuk_normal_low;
    float kucuk_normal_high,kucuk_normal_low;
    float[] buyuk,kucuk;

    /**
     * Keeps the given arrays as they are. Every array must be at least as long as id, since
     * getCount uses id.length and getView reads all of them at the same index.
     */
    public BpmAdapter(Context new_context, int[] new_id, int new_d[], int[] new_m, int[] new_y, int[] new_hour, int[] new_minute, float[] new_buyuk, float[] new_kucuk) {
        context = new_context;
        id = new_id;
        d = new_d;
        m = new_m;
        y = new_y;
        hour = new_hour;
        minute = new_minute;
        buyuk = new_buyuk;
        kucuk = new_kucuk;
    }

    @Override
    public int getCount() {
        return id.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View row = layoutInflater.inflate(R.layout.bpm_layout, viewGroup, false);
        TextView textView_date = row.findViewById(R.id.tv_date);
        TextView textView_bpm = row.findViewById(R.id.tv_kilo);

        ImageView imageView = row.findViewById(R.id.iv_kilo_layout);

        ImageView imageView_delete_icon = row.findViewById(R.id.iv_delete);


        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");
        final DatabaseHelper myDataBase = new DatabaseHelper(context);

        // Normal ranges are 100 to 139 for buyuk and 60 to 90 for kucuk, with both ends counted as
        // normal.
        buyuk_normal_high = 139;
        buyuk_normal_low = 100;
        kucuk_normal_high = 90;
        kucuk_normal_low = 60;

        // The low check runs first, so 150/55 shows the down icon even though 150 is above its
        // range.
        if (buyuk[i] < buyuk_normal_low || kucuk[i] < kucuk_normal_low) {
            imageView.setImageResource(R.drawable.down_icon);
            textView_bpm.setTextColor(Color.rgb(192,0,0));
        } else if (buyuk[i] >= buyuk_normal_low && buyuk[i] <= buyuk_normal_high && kucuk[i] >= kucuk_normal_low&& kucuk[i] <= kucuk_normal_high) {
            textView_bpm.setTextColor(Color.rgb(0,100,0));
            imageView.setImageResource(R.drawable.good_icon);

        } else if (buyuk[i] > buyuk_normal_high || kucuk[i] > kucuk_normal_high) {
            textView_bpm.setTextColor(Color.rgb(192,0,0));

            imageView.setImageResource(R.drawable.up_icon);
        }
        // The pattern has no decimal places, so fractional values are rounded to whole numbers.
        textView_bpm.setText( decimalFormat.format(buyuk[i]) + "/" + decimalFormat.format(kucuk[i])+" mm Hg");

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so m[i] must run from 0 to 11. Seconds keep the current
        // time's values, but the short time style does not show them.
        calendar.set(y[i], m[i], d[i], hour[i], minute[i]);
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT, Locale.getDefault());
        String myDate = dateFormat.format(calendar.getTime());
        textView_date.setText(myDate);


        imageView_delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.delete_bpm));
                builder.setMessage(context.getString(R.string.sure_bpm));
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is passed as a string. The context must be an Activity for the
                        // cast two lines below to succeed.
                        myDataBase.delete_tansiyon("" + id[i]);
                        // Reopen the page so the list reflects the deletion
                        Intent intent = new Intent(context, BpmPage.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
                builder.show();
            }
        });
        return row;
    }
}
