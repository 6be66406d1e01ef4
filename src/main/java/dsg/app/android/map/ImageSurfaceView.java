/*
 * Pans a SurfaceView across a large picture, decoding only the part under the viewport each time
 * it draws. setInputStream picks a power-of-two sample size that brings the picture's long side
 * within the resolution limit, and pictureWidth, pictureHeight and the viewport are all in those
 * reduced pixels. Every move goes through moveViewport, which clamps the corner and redraws.
 * Drawing happens only between surfaceCreated and surfaceDestroyed, and only while a decoder is
 * held. setResolution must come before setInputStream, because the sample size is fixed when the
 * stream is read.
 */
package dsg.app.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the part of a big picture that the view holds, decoded region by region, and pans it
 * under one finger. Viewport and picture sizes are in shown pixels.
 */
public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private BitmapRegionDecoder decoder = null;
	/** Longest side the picture is shown at; 0 shows it at its own size. */
	private int resolution = 0;
	/** The power of two that the picture is scaled down by. */
	private int sampleSize = 1;
	private int pictureWidth, pictureHeight;
	private final Rect viewport = new Rect();
	private boolean surfaceReady = false;
	private float touchX, touchY;
	private int touchLeft, touchTop;

	public ImageSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setInputStream(InputStream inputStream) throws IOException {
		decoder = BitmapRegionDecoder.newInstance(inputStream, false);
		int longSide = Math.max(decoder.getWidth(), decoder.getHeight());
		sampleSize = 1;
		// A resolution of 0 skips the loop, so sampleSize stays 1. For a 2400 x 1600 picture with
		// resolution 1500, 2400 is above 1500, so sampleSize becomes 2; 1200 is not, so the loop
		// stops.
		while (resolution > 0 && longSide / sampleSize > resolution)
			sampleSize *= 2;
		// Integer division drops any remainder, so multiplying back by sampleSize when drawing
		// never reaches past the decoder's own bounds.
		pictureWidth = decoder.getWidth() / sampleSize;
		pictureHeight = decoder.getHeight() / sampleSize;
	}

	public void setViewportCenter() {
		// The view's current size is used; before layout getWidth and getHeight are 0, and the
		// viewport is empty until onSizeChanged resizes it.
		viewport.set(0, 0, getWidth(), getHeight());
		// For a 2400 x 1600 picture in a 480 x 800 view, the corner goes to (960, 400).
		moveViewport((pictureWidth - viewport.width()) / 2,
				(pictureHeight - viewport.height()) / 2);
	}

	public Rect getViewport() {
		// Returns a copy, so callers can't move the viewport past the clamp and redraw in
		// moveViewport.
		return new Rect(viewport);
	}

	public int getPictureWidth() {
		return pictureWidth;
	}

	public int getPictureHeight() {
		return pictureHeight;
	}

	/** Stops drawing and frees the decoder. */
	public void Release() {
		surfaceReady = false;
		// With the callback removed, later surface events no longer set surfaceReady, so the view
		// doesn't draw again.
		getHolder().removeCallback(this);
		if (decoder != null) {
			decoder.recycle();
			decoder = null;
		}
	}

	/** Moves the viewport's corner there, kept within the picture, and draws. */
	private void moveViewport(int left, int top) {
		// When the viewport is wider than the picture, the upper bound goes negative and the outer
		// max still gives 0. For example, a 1500-wide viewport over 1200 pixels has its corner at
		// 0 and overhangs on the right.
		left = Math.max(0, Math.min(left, pictureWidth - viewport.width()));
		top = Math.max(0, Math.min(top, pictureHeight - viewport.height()));
		viewport.offsetTo(left, top);
		drawViewport();
	}

	private void drawViewport() {
		// Before the surface exists, a move only updates the rectangle; surfaceCreated or
		// surfaceChanged draws it later.
		if (!surfaceReady || decoder == null)
			return;
		SurfaceHolder holder = getHolder();
		// lockCanvas can return null when the surface isn't valid, so the frame is skipped.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		try {
			// Black fills any part of the viewport that lies outside the picture.
			canvas.drawColor(Color.BLACK);
			Rect shown = new Rect(viewport);
			// Clips the viewport to the picture. When they don't overlap, for instance with an
			// empty picture, only black is drawn.
			if (shown.intersect(0, 0, pictureWidth, pictureHeight)) {
				// Converts back to the decoder's full-size pixels. Shown (960, 400)-(1440, 1200)
				// at sampleSize 2 becomes region (1920, 800)-(2880, 2400), which inSampleSize
				// decodes back down to about the shown size.
				Rect region = new Rect(shown.left * sampleSize, shown.top * sampleSize,
						shown.right * sampleSize, shown.bottom * sampleSize);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				Bitmap part = decoder.decodeRegion(region, options);
				// Moves the rectangle into view coordinates, whose origin is the viewport's
				// top-left corner.
				shown.offset(-viewport.left, -viewport.top);
				// A null source rectangle stretches the whole decoded bitmap into the target,
				// absorbing any rounding in its decoded size.
				canvas.drawBitmap(part, null, shown, null);
				// Each frame decodes a fresh bitmap, so it is recycled as soon as it has been
				// drawn.
				part.recycle();
			}
		} finally {
			// Posting in finally keeps the surface from staying locked if decoding throws.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the viewport's centre where it was.
		int centerX = viewport.centerX(), centerY = viewport.centerY();
		// Example: a viewport centred at (1200, 800) that becomes 480 x 800 gets its corner at
		// (960, 400). On the first layout the empty viewport's centre is (0, 0), so the clamp puts
		// the corner at the top-left.
		viewport.set(0, 0, w, h);
		moveViewport(centerX - w / 2, centerY - h / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The finger and the viewport corner are recorded at the down event, so every move is
			// measured from the start. Nothing accumulates, and dragging back after hitting an
			// edge responds at once.
			touchX = event.getX();
			touchY = event.getY();
			touchLeft = viewport.left;
			touchTop = viewport.top;
			return true;
		// A finger going from (100, 100) to (150, 70) moves the corner by (-50, +30) from where it
		// was at the down event, before clamping.
		case MotionEvent.ACTION_MOVE:
			// The picture follows the finger, so the viewport moves against it.
			moveViewport(touchLeft - (int) (event.getX() - touchX),
					touchTop - (int) (event.getY() - touchY));
			return true;
		}
		// Up, cancel and every other action go to the default handling.
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag is set first, so drawViewport doesn't return early.
		surfaceReady = true;
		drawViewport();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Redraws after a size or format change of the surface.
		drawViewport();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// From now on a move only updates the rectangle, until a new surface is created.
		surfaceReady = false;
	}
}
