/*
 * Checks how the install-tool dialog and the rate dialog use the row fields. Each test sets a row,
 * counts one session and starts the tabs screen. shownDialog reads the content of whichever dialog
 * Robolectric saw last.
 */
package make.money.cash.ganar.dinero.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import make.money.cash.ganar.dinero.AppTestBase;
import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The install-tool and rate dialogs as the tabs screen opens them on the first session.
 */
public class DialogsTest extends AppTestBase
{
    private static View shownDialog()
    {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void installToolDialogShowsRowTextsAndImageAndOpensV2Url()
    {
        // Count 1 matches the single session; Version 2 sends the button to V2Url rather than to a
        // share.
        SashidoHelper.installTool = row("InstallTool", "Status", true, "Count", 1, "Title", "Tool",
                "Message", "Get the tool", "Button", "Get it", "TitleEs", "Herramienta",
                "Image", "http://localhost:1337/images/install-tool.png", "Version", 2, "V2Url", "market://details?id=tool");
        setSessions(1);
        TabsActivity tabs = startTabs();

        View dialog = shownDialog();
        assertEquals("Tool", text(dialog, R.id.install_tool_title));
        assertEquals("Get the tool", text(dialog, R.id.install_tool_message));
        assertEquals("Get it", text(dialog, R.id.install_tool_share));
        View image = dialog.findViewById(R.id.install_tool_image);
        // The image starts invisible and only appears once the clock advances by up to a second.
        assertEquals(View.INVISIBLE, image.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, image.getVisibility());

        click(dialog, R.id.install_tool_share);
        assertEquals("market://details?id=tool", nextStarted(tabs).getDataString());
        // Tapping the button dismisses the dialog as well as starting the URL.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Built directly over the tabs activity to check the close button, which the first dialog
        // never reached.
        Dialog again = new InstallToolDialogHelper(tabs);
        again.show();
        click(again.getWindow().getDecorView(), R.id.install_tool_close);
        assertFalse(again.isShowing());
    }

    @Test
    @Config(qualifiers = "es")
    public void installToolDialogInSpanishWithoutVersionSharesTextAndKeepsLayoutDefaults()
    {
        // The Spanish qualifier makes the dialog read the Es fields. An empty MessageEs and a
        // missing ButtonEs leave the layout's own strings in place. Without a Version the button
        // shares text instead of opening V2Url.
        SashidoHelper.installTool = row("InstallTool", "Status", true, "Count", 1, "Title", "Tool",
                "TitleEs", "Herramienta", "MessageEs", "", "V2Url", "market://details?id=tool");
        setSessions(1);
        TabsActivity tabs = startTabs();

        View dialog = shownDialog();
        assertEquals("Herramienta", text(dialog, R.id.install_tool_title));
        assertEquals(tabs.getString(R.string.install_tool_message), text(dialog, R.id.install_tool_message));
        assertEquals(tabs.getString(R.string.install_tool_button), text(dialog, R.id.install_tool_share));

        click(dialog, R.id.install_tool_share);
        Intent chooser = nextStarted(tabs);
        // The share is wrapped in a chooser, with the ACTION_SEND intent carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(tabs.getString(R.string.install_tool_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogShowsMessageLaterClosesAndRateNowOpensOwnStorePage()
    {
        // RateOpenStatus with count 1 and a single session makes the rate dialog appear when the
        // tabs screen starts.
        SashidoHelper.configuration = row("Settings", "RateOpenStatus", true, "RateOpenCount", 1,
                "RateTextEn", "Rate us", "RateTextEs", "Califícanos");
        setSessions(1);
        startTabs();

        View dialog = shownDialog();
        assertEquals("Rate us", text(dialog, R.id.rate_message));
        // Later only closes the dialog and leaves the rated flag unset, so the next start shows
        // the dialog again.
        click(dialog, R.id.rate_later);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferencesHelper.getInstance(context).getUserHasRated());

        TabsActivity tabs = startTabs();
        // Rate now sets the flag and opens this app's own store page, built from its package name.
        click(shownDialog(), R.id.rate_now);
        assertTrue(PreferencesHelper.getInstance(context).getUserHasRated());
        assertEquals("market://details?id=make.money.cash.ganar.dinero", nextStarted(tabs).getDataString());
    }
}
