package com.library.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.library.managers.TaskManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * ImageView that loads its image from a url off the main thread and fades it in
 */
public class CrossFadeImageView extends ImageView {

	/**
	 * Fade-in length in ms; each new bitmap starts fully transparent and reaches full opacity over
	 * this time.
	 */
	private static final String TAG = "CrossFadeImageView";
	private static final int FADE_DURATION = 300;

	public CrossFadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindImage(String url) {
		loadImage(this, url);
	}

	/***
	 * Loads the url's bitmap into the ImageView. The view is tagged with the url,
	 * so a recycled view shows only the image last asked for.
	 */
	public static void loadImage(final ImageView imageView, final String url) {
		// Tagged before the empty check, so clearing a view also keeps a download still running
		// for its earlier url from being shown.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageDrawable(null);
			return;
		}
		TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {

			private Bitmap mBitmap;

			public void doBackGroundTask() {
				mBitmap = downloadBitmap(url);
			}

			public void onBackGroundTaskCompleted() {
				// Skips the bitmap when the download failed or the view was bound to another url
				// meanwhile.
				if (mBitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(mBitmap);
					imageView.setAlpha(0f);
					imageView.animate().alpha(1f).setDuration(FADE_DURATION);
				}
			}
		});
	}

	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Same limits as HttpManager: 15 s to connect, 30 s between reads.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " : " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
