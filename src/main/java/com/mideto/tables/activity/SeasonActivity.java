package com.mideto.tables.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mideto.championsleague.R;

/**
 * Base class that provides methods for activities having to do
 * with a specific season, including launching an activity based
 * on the season.
 */
public class SeasonActivity extends AppCompatActivity {

    /**
     * Launch an activity related to a specific season.
     * @param season the season passed to the activity.
     * @param activityClass class implementing activity.
     */
    protected void launchActivityWithSeason(int season, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // The receiving activity must read the season as an int under this same key.
        intent.putExtra("com.mideto.tables.SEASON", season);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain R.id.toolbar, or setTitle below throws NullPointerException.
        setContentView(R.layout.activity_season);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.label_season));
    }
}
