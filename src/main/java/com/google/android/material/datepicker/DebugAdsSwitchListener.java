/*
 * On each click, reads the switch's checked state and writes it both to the in-memory AppPrefs
 * flag and, through putBoolean2, under the key PREF_DEBUG_ADS.
 */
package com.google.android.material.datepicker;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.jalvevia.ui.AppPrefs;
import debug.DebugDialogViews;

/**
 * The debug dialog's ads switch (kind 4): keeps its state in AppPrefs.debugAds and
 * PREF_DEBUG_ADS, as the pro switch does with its own flag.
 */
public final class DebugAdsSwitchListener implements View.OnClickListener {
    public final DebugDialogViews views;

    public DebugAdsSwitchListener(int kind, DebugDialogViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes a SwitchCompat and throws ClassCastException otherwise. A
        // CompoundButton toggles before its click listener runs, so isChecked already gives the
        // new state.
        boolean checked = ((SwitchCompat) views.switchDebugAds).isChecked();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.debugAds = checked;
        prefs.putBoolean2("PREF_DEBUG_ADS", checked);
    }
}
