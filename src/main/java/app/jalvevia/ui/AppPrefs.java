package app.jalvevia.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.theme.EditorConfig;
import ru.quavilio.jalvevia.App;

/**
 * The three debug flags are read from prefs once, when the instance is built. Writing their keys
 * another way does not update the fields.
 */
public final class AppPrefs {
    public final SharedPreferences prefs;
    public static AppPrefs instance;
    public boolean debugPro;
    public boolean debugAds;
    public boolean debugLogger;

    public AppPrefs() {
        // Mode 0 is MODE_PRIVATE. App.instance must already be set before the first getInstance
        // call.
        this.prefs = App.instance.getApplicationContext().getSharedPreferences("AppPrefs", 0);
        this.debugPro = this.prefs.getBoolean("PREF_DEBUG_PRO", false);
        this.debugAds = this.prefs.getBoolean("PREF_DEBUG_ADS", false);
        this.debugLogger = this.prefs.getBoolean("PREF_DEBUG_LOGGER", false);
    }

    /**
     * Get AppPrefs instance
     *
     * @return AppPrefs
     */
    public static AppPrefs getInstance() {
        AppPrefs localInstance = instance;
        if (localInstance == null) {
            synchronized (AppPrefs.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppPrefs();
                }
            }
        }
        return localInstance;
    }

    /**
     * Put String object in SharedPreferences
     *
     * @param key Preference key
     * @param value Value to put
     */
    public void putString2(String key, String value) {
        // apply() writes in the background. The new value can be read back at once, but it is not
        // yet on disk.
        this.prefs.edit().putString(key, value).apply();
    }

    /**
     * Put boolean object in SharedPreferences
     *
     * @param key Preference key
     * @param value Boolean value to put
     */
    public void putBoolean2(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Put integer object in SharedPreferences
     *
     * @param key Preference key
     * @param value Integer value to put
     */
    public void putInt2(int value, String key) {
        // Note the argument order: value first, then key.
        this.prefs.edit().putInt(key, value).apply();
    }

    /**
     * Put ArrayList of Integers object in SharedPreferences
     *
     * @param key Preference key
     * @param ids ArrayList of integers to put
     */
    public void saveIntList(String key, ArrayList<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        // [1, 2, 3] is stored as "1;2;3". An empty list is stored as "", which loadIntList reads
        // back as the default palette.
        for (int i = 0; i < ids.size(); i++) {
            builder.append(ids.get(i));
            if (i + 1 < ids.size()) {
                builder.append(";");
            }
        }
        this.putString2(key, builder.toString());
    }

    /**
     * Serialize a list and put it in SharedPreferences as Base64
     *
     * @param list List to put
     */
    public void saveGallery(List<?> list) {
        String encoded = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            oos.close();
            // Flag 0 is Base64.DEFAULT. If serializing fails, encoded stays null, and putString
            // with null removes the key.
            encoded = Base64.encodeToString(baos.toByteArray(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.putString2("PREF_SAVED_GALLERY", encoded);
    }

    /**
     * Load integer list from SharedPreferences
     *
     * @param key Preference key
     * @return Loaded list, or the default palette when nothing is stored
     */
    public ArrayList<Integer> loadIntList(String key) {
        String ids = this.prefs.getString(key, "");
        // An absent or empty value returns a fresh copy of EditorConfig.palette, so callers can
        // change the result.
        if (ids == null || TextUtils.isEmpty(ids)) {
            return new ArrayList<>(Arrays.asList(EditorConfig.palette));
        }
        // Items that do not parse are skipped, so "4;x;6" gives [4, 6]. split also drops trailing
        // empty items.
        String[] items = ids.split(";");
        ArrayList<Integer> list = new ArrayList<>();
        for (String item : items) {
            try {
                list.add(Integer.parseInt(item));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Remove key from SharedPreferences
     *
     * @param key Preference key
     */
    public void removeKey(String key) {
        this.prefs.edit().remove(key).apply();
    }
}
