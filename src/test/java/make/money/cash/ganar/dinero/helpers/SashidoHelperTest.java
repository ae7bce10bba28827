/*
 * Unit tests for the static rules in SashidoHelper, fed rows set directly with no backend. They
 * pin how the list is ordered and filtered, how counts map to shows, which language a text comes
 * from, what getters answer for missing rows or fields, and how preferences count.
 */
package make.money.cash.ganar.dinero.helpers;

import com.parse.ParseObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import make.money.cash.ganar.dinero.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: the list order and filter, the count rules, the language choice
 * and the getters' missing cases, and the session and rating preferences.
 */
public class SashidoHelperTest extends AppTestBase
{
    @Test
    public void setAppListPutsFeaturedFirstLeavesOwnPackageOutAndKeepsQueryOrderApart()
    {
        // A row pointing at this app's own package is left out of the list.
        ParseObject own = app("own", true, 8);
        own.put("AppUrl", "market://details?id=" + context.getPackageName());
        ParseObject noUrl = app("noUrl", true, 2);
        // A featured row without AppUrl is skipped, and the featured rows after it are still kept.
        noUrl.remove("AppUrl");
        List<ParseObject> plain = new ArrayList<>();
        for (int i = 0; i < 20; i++)
        {
            plain.add(app("plain" + i, false, 0));
        }
        // Copied first, because setAppList shuffles the plain list in place.
        List<ParseObject> queryOrder = new ArrayList<>(plain);
        List<ParseObject> featured = Arrays.asList(app("first", true, 9), own, app("second", true, 5), noUrl, app("afterBadRow", true, 1));

        SashidoHelper.setAppList(context, featured, plain);

        // appList is the caller's plain list itself, not a copy. Featured 3 of 5 plus 20 plain
        // gives 23.
        assertSame(plain, SashidoHelper.appList);
        assertEquals(23, SashidoHelper.appList.size());
        List<ParseObject> kept = Arrays.asList(featured.get(0), featured.get(2), featured.get(4));
        assertEquals(kept, SashidoHelper.appList.subList(0, 3));
        assertEquals(new HashSet<>(queryOrder), new HashSet<>(SashidoHelper.appList.subList(3, 23)));
        assertEquals(kept, SashidoHelper.appNonShuffleList.subList(0, 3));
        assertEquals(queryOrder, SashidoHelper.appNonShuffleList.subList(3, 23));
        // Twenty rows come back in query order only once in 20! shuffles, about 2.4e18, so this
        // check does not flake in practice.
        assertFalse(queryOrder.equals(SashidoHelper.appList.subList(3, 23)));

        // A null plain list leaves just the featured rows; two null lists give empty lists rather
        // than null.
        SashidoHelper.setAppList(context, featured.subList(0, 1), null);
        assertEquals(featured.subList(0, 1), SashidoHelper.appList);
        SashidoHelper.setAppList(context, null, null);
        assertTrue(SashidoHelper.appList.isEmpty() && SashidoHelper.appNonShuffleList.isEmpty());
    }

