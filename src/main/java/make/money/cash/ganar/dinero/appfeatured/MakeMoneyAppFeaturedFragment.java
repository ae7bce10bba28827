/*
 * Inflates a card layout, asks getApp for one app, fills the image, name and description from its
 * fields, and routes a card tap to onAppPressed. Subclasses change which app is shown and what a
 * tap does by overriding those two hooks; the daily fragment overrides both. The app is read only
 * when the view is created.
 */
package make.money.cash.ganar.dinero.appfeatured;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.parse.ParseObject;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.ActivityHelper;
import make.money.cash.ganar.dinero.helpers.ImageLoaderCacheHelper;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;

/**
 * Shows one app, by default the featured app already held in the shared static field. Without an
 * app the layout's empty text stays.
 */
public class MakeMoneyAppFeaturedFragment extends Fragment
{
    /**
     * Takes no arguments; the fragment reads no bundle, and its content comes from SashidoHelper
     * when its view is built.
     */
    public static MakeMoneyAppFeaturedFragment newInstance()
    {
        return new MakeMoneyAppFeaturedFragment();
    }

    /**
     * The app this tab shows, or null when there is none.
     */
    protected ParseObject getApp()
    {
        return SashidoHelper.featuredApp;
    }

    /**
     * A tap opens the app's own URL.
     */
    protected void onAppPressed(ParseObject app)
    {
        ((ActivityHelper) getActivity()).openAppUrl(app.getString("AppUrl"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_make_money_app_featured, container, false);

        // Read once per view creation, so a later change to the shared field shows only when the
        // view is created again.
        final ParseObject app = getApp();

        if (app != null)
        {
            ((NetworkImageView) view.findViewById(R.id.make_money_app_image)).setImageUrl(app.getString("AppThumbnail"), ImageLoaderCacheHelper.getImageLoader(getActivity()));
            ((TextView) view.findViewById(R.id.make_money_app_name)).setText(app.getString("AppName"));
            ((TextView) view.findViewById(R.id.make_money_app_description)).setText(app.getString("AppDescription"));

            View card = view.findViewById(R.id.make_money_app_card);
            // The card is made visible only here, so without an app it keeps whatever visibility
            // the layout gives it.
            card.setVisibility(View.VISIBLE);
            card.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Goes through the overridable hook rather than opening the URL, so a subclass
                    // decides where a tap leads.
                    onAppPressed(app);
                }
            });
            view.findViewById(R.id.make_money_app_empty).setVisibility(View.GONE);
        }

        return view;
    }
}
