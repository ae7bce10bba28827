/*
 * Drives the detail screen from a real tap on the tabs list, then checks the in-place related
 * taps. It also covers returning to the tabs screen, using receiveResult to stand for a back
 * press. countSettings supplies counts small enough that each rule fires within two views.
 */
package make.money.cash.ganar.dinero.appdetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import make.money.cash.ganar.dinero.AppTestBase;
import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.RateDialogHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MakeMoneyAppActivityTest extends AppTestBase
{
    /** Related and back views: the interstitial every view, the rate dialog every second one. */
    private void countSettings()
    {
        // AdRelatedCount 1 and RateRelatedCount 2 make related view 1 show the interstitial and
        // view 2 the rate dialog. AdListCount 1 and RateListCount 2 do the same for returns to the
        // tabs screen.
        SashidoHelper.configuration = row("Settings", "AdRelatedStatus", true, "AdRelatedCount", 1,
                "AdListStatus", true, "AdListCount", 1, "RateListStatus", true, "RateListCount", 2, "RateRelatedCount", 2);
        loadApps();
    }

    private static void tapRelated(Activity activity, int position)
    {
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.make_money_app_related);
        // The view holder exists only for a row that has been laid out, so the position must be on
        // screen after setup.
        related.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A tap on a list row opens the detail screen for its position. */
    private static Intent openDetail(TabsActivity tabs, int position)
    {
        ((RecyclerView) tab(tabs, 0).findViewById(R.id.make_money_app_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return assertOpensDetail(tabs, position);
    }

    @Test
    public void listTapOpensDetailWhoseRelatedTapsShowTheAppAndCountViews()
    {
        countSettings();
        TabsActivity tabs = startTabs();
        // Position 3 falls among the shuffled plain apps, so the expected name is read from the
        // list rather than fixed.
        Intent intent = openDetail(tabs, 3);

        MakeMoneyAppActivity detail = Robolectric.buildActivity(MakeMoneyAppActivity.class, intent).setup().get();
        String name = SashidoHelper.appList.get(3).getString("AppName");
        assertEquals(name, text(detail.getWindow().getDecorView(), R.id.make_money_app_name));
        click(detail.getWindow().getDecorView(), R.id.make_money_app_open);
        assertEquals("market://details?id=com.example." + name, nextStarted(detail).getDataString());

        // Featured apps lead the list unshuffled, so related position 1 is always featuredB. This
        // is related view 1, which shows the ad and no dialog.
        tapRelated(detail, 1);
        assertEquals("featuredB", text(detail.getWindow().getDecorView(), R.id.make_money_app_name));
        assertTrue(interstitialShown(detail.getString(R.string.admob_interstitial_related)));
        assertNull(ShadowDialog.getLatestDialog());

        // Related view 2 meets RateRelatedCount, and the user has not rated, so the rate dialog
        // shows.
        tapRelated(detail, 0);
        assertEquals("featuredA", text(detail.getWindow().getDecorView(), R.id.make_money_app_name));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialogHelper);
    }

    @Test
    public void backOnTabsCountsViewsForInterstitialThenRateDialog()
    {
        countSettings();
        // Changed on the shared row itself, since the screens read SashidoHelper.configuration
        // directly.
        SashidoHelper.configuration.put("RateRelatedCount", 3);
        TabsActivity tabs = startTabs();
        // A cancelled result stands for returning from detail. This is back view 1, which
        // AdListCount 1 turns into the back interstitial, while RateListCount 2 is not yet
        // reached.
        shadowOf(tabs).receiveResult(openDetail(tabs, 2), Activity.RESULT_CANCELED, null);
        assertTrue(interstitialShown(tabs.getString(R.string.admob_interstitial_back)));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(tabs).receiveResult(openDetail(tabs, 2), Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialogHelper);

        // Clears the dialog record so the next null check sees only dialogs shown after this
        // point.
        ShadowDialog.reset();
        // With both list statuses off, a third return shows nothing and does not close the tabs
        // screen.
        SashidoHelper.configuration = row("Settings", "AdListStatus", false, "RateListStatus", false, "RateListCount", 1);
        shadowOf(tabs).receiveResult(openDetail(tabs, 2), Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(tabs.isFinishing());
    }
}
