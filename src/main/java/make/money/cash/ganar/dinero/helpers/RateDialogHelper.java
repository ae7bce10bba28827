/*
 * Non-cancelable rating prompt. Its message is replaced by SashidoHelper.getRateMessage when that
 * value is non-empty. "Later" only dismisses and records nothing, so the prompt can be shown
 * again. "Now" records in PreferencesHelper that the user has rated, then opens a market URL built
 * from a string resource and this app's package name.
 */
package make.money.cash.ganar.dinero.helpers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import make.money.cash.ganar.dinero.R;

public class RateDialogHelper extends Dialog
{
    public RateDialogHelper(final Context context)
    {
        super(context);
        setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null);
        TextView textView = (TextView) view.findViewById(R.id.rate_message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String rateMessage = SashidoHelper.getRateMessage();
        if (rateMessage != null && !rateMessage.equals(""))
        {
            textView.setText(rateMessage);
        }

        view.findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        view.findViewById(R.id.rate_now).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is saved and the dialog closed before the launch is attempted, so the
                // user counts as rated even if no store app can open the URL.
                PreferencesHelper.getInstance(context).setUserHasRated();
                dismiss();

                try
                {
                    // The rate_market_url resource is used as a String.format pattern, with the
                    // package name as its single argument.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(R.string.rate_market_url), context.getPackageName())));
                    context.startActivity(marketIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });

        setContentView(view);

        setCanceledOnTouchOutside(false);

        try
        {
            // If the window is null, the exception is printed and the dialog keeps its default
            // background. Construction still completes.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
