/*
 * Decodes one page file on a background thread, downscaled to the screen size held in
 * FragSaveStateBrower and colour-inverted when night reading is on, and shares results through
 * that class's memory cache. A caller uses cancelPotentialWork to skip or cancel the view's
 * current task, and the view's AsyncDrawable points back to a task so that only the task it still
 * points to may set the bitmap.
 */
package mnf.thecoderx.epic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

// Decodes a page off the UI thread, sized for the screen and inverted for night reading
class BitmapWorkerTask extends AsyncTask<File, Void, Bitmap> {
    private final WeakReference<PhotoView> imageViewReference;
    /**
     * Set when background work starts; cancelPotentialWork compares it to spot a repeat request
     * for the same file.
     */
    private File data;

    BitmapWorkerTask(PhotoView imageView) {
        imageViewReference = new WeakReference<PhotoView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(File... params) {
        data = params[0];
        // Day and night versions of one page get separate keys, since the night one is inverted.
        String key = data.getPath() + (FragSaveStateBrower.nightread ? "_night" : "_day");
        Bitmap bitmap = FragSaveStateBrower.getBitmapFromMemCache(key);
        if (bitmap == null) {
            bitmap = decodeSampledBitmap(data.getPath(), FragSaveStateBrower.width, FragSaveStateBrower.height);
            if (bitmap == null) return null;
            if (FragSaveStateBrower.nightread) bitmap = invert(bitmap);
            FragSaveStateBrower.addBitmapToMemoryCache(key, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        PhotoView imageView = imageViewReference.get();
        if (isCancelled() || bitmap == null || imageView == null) return;
        // A reused view may have been given a newer task; this check stops an older result from
        // overwriting it.
        if (getBitmapWorkerTask(imageView) == this) imageView.setImageBitmap(bitmap);
    }

    // False when the view is already decoding this file; otherwise cancels its older task
    static boolean cancelPotentialWork(File data, PhotoView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            if (data.equals(bitmapWorkerTask.data)) return false;
            bitmapWorkerTask.cancel(true);
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(PhotoView imageView) {
        Drawable drawable = imageView.getDrawable();
        return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getBitmapWorkerTask() : null;
    }

    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still meets both targets; a 4000x6000 file
        // with a 1000x1500 target stops at 4 and decodes to 1000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap invert(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] ^= 0x00FFFFFF;
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
