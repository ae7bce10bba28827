/*
 * Singleton over the default SharedPreferences that stores a session counter and a has-rated flag.
 * The context passed to the first getInstance call is the one that stays in use.
 */
package make.money.cash.ganar.dinero.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper
{
    private static PreferencesHelper preferencesHelper;
    private SharedPreferences sharedPreferences;

    private final String USER_SESSIONS = "user_sessions";
    private final String USER_HAS_RATED = "user_has_rated";

    private PreferencesHelper(Context context)
    {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesHelper getInstance(Context context)
    {
        if (preferencesHelper == null)
        {
            preferencesHelper = new PreferencesHelper(context);
        }

        return preferencesHelper;
    }

    public void setSessions()
    {
        // Read, increment, write. A stored 4 becomes 5, and with nothing stored the first call
        // writes 1. apply updates the in-memory value at once, so getSessions sees the new count
        // immediately.
        int sessions = sharedPreferences.getInt(USER_SESSIONS, 0);
        sharedPreferences.edit().putInt(USER_SESSIONS, ++sessions).apply();
    }

    public int getSessions()
    {
        return sharedPreferences.getInt(USER_SESSIONS, 0);
    }

    public void setUserHasRated()
    {
        // The flag is only ever set to true here, and nothing in this class clears it.
        sharedPreferences.edit().putBoolean(USER_HAS_RATED, true).apply();
    }

    public boolean getUserHasRated()
    {
        return sharedPreferences.getBoolean(USER_HAS_RATED, false);
    }
}
