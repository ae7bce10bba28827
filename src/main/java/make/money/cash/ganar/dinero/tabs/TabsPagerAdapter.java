/*
 * Supplies the three tab pages for TabsActivity's ViewPager. Position 1 is the featured fragment,
 * 2 is the daily fragment, and any other position is the app list, with getPageTitle using the
 * same mapping for labels. Each fragment is created on first request and cached in a field, so
 * later getItem calls for that position return the same instance.
 */
package make.money.cash.ganar.dinero.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.appdaily.MakeMoneyAppDailyFragment;
import make.money.cash.ganar.dinero.appfeatured.MakeMoneyAppFeaturedFragment;
import make.money.cash.ganar.dinero.applist.MakeMoneyAppListFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private MakeMoneyAppListFragment mTabApps;
    private MakeMoneyAppFeaturedFragment mFeaturedApp;
    private MakeMoneyAppDailyFragment mDailyApp;

    /**
     * Used only to resolve the tab title strings.
     */
    private Context mContext;

    public TabsPagerAdapter(FragmentManager fm, Context context) {

        super(fm);

        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 2) {
            if (mDailyApp == null)
                mDailyApp = MakeMoneyAppDailyFragment.newInstance();

            return mDailyApp;
        } else if (position == 1) {
            if (mFeaturedApp == null)
                mFeaturedApp = MakeMoneyAppFeaturedFragment.newInstance();

            return mFeaturedApp;
        } else {
            if (mTabApps == null)
                mTabApps = MakeMoneyAppListFragment.newInstance();

            return mTabApps;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 2) {
            return mContext.getString(R.string.tabs_option_daily);
        } else if (position == 1) {
            return mContext.getString(R.string.tabs_option_featured);
        } else {
            return mContext.getString(R.string.tabs_option_apps);
        }
    }

    @Override
    public int getCount() {
        // Fixes the positions at 0 to 2, and TabsActivity also uses this value as the offscreen
        // page limit.
        return 3;
    }
}
