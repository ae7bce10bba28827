/*
 * Integration tests that launch LoadingActivity against a live local backend. waitFor pumps the
 * main looper until the Parse callbacks have filled SashidoHelper. tapEnter waits for the enter
 * button and taps it through real touch events. The tests then check the loaded rows, the
 * first-session consent dialog, the loading interstitial and the move to the tabs screen.
 */
package make.money.cash.ganar.dinero.loading;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import make.money.cash.ganar.dinero.AppTestBase;
import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.PreferencesHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher against the backend on this machine (backend/start.sh) and its sample rows.
 */
public class LoadingActivityTest extends AppTestBase
{
    /** Lets the Parse callbacks reach the main looper until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        // A one-minute limit, so a backend that is down fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out waiting for the backend", System.currentTimeMillis() < end);
            // Idling runs the callbacks already posted to the main looper; the sleep gives
            // background threads time to post more.
            idle();
            Thread.sleep(50);
        }
    }

    /** The enter button, half a second after the chain ends; a tap on it reaches loading_image. */
    private static void tapEnter(LoadingActivity activity)
    {
        // Advances the clock half a second so the delayed reveal of the button has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View button = activity.findViewById(R.id.loading_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progress_bar).getVisibility());
        int[] location = new int[2];
        button.getLocationInWindow(location);
        // Aims at the button's centre in window coordinates, so the touch reaches whatever view
        // lies on top at that point.
        float x = location[0] + button.getWidth() / 2f;
        float y = location[1] + button.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Gives 2.2 seconds of clock for the work that follows the tap, such as the interstitial
        // and the start of the tabs screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
    }

    private static List<String> names(List<ParseObject> apps)
    {
        List<String> names = new ArrayList<>();
        for (ParseObject app : apps)
        {
            names.add(app.getString("AppName"));
        }
        return names;
    }

    @Test
    public void firstLaunchLoadsRowsAsksConsentAndEntersTabsAfterInterstitial() throws Exception
    {
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // With no earlier session, the consent dialog only appears once loading is done, so
        // waiting for it waits for the load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("MakeMoney", SashidoHelper.configuration.getString("Filter"));
        assertEquals("Bonus Hunter", SashidoHelper.featuredApp.getString("AppName"));
        assertEquals("Install Tool", SashidoHelper.getInstallToolTitle());
        // Featured by priority with the own-package row left out, then the other apps in any order
        List<String> apps = names(SashidoHelper.appList);
        // Five English sample apps, with the two featured ones first by priority.
        assertEquals(List.of("Cash Rewards", "Survey Pay"), apps.subList(0, 2));
        assertEquals(5, apps.size());
        assertTrue(apps.containsAll(List.of("Walk and Earn", "Game Coins", "Tips Wallet")));
        List<String> nonShuffled = names(SashidoHelper.appNonShuffleList);
        assertEquals(apps.subList(0, 2), nonShuffled.subList(0, 2));
        // The unshuffled list holds the same apps and keeps the same featured head.
        assertEquals(new HashSet<>(apps), new HashSet<>(nonShuffled));

        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy.getWindow().getDecorView(), R.id.privacy_policy_view_more);
        Intent policy = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), policy.getDataString());
        // View more opens the policy without closing the dialog, and the enter button stays hidden
        // until the user agrees.
        assertTrue(privacy.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_button).getVisibility());

        click(privacy.getWindow().getDecorView(), R.id.privacy_policy_agree);
        assertTrue(!privacy.isShowing());
        // Agreeing counts the first session.
        assertEquals(1, PreferencesHelper.getInstance(activity).getSessions());

        tapEnter(activity);
        assertTrue(interstitialShown(activity.getString(R.string.admob_interstitial_loading)));
        assertEquals(TabsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The first line logged under the tracker tag is the loading screen view.
        assertEquals("UA-XXXXXXXXX-X screenview Loading", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    @Config(qualifiers = "es")
    public void laterLaunchInSpanishLoadsSpanishRowsWithoutConsent() throws Exception
    {
        // One earlier session skips consent; a count of 2 shows this launch has been counted,
        // which marks the end of loading.
        setSessions(1);
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> PreferencesHelper.getInstance(activity).getSessions() == 2);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("Premios en Efectivo", "Encuestas Pagadas"), names(SashidoHelper.appList).subList(0, 2));
        // The Spanish sample rows hold four apps, against five in English.
        assertEquals(4, SashidoHelper.appList.size());
        assertEquals("Cazador de Bonos", SashidoHelper.featuredApp.getString("AppName"));

        tapEnter(activity);
        assertNotNull(nextStarted(activity));
    }
}
