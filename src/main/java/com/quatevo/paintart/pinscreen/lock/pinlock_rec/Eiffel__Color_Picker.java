package com.quatevo.paintart.pinscreen.lock.pinlock_rec;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quatevo.paintart.pinscreen.lock.R;

/**
 * Lets the user pick the clock's text colour. The choice is stored as the int "datetime" in
 * "SettingPreference", which ClockDateView applies.
 */
public class Eiffel__Color_Picker extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences preferences;

    @Override
    public void onClick(View view) {
        // A swatch's background is its colour, so each colour is written only in the layout.
        // commit() writes synchronously before finish(), as the theme screen does.
        preferences.edit().putInt("datetime", ((ColorDrawable) view.getBackground()).getColor()).commit();
        Toast.makeText(getApplicationContext(), "Color Selected", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_activity);

        preferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        ViewGroup swatches = findViewById(R.id.swatches);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            swatches.getChildAt(i).setOnClickListener(this);
        }
    }
}
