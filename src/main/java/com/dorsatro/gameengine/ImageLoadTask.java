/*
 * Fetches one image with AsyncTask. doInBackground opens and decodes the URL on a worker thread,
 * and onPostExecute delivers the result on the UI thread.
 */
package com.dorsatro.gameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a bitmap from a URL off the UI thread and hands it to the callback on the UI thread. A
 * failed load is logged and the callback is not called.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap>
{
    interface Callback
    {
        void onImageLoaded(Bitmap bitmap);
    }

    final Callback callback;

    ImageLoadTask(Callback iCallback)
    {
        this.callback = iCallback;
    }

    @Override
    protected Bitmap doInBackground(String... urls)
    {
        // Only urls[0] is read, so extra URLs are ignored. try-with-resources closes the stream on
        // both the success and the failure path.
        try (InputStream in = new URL(urls[0]).openStream())
        {
            // decodeStream can also return null for data it cannot decode, and onPostExecute then
            // drops that like a failure.
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            Log.d("AdsAdGeneration", "image load failed [" + urls[0] + "] " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // null covers both an IOException and undecodable data, so the callback only ever receives
        // a real bitmap.
        if (bitmap != null)
        {
            this.callback.onImageLoaded(bitmap);
        }
    }
}
