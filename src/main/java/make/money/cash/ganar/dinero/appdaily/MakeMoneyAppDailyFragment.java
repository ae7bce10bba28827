package make.money.cash.ganar.dinero.appdaily;

import com.parse.ParseObject;

import java.util.Calendar;
import java.util.List;

import make.money.cash.ganar.dinero.appfeatured.MakeMoneyAppFeaturedFragment;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

/**
 * Shows the app of the day like the featured app. The pick is the day of the year modulo the size
 * of the unshuffled list, whose order stays the same between launches, so it holds all day.
 */
public class MakeMoneyAppDailyFragment extends MakeMoneyAppFeaturedFragment
{
    public static MakeMoneyAppDailyFragment newInstance()
    {
        return new MakeMoneyAppDailyFragment();
    }

    @Override
    protected ParseObject getApp()
    {
        List<ParseObject> appList = SashidoHelper.appNonShuffleList;

        if (appList == null || appList.isEmpty())
        {
            return null;
        }

        return appList.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % appList.size());
    }

    /**
     * A tap opens the app as a tap in the list does, by its position in the shuffled list.
     */
    @Override
    protected void onAppPressed(ParseObject app)
    {
        ((TabsActivity) getActivity()).showAppView(SashidoHelper.getAppPosition(app.getString("AppName")));
    }
}
