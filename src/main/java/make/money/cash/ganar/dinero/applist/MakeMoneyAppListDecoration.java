/*
 * Gives every row of the app list the same insets, computed from the layout_default_margin
 * dimension, which is read once at construction.
 */
package make.money.cash.ganar.dinero.applist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import make.money.cash.ganar.dinero.R;

public class MakeMoneyAppListDecoration extends RecyclerView.ItemDecoration
{
    private int mMakeMoneyAppListDecorationMargin;

    public MakeMoneyAppListDecoration(Context context)
    {
        mMakeMoneyAppListDecorationMargin = context.getResources().getDimensionPixelSize(R.dimen.layout_default_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Integer division gives half the margin left and right and a sixteenth top and bottom.
        // For example, a 32px margin yields 16px sides and 2px top and bottom, so adjacent rows
        // sit 4px apart.
        outRect.set(mMakeMoneyAppListDecorationMargin / 2,
                mMakeMoneyAppListDecorationMargin / 16,
                mMakeMoneyAppListDecorationMargin / 2,
                mMakeMoneyAppListDecorationMargin / 16);
    }
}
