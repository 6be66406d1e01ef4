/*
 * Cycles the view's background through a set of drawable resources on a timer. setTypes stores the
 * ids and, through an AsyncTask whose background step only returns its argument, calls
 * processTypes on the UI thread. processTypes decodes one image, scales it, applies the current
 * alpha, sets it as the background and re-arms RefreshHandlerText, whose message calls
 * processTypes again after MILLIS_PER_TICK. Because sleep removes any pending message first, at
 * most one refresh is queued at a time.
 */
package atextview.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.util.Random;

/**
 * The back of textviewanim.
 *
 */
public class TextViewBackAnim extends TextViewAnim {

	/**
	 * Shared by every instance; with no unit size set, images are scaled to a square of width / 4
	 * per side, e.g. width 800 gives 200x200.
	 */
	public static int width = 0;

	private int[] types = null;
	private int uWidth = 0;
	private int uHeight = 0;
	Random rand = new Random();

	// sleep
	private int MILLIS_PER_TICK = 2000;	//2 seconds

	private RefreshHandlerText mRefreshHandler = new RefreshHandlerText();

	public int index = 0;

	public TextViewBackAnim(Context context) {
		super(context);
		construct();
	}

	public TextViewBackAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct();
	}

	/**
	 * A nonzero width switches processTypes from sequential to random picking at exactly this
	 * size, and redraws at once.
	 */
	public void SetUnitWidthAndHeight(int w, int h) {
		uWidth = w;
		uHeight = h;
		processTypes();
	}

	@Override
	public boolean onSetAlpha(int alpha) {
		this.alpha = alpha;
		this.setTextColor(this.getTextColors().withAlpha(alpha));
		this.setHintTextColor(this.getHintTextColors().withAlpha(alpha));
		this.setLinkTextColor(this.getLinkTextColors().withAlpha(alpha));
		// Re-applies the new alpha to the current background.
		if (getBackground() != null)
			getBackground().mutate().setAlpha(alpha);
		return true;
	}

	public void setTypes(int[] processTypes) {
		types = processTypes;
		// Runs processTypes on the UI thread after a no-op background step.
		new LongOperation().execute("");
	}

	/**
	 * Arms the first tick; while types is null processTypes does nothing and does not re-arm, so
	 * the cycle waits for setTypes or SetTick.
	 */
	private void construct() {
		mRefreshHandler.sleep(MILLIS_PER_TICK);
	}
	
	/**
	 * A tick of 100 ms or less cancels the pending refresh and posts none, because sleep ignores
	 * such delays.
	 */
	public void SetTick(int tick)
	{
		MILLIS_PER_TICK = tick;
		mRefreshHandler.sleep(MILLIS_PER_TICK);
	}

	private void processTypes() {
		if (types != null) {
			if (uWidth == 0) {
				// The index advances on each tick and wraps by modulo, so three ids show 0, 1, 2,
				// 0, and so on.
				int id = types[index++ % types.length];
				Bitmap b = BitmapFactory.decodeResource(getResources(), id);
				b = Bitmap.createScaledBitmap(b, width / 4, width / 4, true);
				BitmapDrawable bd = new BitmapDrawable(getResources(), b);
				bd.setAlpha(alpha);
				setBackgroundDrawable(bd);
			} else {
				// Random picking may show the same image on consecutive ticks.
				int id = types[rand.nextInt(types.length)];
				Bitmap b = BitmapFactory.decodeResource(getResources(), id);
				b = Bitmap.createScaledBitmap(b, uWidth, uHeight, true);
				BitmapDrawable bd = new BitmapDrawable(getResources(), b);
				bd.setAlpha(alpha);
				setBackgroundDrawable(bd);
			}

			// With one id the image is set once; only two or more ids schedule the next tick.
			if (types.length > 1) {
				mRefreshHandler.sleep(MILLIS_PER_TICK);
			}
		}
	}

	class RefreshHandlerText extends Handler {

		@Override
		public void handleMessage(Message msg) {
			processTypes();
		}

		public void sleep(long delayMillis) {
			// Clearing message 0 first keeps a single refresh queued when sleep is called from
			// several places.
			this.removeMessages(0);
			if(delayMillis > 100)
			{
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		}
	};

	/*
	 * This class lets you do threading stuff with the UI.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String response = "test";
			if (params == null || params.length == 0) {
			} else {
				if (params.length != 0)
					response = params[0];
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			processTypes();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
