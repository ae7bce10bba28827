/*
 * Runs the app's startup screen. It begins loading an interstitial ad, then fires a chain of
 * background Parse queries in which each callback stores what it got in SashidoHelper's static
 * fields and starts the next query: configuration, featured data, non-featured data, featured app,
 * then install tool. Once the chain ends, a zero session count shows the privacy dialog first;
 * otherwise the enter control appears at once. Tapping it leads to TabsActivity, either straight
 * away or after the interstitial is closed.
 */
package make.money.cash.ganar.dinero.loading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.ActivityHelper;
import make.money.cash.ganar.dinero.helpers.PreferencesHelper;
import make.money.cash.ganar.dinero.helpers.PrivacyPolicyDialogHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

public class LoadingActivity extends ActivityHelper {

    /**
     * Loading Ads
     */
    private InterstitialAd mLoadingInterstitialAd = new InterstitialAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Analytics
        trackScreen(getString(R.string.analytics_screen_loading));

        // Load a developer interstitial banner
        getInterstitialAd();
        // Get Sashido configuration and data
        getSashidoConfiguration();
    }

    /**
     * Load a developer interstitial banner
     */
    private void getInterstitialAd() {
        // Set the interstitial ID
        mLoadingInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_loading));
        // Create an Ad Request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the interstitial
        mLoadingInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd, but only its close and failure events are
        // handled. Closing the shown ad is one of the two paths into TabsActivity.
        mLoadingInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showTabsView();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Clearing the field makes the null check in onEnterButtonPressed skip the ad and
                // open the tabs directly.
                mLoadingInterstitialAd = null;
            }

        });

    }

    /**
     * Get Sashido Configuration
     */
    private void getSashidoConfiguration() {

        // Each step starts only inside the previous step's callback, so the queries run one at a
        // time. Every callback ignores the exception and moves on, so a failed or empty query
        // leaves its static field unchanged and does not stop the chain.
        SashidoHelper.getConfiguration(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null && list.size() > 0) {
                    SashidoHelper.configuration = list.get(0);
                }
                getSashidoData();
            }
        });
    }

    /**
     * Get Sashido Data
     */
    private void getSashidoData() {

        // Nesting keeps featuredAppList in scope for when the non-featured results arrive. Either
        // list may be null, and setAppList handles that.
        SashidoHelper.getFeaturedData(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> featuredAppList, ParseException e) {

                SashidoHelper.getNonFeaturedData(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> list, ParseException e) {
                        // Set the apps list
                        SashidoHelper.setAppList(LoadingActivity.this, featuredAppList,
                                list);
                        // The featured-app query starts only after appList has been built.
                        getFeaturedApp();
                    }
                });

            }
        });
    }

    /**
     * Get Featured App
     */
    private void getFeaturedApp() {

        SashidoHelper.getFeaturedApp(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null && list.size() > 0) {
                    SashidoHelper.featuredApp = list.get(0);
                }
                getInstallTool();
            }
        });
    }

    /**
     * Get Install Tool
     */
    private void getInstallTool() {

        SashidoHelper.getInstallTool(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null && list.size() > 0) {
                    SashidoHelper.installTool = list.get(0);
                }
                // A stored count of zero takes the privacy dialog path. Both paths call
                // setSessions before showLoadingView, and the dialog path does so only when its
                // button is clicked.
                if (PreferencesHelper.getInstance(LoadingActivity.this).getSessions() != 0) {
                    PreferencesHelper.getInstance(LoadingActivity.this).setSessions();
                    showLoadingView();
                } else {
                    getPrivacyPolicyDialog();
                }
            }
        });
    }

    /**
     * Privacy Policy Dialog
     */
    public void getPrivacyPolicyDialog() {
        try {
            // The dialog is shown only if the activity is not finishing. A BadTokenException is
            // logged, and the enter control is then never revealed.
            if (!isFinishing()) {
                new PrivacyPolicyDialogHelper(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferencesHelper.getInstance(LoadingActivity.this).setSessions();
                        showLoadingView();
                    }
                }).show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows Loading View
     */
    private void showLoadingView() {
        // After a 500 ms delay the progress bar is hidden and the button is shown. The click
        // listener goes on the loading image, not on the button.
        findViewById(R.id.loading_image).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
                findViewById(R.id.loading_button).setVisibility(View.VISIBLE);
                findViewById(R.id.loading_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEnterButtonPressed();
                        // Removing the listener after the first tap keeps later taps from queuing
                        // more delayed runs, each of which would start TabsActivity.
                        findViewById(R.id.loading_image).setOnClickListener(null);
                    }
                });
            }
        }, 500);
    }

    /**
     * Enter Button Pressed
     */
    private void onEnterButtonPressed() {
        // Waits 2200 ms, then shows the ad only if the configuration enables it and the ad has
        // loaded. Otherwise it goes straight to the tabs.
        findViewById(R.id.loading_image).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only show the ad if it has finished loading, otherwise go on
                if (SashidoHelper.getAdLoadingStatus()
                        && mLoadingInterstitialAd != null
                        && mLoadingInterstitialAd.isLoaded()) {
                    mLoadingInterstitialAd.show();
                } else {
                    showTabsView();
                }
            }
        }, 2200);
    }

    /**
     * Show New Tabs View
     */
    private void showTabsView() {
        startActivity(new Intent(LoadingActivity.this, TabsActivity.class));
        // Finishing keeps the back button from returning to the loading screen.
        finish();
    }

}
