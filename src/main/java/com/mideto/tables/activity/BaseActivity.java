package com.mideto.tables.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent activity.
 */

public class BaseActivity extends AppCompatActivity {
}
