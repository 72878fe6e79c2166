/*
 * Process-wide startup: onCreate stores the running Application in a static field, activates
 * AppMetrica analytics with activity auto-tracking, and creates the shared singletons the rest of
 * the app reads through their static instance fields. The two static helpers are built when the
 * class loads, before onCreate runs.
 */
package ru.quavilio.jalvevia;

import android.app.Application;
import android.os.Process;

import androidx.work.AppLog;

import common.BackgroundExecutor;

import core.CoreServices;

import app.filters.FilterRegistry;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import logging.Logger;

import registry.ComponentRegistry;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogHolder;

import startup.StartupTask;

@SuppressWarnings("all")
public class App extends Application {

    public static App instance;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set first so code reached during the rest of onCreate can already read App.instance.
        instance = this;

        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        } else {
            AppMetricaConfig config =
                    AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
            AppMetrica.activate(getApplicationContext(), config);
            AppMetrica.enableActivityAutoTracking(this);

            // AppPrefs is created before AppLog's enabled flag is read from its debugLogger
            // setting below.
            if (AppPrefs.instance == null) {
                AppPrefs.instance = new AppPrefs();
            }
            if (ComponentRegistry.instance == null) {
                ComponentRegistry.instance = new ComponentRegistry(0);
            }
            if (Logger.instance == null) {
                Logger.instance = new Logger();
            }
            AppLog.get();
            AppLog.get().enabled = AppPrefs.getInstance().debugLogger;
            // Unlike the guarded singletons, DialogHolder and FilterRegistry are replaced on every
            // onCreate.
            DialogHolder.instance = new DialogHolder();
            FilterRegistry.instance = new FilterRegistry();
            if (CoreServices.instance == null) {
                CoreServices.instance = new CoreServices();
            }
        }
    }

    public static final BackgroundExecutor backgroundExecutor =
        new BackgroundExecutor(28);

    public static final StartupTask mainThreadPoster =
            new StartupTask(1);
}
