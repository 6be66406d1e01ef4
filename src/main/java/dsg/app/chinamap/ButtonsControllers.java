/*
 * Fades the backgrounds of a fixed set of views in and out by stepping one shared alpha value on a
 * Handler loop that runs every 200 ms. checkStart and checkStop use isRunning so that repeated
 * calls neither post a second runnable nor try to remove a missing one. Each view's background
 * must be a BitmapDrawable.
 */
package dsg.app.chinamap;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

public class ButtonsControllers {

	private final int DURATION = 200;
	private int mCurrentAlpha = 0;
	private boolean isRunning = false;
	private int mStepAlpha = 0;
	private Handler mHandler = new Handler();
	View[] mViews = null;

	public ButtonsControllers(View[] views) {
		mViews = views;
	}

	public void checkStop() {
		if (isRunning) {
			isRunning = false;
			mHandler.removeCallbacks(mRunnable);
		}
	}

	public void checkStart() {
		if (!isRunning) {
			isRunning = true;
			mStepAlpha = 0;
			// Every restart begins from fully opaque, so the first tick turns the step to -1.
			mCurrentAlpha = 255;
			mHandler.postDelayed(mRunnable, DURATION);
		}
	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			int n = mViews.length;
			for (int i = 0; i < n; i++) {
				View v = mViews[i];
				BitmapDrawable bd = ((BitmapDrawable) v.getBackground());

				// The counter is shared and moves once per view. With four views, one tick from
				// 255 gives them 254, 253, 252 and 251. At 0 it turns upward again.
				if (mCurrentAlpha >= 255) {
					mStepAlpha = -1;
				} else if (mCurrentAlpha <= 0) {
					mStepAlpha = 1;
				}
				mCurrentAlpha = mCurrentAlpha + mStepAlpha;
				bd.setAlpha(mCurrentAlpha);
				v.setBackgroundDrawable(bd);

			}
			mHandler.postDelayed(this, DURATION);
		}
	};
}
