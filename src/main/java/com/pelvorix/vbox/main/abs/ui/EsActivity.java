package com.pelvorix.vbox.main.abs.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen of the app.
 */
public class EsActivity extends AppCompatActivity {
}
