/*
 * Writes ints and strings to the app's default SharedPreferences through one shared editor,
 * committing each write synchronously.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
   public static PrefsHelper instance;
   public static SharedPreferences.Editor editor;
   public static SharedPreferences preferences;

   // Lazily creates the singleton bound to the default shared preferences.
   public static PrefsHelper getInstance(Context context) {
      // Double-checked locking creates the instance once, and the static preferences and editor
      // are set in that same step.
      if (instance == null) {
         synchronized (PrefsHelper.class) {
            if (instance == null) {
               PrefsHelper helper = new PrefsHelper();
               preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
               editor = preferences.edit();
               instance = helper;
            }
         }
      }
      return instance;
   }

   /**
    * The static writers use the editor set by getInstance, so getInstance must run first; putInt
    * takes the value before the key.
    */
   public static void putInt(int value, String key) {
      editor.putInt(key, value);
      editor.commit();
   }

   public static void putString(String key, String value) {
      editor.putString(key, value);
      editor.commit();
   }
}
