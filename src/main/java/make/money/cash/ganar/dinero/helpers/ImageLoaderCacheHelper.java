package make.money.cash.ganar.dinero.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * In-memory bitmap cache for Volley's image loader, using an eighth of the heap, counted in KiB.
 */
public class ImageLoaderCacheHelper extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
{
    private static RequestQueue requestQueue;

    /**
     * The one request queue the image loaders share, so its dispatcher threads start only once.
     */
    public static RequestQueue getRequestQueue(Context context)
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoaderCacheHelper()
    {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value)
    {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        put(url, bitmap);
    }
}
