/*
 * Shows the app list in a single-column grid. It takes the list already held in the static
 * SashidoHelper.appList field when the view is created and doesn't fetch it. The list therefore
 * appears only if that field was filled beforehand. The adapter and the item decoration both use
 * the hosting activity as their context.
 */
package make.money.cash.ganar.dinero.applist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseObject;

import java.util.List;

import make.money.cash.ganar.dinero.R;
import make.money.cash.ganar.dinero.helpers.SashidoHelper;

public class MakeMoneyAppListFragment extends Fragment
{
    public static MakeMoneyAppListFragment newInstance()
    {
        return new MakeMoneyAppListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_make_money_app_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.make_money_app_list);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new MakeMoneyAppListDecoration(getActivity()));

        List<ParseObject> appList = SashidoHelper.appList;

        // With a null or empty list no adapter is set and visibility isn't touched, so the
        // RecyclerView keeps the visibility its layout declares.
        if (appList != null && appList.size() > 0)
        {
            recyclerView.setAdapter(new MakeMoneyAppListAdapter(getActivity(), appList));
            recyclerView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
