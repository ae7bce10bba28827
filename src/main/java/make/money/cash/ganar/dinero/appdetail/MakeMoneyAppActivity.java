/*
 * Shows one app from the shared shuffled list, with that same list below it as related apps.
 * onCreate sets up the banner, a related interstitial that reloads itself, and the related list,
 * then shows the app at the intent's position. Each tap the related adapter reports goes through
 * onMakeMoneyAppPressed. That method redraws the screen in place through showApp, so no new
 * activity starts. It also bumps a counter that the SashidoHelper count rules check to pick the
 * rate dialog, the interstitial or nothing.
 */
package make.money.cash.ganar.dinero.appdetail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.applist.MakeMoneyAppListAdapter;
import make.money.cash.ganar.dinero.applist.MakeMoneyAppListDecoration;
import make.money.cash.ganar.dinero.helpers.ActivityHelper;
import make.money.cash.ganar.dinero.helpers.ImageLoaderCacheHelper;
import make.money.cash.ganar.dinero.helpers.PreferencesHelper;
import make.money.cash.ganar.dinero.helpers.RateDialogHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;

/**
 * Detail screen for the app at the "position" extra, with the related apps below it. A related tap
 * shows that app in place and counts a related view for the rate dialog and the interstitial.
 */
public class MakeMoneyAppActivity extends ActivityHelper
{
    /**
     * Built when the activity is constructed, with the activity as its context; onCreate must set
     * the unit id before the first load.
     */
    private InterstitialAd mRelatedInterstitialAd = new InterstitialAd(this);
    private ImageLoader imageLoader;

    /**
     * Counts related taps on this activity instance only. It starts at zero each time the activity
     * is created and is never stored, so counts do not carry over from one detail screen to the
     * next.
     */
    int viewsRelatedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_make_money_app);
        trackScreen(getString(R.string.analytics_screen_app));

        getBannerAd();

        mRelatedInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_related));
        // The listener is attached after the first load but before any show can happen, so even
        // the first close triggers a reload.
        mRelatedInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloaded after every close, so the next related count finds an ad ready.
        mRelatedInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                mRelatedInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        imageLoader = ImageLoaderCacheHelper.getImageLoader(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.make_money_app_related);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new MakeMoneyAppListDecoration(this));
        // The adapter and showApp both index SashidoHelper.appList, so a related row's position
        // and the detail position refer to the same app.
        recyclerView.setAdapter(new MakeMoneyAppListAdapter(this, SashidoHelper.appList));

        // Without the extra the first app is shown; showApp needs appList loaded and holding this
        // position.
        showApp(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    private void showApp(int position)
    {
        // The app is read fresh from the shared list on every call, and every view is found and
        // rebound, so one screen can show any number of apps in turn.
        final ParseObject app = SashidoHelper.appList.get(position);

        ((NetworkImageView) findViewById(R.id.make_money_app_image)).setImageUrl(app.getString("AppThumbnail"), imageLoader);
        ((TextView) findViewById(R.id.make_money_app_name)).setText(app.getString("AppName"));
        ((TextView) findViewById(R.id.make_money_app_description)).setText(app.getString("AppDescription"));

        // The listener is replaced on each call, so Open always follows the app shown last; app is
        // final so the anonymous listener can capture it.
        findViewById(R.id.make_money_app_open).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAppUrl(app.getString("AppUrl"));
            }
        });
    }

    /**
     * Called by the related list's adapter. A rate dialog replaces the interstitial on the same
     * count, as on the tabs screen.
     */
    public void onMakeMoneyAppPressed(String appName)
    {
        // getAppPosition answers 0 for a name it cannot find, so an unmatched name shows the first
        // app.
        showApp(SashidoHelper.getAppPosition(appName));

        viewsRelatedCount++;

        // The rate check runs first, so on a count where both rules hold only the dialog appears.
        // With RateRelatedCount 2 and AdRelatedCount 1, tap 1 shows the interstitial and tap 2
        // shows the rate dialog instead. Once the user has rated, only the ad rule is checked.
        if (!PreferencesHelper.getInstance(this).getUserHasRated() && SashidoHelper.getRateRelatedStatus(viewsRelatedCount))
        {
            new RateDialogHelper(this).show();
        }
        else if (SashidoHelper.getAdRelatedStatus(viewsRelatedCount))
        {
            mRelatedInterstitialAd.show();
        }
    }
}
