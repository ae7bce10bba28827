/*
 * Drives TabsActivity under Robolectric, filling SashidoHelper's static fields before each
 * startTabs() call so the activity reads the settings, install-tool and app rows the test picked.
 * Checks cover views, started intents, the latest shown dialog, and lines the ad banner and
 * analytics tracker log under the "AdView" and "Tracker" tags. Helpers such as row, startTabs,
 * setSessions, tab, click and assertOpensDetail are inherited from AppTestBase.
 */
package make.money.cash.ganar.dinero.tabs;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import make.money.cash.ganar.dinero.AppTestBase;
import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.InstallToolDialogHelper;
import make.money.cash.ganar.dinero.helpers.RateDialogHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TabsActivityTest extends AppTestBase
{
    @Test
    public void tabsScreenShowsBarTabsAndBanner()
    {
        SashidoHelper.configuration = row("Settings", "AdBannerStatus", true);
        TabsActivity activity = startTabs();

        assertEquals("   Make Money", activity.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Apps", tabs.getTabAt(0).getText());
        assertEquals("Featured", tabs.getTabAt(1).getText());
        assertEquals("Daily", tabs.getTabAt(2).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admob_banner).getVisibility());
        // Tracker logs "trackingId screenview screenName", so the " Tabs" suffix shows that the
        // screen name set before the hit was "Tabs".
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith(" Tabs"));
        // AdView logs once per loadAd, so one entry means the banner was loaded exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertNull(ShadowDialog.getLatestDialog());

        SashidoHelper.configuration = row("Settings", "AdBannerStatus", false);
        // With the flag off, the banner is hidden but still takes its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, startTabs().findViewById(R.id.admob_banner).getVisibility());
    }

    @Test
    public void openCountShowsInstallToolBeforeRateAndRateOnlyUntilRated()
    {
        SashidoHelper.configuration = row("Settings", "RateOpenStatus", true, "RateOpenCount", 3);
        SashidoHelper.installTool = row("InstallTool", "Status", true, "Count", 2);

        // One session is expected to trigger neither dialog.
        setSessions(1);
        startTabs();
        assertNull(ShadowDialog.getLatestDialog());

        setSessions(5);
        startTabs();
        // At five sessions the install-tool dialog is expected, even though rating is also
        // enabled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallToolDialogHelper);

        // Clears the latest dialog so the next assertion sees only what the next start shows.
        ShadowDialog.reset();
        setSessions(3);
        startTabs();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialogHelper);

        // Tapping rate_now records the rating, so the next start, still at three sessions, must
        // show no dialog.
        click(rate.getWindow().getDecorView(), R.id.rate_now);
        ShadowDialog.reset();
        startTabs();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listRowsShowAppsAndTapOpensUrlOfFeaturedOrDetail()
    {
        SashidoHelper.configuration = row("Settings", "HardCrossPromotionStatus", true);
        loadApps();
        TabsActivity activity = startTabs();

        RecyclerView list = (RecyclerView) tab(activity, 0).findViewById(R.id.make_money_app_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View featured = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("featuredA", text(featured, R.id.make_money_app_name));
        assertEquals("featuredA description", text(featured, R.id.make_money_app_description));

        // With HardCrossPromotionStatus on, a featured row opens its store URL directly.
        featured.performClick();
        assertEquals("market://details?id=com.example.featuredA", nextStarted(activity).getDataString());

        // Position 2 is an ordinary row, which opens the detail screen for that index.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertOpensDetail(activity, 2);

        // The flag is read at tap time, so the same featured view now opens the detail screen.
        SashidoHelper.configuration = row("Settings", "HardCrossPromotionStatus", false);
        featured.performClick();
        assertOpensDetail(activity, 0);

        // Each extra running Volley queue adds a CacheDispatcher thread, so an unchanged count
        // shows that starting another activity left no queue running.
        long dispatchers = cacheDispatchers();
        startTabs();
        assertEquals(dispatchers, cacheDispatchers());
    }

    /** Each Volley request queue starts one cache dispatcher thread, which runs until stopped. */
    private static long cacheDispatchers()
    {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    @Test
    public void featuredAndDailyTabsShowTheirAppAndOpenIt()
    {
        loadApps();
        SashidoHelper.featuredApp = app("bonus", false, 0);
        TabsActivity activity = startTabs();

        View featured = tab(activity, 1);
        assertEquals("bonus", text(featured, R.id.make_money_app_name));
        assertEquals(View.GONE, featured.findViewById(R.id.make_money_app_empty).getVisibility());
        click(featured, R.id.make_money_app_card);
        assertEquals("market://details?id=com.example.bonus", nextStarted(activity).getDataString());

        // The daily app is expected at day-of-year modulo 5 in the non-shuffled list; for example,
        // day 38 gives index 3.
        ParseObject daily = SashidoHelper.appNonShuffleList.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 5);
        View dailyTab = tab(activity, 2);
        assertEquals(daily.getString("AppName"), text(dailyTab, R.id.make_money_app_name));
        click(dailyTab, R.id.make_money_app_card);
        // The detail screen takes the app's index in the shuffled appList, which can differ from
        // its non-shuffled index.
        assertOpensDetail(activity, SashidoHelper.appList.indexOf(daily));
    }

    @Test
    public void featuredAndDailyTabsShowEmptyStateWithoutApps()
    {
        // An empty non-shuffled list gives the single-app tabs nothing to show.
        SashidoHelper.appNonShuffleList = new java.util.ArrayList<>();
        TabsActivity activity = startTabs();

        // Positions 1 and 2 are the Featured and Daily tabs, which show one app card each.
        for (int position = 1; position <= 2; position++)
        {
            View view = tab(activity, position);
            assertEquals(View.VISIBLE, view.findViewById(R.id.make_money_app_empty).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.make_money_app_card).getVisibility());
        }
    }
}
