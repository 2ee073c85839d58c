/*
 * Shows and changes the unit pair used across the app, kept in the MyData preferences. onCreate
 * loads the saved pair through bilgileriAl and checks the matching radio button. Only after that
 * does it attach listeners that set both units together and store them with bilgileriYaz. The back
 * image and the back key both start HomePage and finish this page.
 */
package com.ixvolix.bpm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick cm / kg or in / lb. The choice is saved to "MyData" as height_unit and
 * weight_unit, which every other page reads.
 */
public class Settings extends AppCompatActivity {

    LinearLayout linear_top;
    ImageView iv_back;
    RadioButton rb_cm_kg, rb_in_lb;
    String height_unit, weight_unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before the content view is attached, so this page shows without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        linear_top = findViewById(R.id.linear_top);
        // The top bar is raised above its siblings so it is drawn over the rest of the layout.
        linear_top.bringToFront();

        iv_back = findViewById(R.id.iv_back);
        rb_cm_kg = findViewById(R.id.rb_cm_kg);
        rb_in_lb = findViewById(R.id.rb_in_lb);

        // Any stored height_unit other than "cm" checks in / lb, so one of the two buttons is
        // always checked.
        bilgileriAl();
        // Checked before the listeners are set, so showing the saved units writes nothing.
        if (height_unit.equals("cm")) {
            rb_cm_kg.setChecked(true);
        } else {
            rb_in_lb.setChecked(true);
        }

        // Unchecked events are ignored, so only the button being turned on sets the units and
        // writes them.
        rb_cm_kg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                height_unit = "cm";
                // Height and weight units always change as a pair: cm with kg, in with lb.
                weight_unit = "kg";
                bilgileriYaz();
            }
        });

        rb_in_lb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                height_unit = "in";
                weight_unit = "lb";
                bilgileriYaz();
            }
        });

        iv_back.setOnClickListener(view -> {
            // Opens a new HomePage and finishes this one, the same as onBackPressed below.
            Intent intent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        startActivity(intent);
        finish();
    }

    public void bilgileriAl() {
        SharedPreferences sp = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The defaults cm and kg apply when nothing is saved yet, so a first visit shows cm / kg
        // checked.
        height_unit = sp.getString("height_unit", "cm");
        weight_unit = sp.getString("weight_unit", "kg");
    }

    public void bilgileriYaz() {
        SharedPreferences sp = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("height_unit", height_unit);
        editor.putString("weight_unit", weight_unit);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new units for any page started next.
        editor.apply();
    }
}
