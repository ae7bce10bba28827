/*
 * Base activity giving subclasses three helpers: sending a Google Analytics screen view, loading
 * an AdMob banner into the layout's admob_banner view, and opening a URL through an ACTION_VIEW
 * intent. The EXTRA_ constants are protected key strings available to subclasses.
 */
package make.money.cash.ganar.dinero.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import make.money.cash.ganar.dinero.R;

public class ActivityHelper extends AppCompatActivity
{
    protected static final String EXTRA_AMOUNT = "amount";
    protected static final String EXTRA_POSITION = "position";
    protected static final String EXTRA_RATE = "rate";
    protected static final String EXTRA_TIME = "time";

    protected void trackScreen(String screen)
    {
        // The screen name is set on the shared singleton tracker, so it stays attached to later
        // hits sent through that tracker.
        Tracker tracker = GATrackerHelper.getInstance(this).getGaTracker();
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Must run after setContentView, because it looks the banner up in the current layout. A
     * layout without admob_banner is skipped silently.
     */
    protected void getBannerAd()
    {
        final AdView appBanner;

        appBanner = (AdView) findViewById(R.id.admob_banner);

        if (SashidoHelper.getAdBannerStatus() && (appBanner != null))
        {
            AdRequest adRequest = new AdRequest.Builder().build();

            appBanner.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    // Every failed load issues a fresh request at once. A banner that keeps
                    // failing therefore keeps retrying, with no delay or limit.
                    super.onAdFailedToLoad(errorCode);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    appBanner.loadAd(adRequest);
                }
            });

            appBanner.loadAd(adRequest);
        }
        else if (appBanner != null)
        {
            // When getAdBannerStatus returns false, the banner is hidden with INVISIBLE, which
            // still reserves its space in the layout.
            appBanner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens an app's URL, usually its store page. If no app can open it, nothing happens.
     */
    public void openAppUrl(String url)
    {
        try
        {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            storeIntent.setData(Uri.parse(url));
            startActivity(storeIntent);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
