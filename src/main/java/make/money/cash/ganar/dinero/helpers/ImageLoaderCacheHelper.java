package make.money.cash.ganar.dinero.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * In-memory bitmap cache for Volley's image loader, using an eighth of the heap, counted in KiB.
 */
public class ImageLoaderCacheHelper extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
{
    private static ImageLoader imageLoader;

    /**
     * The one image loader the screens share: one request queue, so its dispatcher threads start
     * only once, over one bitmap cache.
     */
    public static ImageLoader getImageLoader(Context context)
    {
        if (imageLoader == null)
        {
            imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoaderCacheHelper());
        }
        return imageLoader;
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
