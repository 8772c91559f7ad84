/*
 * Empty abstract AppCompatActivity base; the annotation silences lint's unregistered-activity
 * warning.
 */
package com.fe.calroro.ui.activity;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public abstract class BasicFragmentActivity extends AppCompatActivity {
}
