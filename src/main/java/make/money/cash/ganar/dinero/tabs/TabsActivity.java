/*
 * Hosts the three-tab home screen. onCreate sets the layout and action bar, loads a banner and an
 * interstitial ad, and may show an install-tool or rate dialog based on the stored session count.
 * It then wires TabsPagerAdapter to the pager and tab strip. showAppView turns a position in
 * SashidoHelper.appList into either the app's URL or MakeMoneyAppActivity started for a result.
 * Each return from that activity advances two view counters, which decide whether the rate dialog
 * or the preloaded interstitial appears.
 */
package make.money.cash.ganar.dinero.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.appdetail.MakeMoneyAppActivity;
import make.money.cash.ganar.dinero.helpers.ActivityHelper;
import make.money.cash.ganar.dinero.helpers.InstallToolDialogHelper;
import make.money.cash.ganar.dinero.helpers.PreferencesHelper;
import make.money.cash.ganar.dinero.helpers.RateDialogHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;

public class TabsActivity extends ActivityHelper {

    /**
     * Built with the activity as context when the instance is constructed. It is loaded in
     * getInterstitialAd and reloaded by its listener, so onActivityResult can show it later.
     */
    private InterstitialAd mTabsInterstitialAd = new InterstitialAd(this);

    /**
     * viewsAdCount starts again at zero with each activity instance, while the static
     * viewsRateCount keeps counting across instances for the life of the process.
     */
    int viewsAdCount = 0;
    public static int viewsRateCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs);
        trackScreen(getString(R.string.analytics_screen_tabs));

        setTabsActionBar();

        getBannerAd();

        getInterstitialAd();

        checkOpenCount();

        setTabsView();
    }

    private void setTabsActionBar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);
            // The leading spaces push the title away from the launcher icon set just above.
            getSupportActionBar().setTitle("   " + getString(R.string.app_name));
        }
    }

    private void getInterstitialAd() {

        mTabsInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_back));

        AdRequest adRequest = new AdRequest.Builder().build();
        mTabsInterstitialAd.loadAd(adRequest);
        // Both callbacks request a fresh ad, so after a close or a failed load another ad is
        // loading for the next show call.
        mTabsInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                mTabsInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdRequest adRequest = new AdRequest.Builder().build();
                mTabsInterstitialAd.loadAd(adRequest);
            }
        });
    }

    private void checkOpenCount() {
        // The install-tool dialog takes priority. The rate dialog is only considered when that
        // check is false and the user has not rated yet.
        if (SashidoHelper.getInstallToolStatus(PreferencesHelper.getInstance(this).getSessions())) {
            try {
                // The isFinishing check avoids showing a dialog on a closing activity. A
                // BadTokenException from a window that is no longer valid is caught and logged
                // instead of crashing.
                if (!isFinishing()) {
                    new InstallToolDialogHelper(this).show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else if (!PreferencesHelper.getInstance(this).getUserHasRated() && SashidoHelper.getRateOpenStatus(PreferencesHelper.getInstance(this).getSessions())) {
            try {
                if (!isFinishing()) {
                    new RateDialogHelper(this).show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    private void setTabsView() {

        final ViewPager viewPager = (ViewPager) findViewById(R.id.tabs_viewpager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_tab_layout);

        TabsPagerAdapter tabsPagerAdapter =
                new TabsPagerAdapter(getSupportFragmentManager(), TabsActivity.this);

        // A limit equal to the page count (3) keeps every tab's fragment alive while swiping
        // between tabs.
        viewPager.setOffscreenPageLimit(tabsPagerAdapter.getCount());
        viewPager.setAdapter(tabsPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    public void showAppView(int position) {
        ParseObject appSelected = null;

        try {
            // If the lookup throws one of the two caught exceptions, appSelected stays null and
            // control falls to the detail-screen branch.
            appSelected = SashidoHelper.appList.get(position);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Featured apps skip the detail screen and open their AppUrl directly, but only while hard
        // cross promotion is enabled.
        if (SashidoHelper.getHardCrossPromotionStatus() && appSelected != null && appSelected.getBoolean("AppFeatured")) {
            openAppUrl(appSelected.getString("AppUrl"));
        } else {
            Intent intent = new Intent(TabsActivity.this, MakeMoneyAppActivity.class);
            intent.putExtra(EXTRA_POSITION, position);
            // Request code 200 is never checked on return: onActivityResult counts every result as
            // one viewed app.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both counters advance on every return, even when a dialog or ad is shown. At most one of
        // the rate dialog or the interstitial appears per return, and the rate dialog wins
        // whenever its check passes.
        viewsAdCount++;
        viewsRateCount++;

        if (!PreferencesHelper.getInstance(this).getUserHasRated() && SashidoHelper.getRateViewsStatus(viewsRateCount)) {
            new RateDialogHelper(this).show();
        } else {
            if (SashidoHelper.getAdViewsStatus(viewsAdCount) && mTabsInterstitialAd != null) {
                mTabsInterstitialAd.show();
            }
        }
    }
}
