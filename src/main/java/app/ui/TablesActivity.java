/*
 * Launches the season screen by putting a TablesFragment into the fragment container and passing
 * it the intent's extras as its arguments.
 */
package app.ui;

import android.os.Bundle;

import com.mideto.championsleague.R;
import com.mideto.tables.activity.SeasonActivity;

/**
 * The launcher: shows the season screen for the season in the intent's
 * "com.mideto.tables.SEASON" extra, season 1 without it.
 */
public class TablesActivity extends SeasonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment it already holds, and adding one again would stack a second copy.
        if (savedInstanceState == null) {
            TablesFragment fragment = new TablesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
