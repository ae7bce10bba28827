/*
 * Base class for Robolectric tests. Before each test it clears the SashidoHelper statics, the tab
 * rate counter and the PreferencesHelper singleton. Its helpers build ParseObject rows with
 * backend field names, load a fixed five-app list, add sessions, start the tabs screen and drive
 * the main looper. They also read views, check which activity started next, and detect
 * interstitial shows by scanning log lines tagged "InterstitialAd".
 */
package make.money.cash.ganar.dinero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import make.money.cash.ganar.dinero.appdetail.MakeMoneyAppActivity;
import make.money.cash.ganar.dinero.helpers.PreferencesHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a fresh app: the static state the screens share is cleared, and rows shaped
 * like the backend's can be put in place of a load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    protected Context context;

    @Before
    public void resetSharedState() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // These statics live as long as the JVM, so without clearing them a row set by one test
        // would still be read in the next.
        SashidoHelper.configuration = null;
        SashidoHelper.installTool = null;
        SashidoHelper.featuredApp = null;
        SashidoHelper.appList = null;
        SashidoHelper.appNonShuffleList = null;
        TabsActivity.viewsRateCount = 0;
        // The private singleton field is cleared by reflection, so the next getInstance builds a
        // fresh one; renaming that field breaks every test that extends this class.
        Field preferences = PreferencesHelper.class.getDeclaredField("preferencesHelper");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /** A row of a backend class with the given field, value pairs. */
    protected static ParseObject row(String className, Object... fields)
    {
        ParseObject row = ParseObject.create(className);
        // Fields come as name, value pairs: row("Settings", "AdListStatus", true) puts one key. An
        // odd count runs past the end of the array on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2)
        {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    protected static ParseObject app(String name, boolean featured, int priority)
    {
        return row("MoneyAppsEn", "AppName", name, "AppDescription", name + " description",
                "AppThumbnail", "http://localhost:1337/images/cash-rewards.png",
                "AppUrl", "market://details?id=com.example." + name, "AppFeatured", featured, "AppFeaturedPriority", priority);
    }

    /** Two featured apps (in priority order, as the query returns them), then three others. */
    protected void loadApps()
    {
        // Arrays.asList on its own is fixed-size. Wrapping it in ArrayList lets setAppList add to
        // and shuffle the plain list, which it keeps as appList. The featured priorities 9 then 4
        // match the descending order a query would give.
        SashidoHelper.setAppList(context, new ArrayList<>(Arrays.asList(app("featuredA", true, 9), app("featuredB", true, 4))),
                new ArrayList<>(Arrays.asList(app("plainA", false, 0), app("plainB", false, 0), app("plainC", false, 0))));
    }

    /** Counts this many more sessions, as that many launches do. */
    protected void setSessions(int sessions)
    {
        for (int i = 0; i < sessions; i++)
        {
            // Each call adds exactly one; setSessions(1) before startTabs gives the tabs screen a
            // session count of 1.
            PreferencesHelper.getInstance(context).setSessions();
        }
    }

    protected static TabsActivity startTabs()
    {
        // setup runs create, start and resume; the idle then runs any tasks those posted, so
        // dialogs shown from posted work exist before the test asserts.
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static View tab(TabsActivity activity, int position)
    {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tabs_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    protected static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Intent assertOpensDetail(TabsActivity activity, int position)
    {
        Intent intent = nextStarted(activity);
        assertEquals(MakeMoneyAppActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check rather than pass as position 0.
        assertEquals(position, intent.getIntExtra("position", -1));
        return intent;
    }

    protected static void idle()
    {
        // Runs only the tasks due now; delayed ones need idleFor with a duration, as the dialog
        // and loading tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view, int id)
    {
        view.findViewById(id).performClick();
        // Idling after the click lets work posted by the click handler finish before the caller
        // asserts.
        idle();
    }

    protected static Intent nextStarted(Activity activity)
    {
        // Each call consumes one started intent, so a second call returns the next one, or null if
        // there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static boolean interstitialShown(String adUnitId)
    {
        // Scans every line of the tag logged since the test began, so a show earlier in the same
        // test also counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd"))
        {
            if (item.msg.equals("shown " + adUnitId))
            {
                return true;
            }
        }
        return false;
    }
}
