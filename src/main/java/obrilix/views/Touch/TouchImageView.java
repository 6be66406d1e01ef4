/*
 * Shows a bitmap read from assets and lets the user drag it with one finger and pinch-zoom with
 * two, all through the image matrix. loadBitmap stores the path and resolution; an AsyncTask
 * passes the path through, then on the UI thread recycles the old bitmap, reads the new one with
 * BitmapResizer and sets it. onTouchEvent moves among NONE, DRAG and ZOOM, and each move rebuilds
 * matrix from savedMatrix captured at the gesture's start. bm and filepath are static, so a load
 * in any instance replaces the bitmap held for all of them.
 */
package obrilix.views.Touch;

import obrilix.log.Log;
import obrilix.views.BitmapResizer;
import obrilix.views.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * An ImageView whose bitmap can be dragged and pinch-zoomed.
 *
 */
public class TouchImageView extends ImageView {
	
	static Bitmap bm = null;
	static String filepath = "";
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	int premode = mode;
	float dx;
	float dy;
	final String TAG = "TouchExampleView";
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	private static final int INVALID_POINTER_ID = -1;
	Context mContext;
	
	int intResolution;
    
	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    mContext = context;
	    // Starts the image offset by one pixel on each axis.
	    matrix.setTranslate(1f, 1f);
        this.setImageMatrix(matrix);
        this.setScaleType(ScaleType.MATRIX);
    }
	 
	public TouchImageView(Context context) {
	    this(context, null, 0);
	    this.setScaleType(ScaleType.MATRIX);
	}
	 
	public TouchImageView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	    this.setScaleType(ScaleType.MATRIX);
	}
	/**
	 * Scales about the origin by 10% per call, with none of the 0.1 to 10 clamping used by pinch
	 * zoom.
	 */
	public void zoomIn()
	{
		matrix.postScale(1.1f, 1.1f);
		this.setImageMatrix(matrix);
	}
	
	public void zoomOut()
	{
		matrix.postScale(0.9f, 0.9f);
		this.setImageMatrix(matrix);
	}
	
	/**
	 * Zero reads the asset at its default size; otherwise intResolution and intResolution - 1 go
	 * to BitmapResizer.
	 */
	public void loadBitmap(String str, int intResolution) {
		this.intResolution = intResolution;
		filepath = str;
        new LongOperation().execute(filepath);
	}
	
	/*
	 * This class lets you do threading stuff with the UI.
	 */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
        	String response = "test";
			if (params == null || params.length == 0) {
				Log.v("result", "We got nothing");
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
            // Decoding runs here on the UI thread; doInBackground only returns the path.
            loadImage(result);
            
            // after loading, set it
            setImageBitmap(bm);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
        
        private void loadImage(String str)
        {
        	// If the read then throws, bm stays null, so setImageBitmap(null) clears the view and
        	// a toast is shown.
        	if (bm != null) {
				bm.recycle();
				bm = null;
			}
            try {
            	if (intResolution != 0)
            		bm = BitmapResizer.readAssetsBitmap(mContext, str, intResolution, intResolution - 1);
            	else
            		bm = BitmapResizer.readAssetsBitmap(mContext, str);
    		} catch (Exception e) {
    			e.printStackTrace();
    			Toast.makeText(mContext, R.string.resolution_tip, Toast.LENGTH_LONG).show();
    		}
        }
    }
	 
	@Override
	public boolean onTouchEvent(MotionEvent rev) {
		final WrapMotionEvent event = WrapMotionEvent.wrap(rev);
		
		// Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN or
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			premode = mode;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; a remaining finger's moves do nothing until a
			// new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Restoring the start matrix makes dx and dy totals from the touch-down point
				// rather than per-event steps.
				matrix.set(savedMatrix);
				dx = (event.getX() - start.x); // 得到x轴的移动距离
				dy = (event.getY() - start.y); // 得到y轴的移动距离
				
				float[] matrixv = new float[9];
				matrix.getValues(matrixv);
				// Indices 2, 5 and 0 hold x translation, y translation and x scale. Each check
				// reverses movement that would push the image further out, e.g. view width 1000,
				// xt 950 > 900 and dx 20 becomes -20.
				float xt = matrixv[2];
				float yt = matrixv[5];
				float scaleX = matrixv[0];
				// 拖出边界，不再继续移动
			    if(bm != null && bm.getWidth()*scaleX+xt<this.getWidth()*0.1f && dx < 0) {dx = -dx;}
				if(xt > this.getWidth()*0.9f && dx > 0) {  dx = -dx;     }
				if(yt > this.getHeight()*0.8f && dy > 0) {dy = -dy;}
				if(bm != null && bm.getHeight()*scaleX+yt<this.getHeight()*0.1f && dy < 0) {dy = -dy;}

				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				// Fingers 10 pixels apart or closer are ignored, keeping the ratio away from tiny
				// distances.
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio is relative to the spacing at zoom start and is applied to
					// savedMatrix.
					float scale1= newDist / oldDist;
					Log.v("scale1", "scale1="+ scale1);
					// 边界检测
				     float[] matrixv = new float[9];
				     matrix.getValues(matrixv);
					 float tscaleX = matrixv[0];
					if (tscaleX > 10 ) {
						matrix.postScale(10/tscaleX, 10/tscaleX, mid.x, mid.y);
					} 
				   //  不允许再缩小
					else if(tscaleX < 0.1f)
					{
						matrix.postScale(0.1f/tscaleX, 0.1f/tscaleX, mid.x, mid.y);
					}
 
					else {
						
						// Keeps the resulting scale within 0.1 to 10: tscaleX 2 with scale1 8
						// gives min(5, 8) = 5, final scale 10.
						scale1 = Math.max(0.1f / tscaleX, Math.min(10 / tscaleX, scale1));
						matrix.postScale(scale1, scale1, mid.x, mid.y);// 縮放
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Requiring more than 10 pixels keeps oldDist, the later divisor, well above zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}	
			break;	
		}
		// Applied after every event, including ones that leave the matrix unchanged.
		this.setImageMatrix(matrix); // 刷新圖片

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	 }

	/**
	 * Needs two pointers; called only on ACTION_POINTER_DOWN or in ZOOM mode.
	 */
	private float spacing(final WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * This midpoint is the pivot for every pinch scale until the next ACTION_POINTER_DOWN.
	 */
	private void midPoint(PointF point, final WrapMotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	}
}
