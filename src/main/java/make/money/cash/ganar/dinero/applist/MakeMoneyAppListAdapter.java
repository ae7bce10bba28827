/*
 * Binds a list of ParseObject records to RecyclerView rows, showing each record's thumbnail, name
 * and description, and sends taps back to the hosting activity. The constructor tries to get a
 * Volley ImageLoader from ImageLoaderCacheHelper. If that throws OutOfMemoryError, the loader
 * stays null and every row shows a bundled drawable instead of loading a URL. Rows are inflated in
 * onCreateViewHolder and refilled in onBindViewHolder. The ViewHolder caches the child views, so
 * binding does no view lookups.
 */
package make.money.cash.ganar.dinero.applist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.parse.ParseObject;

import java.util.List;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.appdetail.MakeMoneyAppActivity;
import make.money.cash.ganar.dinero.helpers.ImageLoaderCacheHelper;
import make.money.cash.ganar.dinero.tabs.TabsActivity;

public class MakeMoneyAppListAdapter extends RecyclerView.Adapter<MakeMoneyAppListAdapter.ViewHolder>
{
    /**
     * Used for resources, and its runtime type decides which activity callback a tap is sent to.
     */
    private Context mContext;
    private ImageLoader imageLoader;

    /**
     * Kept by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<ParseObject> mMakeMoneyAppList;

    public MakeMoneyAppListAdapter(final Context context, final List<ParseObject> makeMoneyAppList)
    {
        this.mContext = context;
        this.mMakeMoneyAppList = makeMoneyAppList;

        try
        {
            this.imageLoader = ImageLoaderCacheHelper.getImageLoader(context);
        }
        catch (OutOfMemoryError e)
        {
            this.imageLoader = null;
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows, so RecyclerView never calls onBindViewHolder, which reads
        // the list without a null check.
        return (mMakeMoneyAppList != null) ? mMakeMoneyAppList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_make_money_list_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Each record is read by the keys AppThumbnail, AppName and AppDescription.
        final ParseObject app = mMakeMoneyAppList.get(position);

        if (imageLoader != null)
        {
            holder.image.setImageUrl(app.getString("AppThumbnail"), imageLoader);
        }
        else
        {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_onesignal_large_icon_default));
        }

        holder.name.setText(app.getString("AppName"));
        holder.description.setText(app.getString("AppDescription"));
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Inside TabsActivity the tapped row's position is passed. Inside
                // MakeMoneyAppActivity the record's AppName is passed. In any other context the
                // tap does nothing.
                if(mContext instanceof TabsActivity)
                {
                    ((TabsActivity)mContext).showAppView(position);
                }
                else if(mContext instanceof MakeMoneyAppActivity)
                {
                    ((MakeMoneyAppActivity)mContext).onMakeMoneyAppPressed(app.getString("AppName"));
                }
            }
        });
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        private NetworkImageView image;
        private TextView name;
        private TextView description;

        private View layout;

        public ViewHolder(View v)
        {
            super(v);
            // The whole row view is kept so the click listener covers the entire row, not just one
            // child.
            layout = v;
            image = (NetworkImageView) itemView.findViewById(R.id.make_money_app_image);
            name = (TextView) itemView.findViewById(R.id.make_money_app_name);
            description = (TextView) itemView.findViewById(R.id.make_money_app_description);
        }
    }
}
