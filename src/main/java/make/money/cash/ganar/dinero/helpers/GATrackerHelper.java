/*
 * Lazily creates one process-wide Google Analytics tracker and hands it out. The first getInstance
 * call builds it from that call's context. Later calls ignore their context and return the same
 * instance.
 */
package make.money.cash.ganar.dinero.helpers;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GATrackerHelper
{
    private static GATrackerHelper gaTrackerHelper;
    private static Tracker gaTracker;

    public static GATrackerHelper getInstance(Context context)
    {
        if (gaTrackerHelper == null)
        {
            gaTrackerHelper = new GATrackerHelper(context);
        }

        return gaTrackerHelper;
    }

    private GATrackerHelper(Context context)
    {
        gaTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXXX-X");
    }

    public Tracker getGaTracker()
    {
        return gaTracker;
    }
}
