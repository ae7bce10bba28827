/*
 * Non-cancelable privacy-policy dialog. Its message text has tappable links, a view-more control
 * opens the policy URL taken from string resources, and an agree button runs the caller's listener
 * and then dismisses. Agree is the only control here that closes the dialog, because back presses
 * and outside taps are both disabled.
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
import android.widget.Button;
import android.widget.TextView;

import make.money.cash.ganar.dinero.R;

public class PrivacyPolicyDialogHelper extends Dialog
{
    public PrivacyPolicyDialogHelper(final Context context, final View.OnClickListener listener)
    {
        super(context);

        setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);

        TextView textView = (TextView) view.findViewById(R.id.privacy_policy_message);
        // LinkMovementMethod makes link spans in the message respond to taps instead of rendering
        // as plain text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.privacy_policy_view_more).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(context.getString(R.string.privacy_policy_url)));
                    // Viewing more leaves the dialog open. If no browser can handle the URL, the
                    // error is only printed.
                    context.startActivity(browser);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Button agree = (Button) view.findViewById(R.id.privacy_policy_agree);
        agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The caller's listener receives the agree button as v and runs before the dialog
                // is dismissed.
                listener.onClick(v);
                dismiss();
            }
        });

        setContentView(view);

        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