    @Test
    public void countRulesHoldEveryCountPositionsOnlyWhenTheirStatusIsOn()
    {
        // Without any rows, every rule answers false instead of failing.
        assertFalse(SashidoHelper.getAdViewsStatus(0) || SashidoHelper.getRateOpenStatus(0) || SashidoHelper.getInstallToolStatus(0));
        assertFalse(SashidoHelper.getAdBannerStatus() || SashidoHelper.getAdLoadingStatus() || SashidoHelper.getHardCrossPromotionStatus());

        SashidoHelper.configuration = row("Settings", "AdListStatus", true, "AdListCount", 3,
                "AdRelatedStatus", true, "AdRelatedCount", 2, "RateOpenStatus", true, "RateOpenCount", 4,
                "RateListStatus", true, "RateListCount", 5, "RateRelatedCount", 3, "AdBannerStatus", true);
        SashidoHelper.installTool = row("InstallTool", "Status", true, "Count", 3);
        // A rule holds when the count is a multiple of its setting. With AdListCount 3, counts 0
        // and 6 hold and 4 does not; the other rules follow the same pattern below.
        assertTrue(SashidoHelper.getAdViewsStatus(0) && SashidoHelper.getAdViewsStatus(6) && !SashidoHelper.getAdViewsStatus(4));
        assertTrue(SashidoHelper.getAdRelatedStatus(4) && !SashidoHelper.getAdRelatedStatus(3));
        assertTrue(SashidoHelper.getRateOpenStatus(8) && !SashidoHelper.getRateOpenStatus(6));
        assertTrue(SashidoHelper.getRateViewsStatus(10) && !SashidoHelper.getRateViewsStatus(4));
        assertTrue(SashidoHelper.getRateRelatedStatus(3) && !SashidoHelper.getRateRelatedStatus(5));
        // Install-tool Count 3: count 3 holds, count 2 does not.
        assertTrue(SashidoHelper.getInstallToolStatus(3) && !SashidoHelper.getInstallToolStatus(2));
        // A status field missing from the row reads as off.
        assertTrue(SashidoHelper.getAdBannerStatus() && !SashidoHelper.getAdLoadingStatus());

        // A status that is off, or missing as RateOpenStatus is here, wins even at count 0 with a
        // count of 1.
        SashidoHelper.configuration = row("Settings", "AdListStatus", false, "AdListCount", 1, "RateOpenCount", 1);
        SashidoHelper.installTool = row("InstallTool", "Status", false, "Count", 1);
        assertFalse(SashidoHelper.getAdViewsStatus(0) || SashidoHelper.getRateOpenStatus(0) || SashidoHelper.getInstallToolStatus(0));
    }

    @Test
    public void spanishDevicesReadSpanishTextsAndOthersEnglish()
    {
        SashidoHelper.configuration = row("Settings", "RateTextEn", "Rate", "RateTextEs", "Califica");
        SashidoHelper.installTool = row("InstallTool", "Title", "Tool", "TitleEs", "Herramienta",
                "Message", "Message", "MessageEs", "Mensaje", "Button", "Get", "ButtonEs", "Obtener",
                "ShareText", "Share", "ShareTextEs", "Comparte");
        // The language alone decides, so es-MX picks the Es fields and French falls back to
        // English. The default locale stays changed after this test.
        Locale.setDefault(new Locale("es", "MX"));
        assertEquals(Arrays.asList("Califica", "Herramienta", "Mensaje", "Obtener", "Comparte"), texts());
        Locale.setDefault(Locale.FRENCH);
        assertEquals(Arrays.asList("Rate", "Tool", "Message", "Get", "Share"), texts());
    }

    private static List<String> texts()
    {
        return Arrays.asList(SashidoHelper.getRateMessage(), SashidoHelper.getInstallToolTitle(),
                SashidoHelper.getInstallToolMessage(), SashidoHelper.getInstallToolButton(), SashidoHelper.getInstallToolShareMessage());
    }

    @Test
    public void gettersAnswerNullOrFirstPositionWhenRowsOrFieldsAreMissing()
    {
        // With no rows every text getter answers null, and getAppPosition answers 0 when no list
        // is loaded.
        assertEquals(Arrays.asList(null, null, null, null, null), texts());
        assertNull(SashidoHelper.getInstallToolImageUrl());
        assertNull(SashidoHelper.getInstallToolV2Url());
        assertNull(SashidoHelper.getInstallToolVersion());
        assertEquals(0, SashidoHelper.getAppPosition("plainB"));

        // A decimal version is cut to its whole part, so 2.7 gives 2.
        SashidoHelper.installTool = row("InstallTool", "Version", 2.7);
        assertEquals(Integer.valueOf(2), SashidoHelper.getInstallToolVersion());
        assertNull(SashidoHelper.getInstallToolTitle());
        loadApps();
        // The position found agrees with the shuffled appList; an unknown name answers 0.
        assertEquals("plainB", SashidoHelper.appList.get(SashidoHelper.getAppPosition("plainB")).getString("AppName"));
        assertEquals(0, SashidoHelper.getAppPosition("unknown"));
    }

    @Test
    public void preferencesCountSessionsAndKeepTheRatedFlag()
    {
        // The base reset gives a fresh singleton, so the count starts at 0 and the flag at false.
        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        assertEquals(0, preferences.getSessions());
        assertFalse(preferences.getUserHasRated());
        preferences.setSessions();
        preferences.setSessions();
        preferences.setUserHasRated();
        assertEquals(2, preferences.getSessions());
        assertTrue(preferences.getUserHasRated());
    }
}
