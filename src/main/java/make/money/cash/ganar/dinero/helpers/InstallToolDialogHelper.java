/*
 * Builds a non-cancelable dialog whose title, message, button text, image and button action all
 * come from SashidoHelper getters. Each text falls back to the layout's own content when its value
 * is null or empty. All values are read once in the constructor, so the dialog reflects
 * SashidoHelper's state at creation time. The main button either opens a URL or shares text,
 * depending on the version value, while the close button only dismisses. The window background is
 * made transparent so only the inflated layout's own shape is drawn.
 */
package make.money.cash.ganar.dinero.helpers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import make.money.cash.ganar.dinero.R;

public class InstallToolDialogHelper extends Dialog
{
    public InstallToolDialogHelper(final Context context)
    {
        super(context);

        // Inflated with no parent because setContentView later places the view in the dialog's
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_install_tool, null);

        TextView title;
        TextView message;
        Button button;
        final NetworkImageView image;

        title = (TextView) view.findViewById(R.id.install_tool_title);
        message = (TextView) view.findViewById(R.id.install_tool_message);
        button = (Button) view.findViewById(R.id.install_tool_share);
        image = (NetworkImageView) view.findViewById(R.id.install_tool_image);

        String installToolTitle = SashidoHelper.getInstallToolTitle();
        String installToolMessage = SashidoHelper.getInstallToolMessage();
        String installToolButton = SashidoHelper.getInstallToolButton();
        String installToolImage = SashidoHelper.getInstallToolImageUrl();
        final String installToolShare = SashidoHelper.getInstallToolShareMessage();
        // Kept as Integer, so a missing version can be null. The later equals check handles null
        // without unboxing.
        final Integer installToolVersion = SashidoHelper.getInstallToolVersion();
        final String installToolUrl = SashidoHelper.getInstallToolV2Url();

        if (installToolTitle != null && !installToolTitle.equals(""))
        {
            title.setText(installToolTitle);
        }

        if (installToolMessage != null && !installToolMessage.equals(""))
        {
            message.setText(installToolMessage);
        }

        if (installToolButton != null && !installToolButton.equals(""))
        {
            button.setText(installToolButton);
        }

        // If getting the loader throws OutOfMemoryError, the whole image block is skipped and the
        // image view keeps the visibility given by the layout.
        try
        {
            final ImageLoader imageLoader = ImageLoaderCacheHelper.getImageLoader(context);

            // This default is shown while a URL loads, and whenever no URL is given.
            image.setDefaultImageResId(R.drawable.divorce_mediator);

            if (installToolImage != null && !installToolImage.equals(""))
            {
                image.setImageUrl(installToolImage, imageLoader);
                // The view becomes visible one second later, whether or not the image has finished
                // loading.
                image.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        image.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
            else
            {
                // A null URL makes NetworkImageView show its default image, set just above.
                image.setImageUrl(null, imageLoader);
                image.setVisibility(View.VISIBLE);
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The browser path runs only when the version is exactly 2 and the URL is
                    // non-empty. Any other case goes to share, including a null version or version
                    // 1 with a URL set.
                    if (Integer.valueOf(2).equals(installToolVersion) && installToolUrl != null && !installToolUrl.equals(""))
                    {
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(installToolUrl));

                        context.startActivity(browser);
                        dismiss();
                    }
                    else
                    {
                        String share;
                        // A null or empty server share text falls back to the bundled
                        // install_tool_share_text string.
                        if (installToolShare == null || installToolShare.equals(""))
                        {
                            share = context.getString(R.string.install_tool_share_text);
                        }
                        else
                        {
                            share = installToolShare;
                        }

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                        dismiss();
                    }
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }

            }
        });

        view.findViewById(R.id.install_tool_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Together with setCanceledOnTouchOutside(false), this disables both the back button and
        // outside taps. The two buttons are the only ways to close the dialog.
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
