/*
 * Abstract map screen that shows one asset image at a time in an ImageSurfaceView, with overlaid
 * buttons for navigation, fullscreen, category list, resolution and exit. onCreate first calls
 * setSpecials so the subclass can fill the image, label and resolution arrays. It then restores
 * the fullscreen flag, resolution and image index from SharedPreferences, sizes the buttons and
 * wires them to one touch handler. Each image change, whether from the left or right button, the
 * options menu or the resolution context menu, goes through loadAndShow. loadAndShow rebuilds the
 * view, shows the label in a toast and saves the index.
 */
package dsg.app.chinamap;

import obrilix.views.BitmapResizer;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import wellario.pack.AdsActivity;

import dsg.app.android.map.ImageSurfaceView;

import java.io.IOException;

/**
 * Displays a big map image with navigation buttons.
 */
public abstract class MapWorldActivityBase extends AdsActivity {

	/**
	 * Static and set in onCreate; height has ADS_HEIGHT (50) pixels taken off for the banner.
	 */
	public static int height, width;

	/**
	 * Static, so it outlives one activity instance; LoadImage releases the previous view before
	 * making a new one.
	 */
	static ImageSurfaceView view = null;

	private boolean bUseFullscreen = true;
	public final String PREFS_NAME = "MapWorldActivity";

	final String KEY_SCREEN = "KEY_SCREEN";
	public final String KEY_SCALE = "KEY_SCALE";
	public final String KEY_IDX = "KEY_IDX";
	public final String KEY_RESOLUTION = "KEY_RESOLUTION";

	TextView zoomin, zoomout, fullscreen, left, right, exit, list, resolution;
	RelativeLayout layoutContainer;

	protected abstract void setSpecials();

	protected abstract void setAds();

	protected String[] strResolution;

	protected String[] strMenus;

	protected int[] idMenus;

	/**
	 * Indexes both strMenus and idMenus, so it must stay below both lengths; left and right wrap
	 * it.
	 */
	protected int idxPic;
	protected int intResolution;
	static MapWorldActivityBase ctx;

	Matrix imageMatrix;

	@Override
	public void onResume() {

		super.onResume();
		LoadImage();
		mButtonsControllers.checkStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		mButtonsControllers.checkStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the preferences are read, because the subclass's intResolution is the
		// default passed to getInt.
		setSpecials();
		ctx = this;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		width = getWindowManager().getDefaultDisplay().getWidth(); // deprecated
		height = getWindowManager().getDefaultDisplay().getHeight() - ADS_HEIGHT; // deprecated

		setContentView(R.layout.main);
		setAds();

		bUseFullscreen = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
				.getBoolean(KEY_SCREEN, bUseFullscreen);
		intResolution = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(
				KEY_RESOLUTION, intResolution);

		idxPic = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(KEY_IDX,
				0);

		layoutContainer = (RelativeLayout) findViewById(R.id.layoutContainer);

		zoomin = (TextView) findViewById(R.id.zoomin);
		zoomout = (TextView) findViewById(R.id.zoomout);
		fullscreen = (TextView) findViewById(R.id.fullscreen);
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);

		list = (TextView) findViewById(R.id.list);
		exit = (TextView) findViewById(R.id.exit);
		resolution = (TextView) findViewById(R.id.resolution);

		registerForContextMenu(resolution);
		TextView[] tvs = new TextView[] { zoomin, zoomout, fullscreen, left,
				right, resolution, list, exit };
		int n = tvs.length;
		int shortScreen = width > height ? height : width;
		// scale the button backgrounds to the shorter screen side
		for (int i = 0; i < n; i++) {

			BitmapDrawable bd = (BitmapDrawable) tvs[i].getBackground();

			// Each button becomes a square of shortScreen / 5 pixels (eight buttons minus three).
			// A 720 px short side gives 144 px.
			bd = BitmapResizer.resize(bd, shortScreen / (n - 3),
					shortScreen / (n - 3));
			tvs[i].setBackgroundDrawable(bd);
		}

		// These four views fade; they, list and resolution get the touch handler.
		View[] views = { fullscreen, left, exit, right };
		for (int i = 0; i < views.length; i++)
			views[i].setOnTouchListener(onTouchListener);
		list.setOnTouchListener(onTouchListener);
		resolution.setOnTouchListener(onTouchListener);
		// Only these four fade; list and resolution keep a fixed alpha.
		mButtonsControllers = new ButtonsControllers(views);

		updateFullscreenStatus(bUseFullscreen);
	}

	private ButtonsControllers mButtonsControllers;

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts, so one tap triggers one action. Returning true consumes every
			// event, including the up and move events.
			if (event.getAction() == MotionEvent.ACTION_UP) {

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v == fullscreen) {
					bUseFullscreen = !bUseFullscreen;
					updateFullscreenStatus(bUseFullscreen);
					getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
							.putBoolean(KEY_SCREEN, bUseFullscreen).commit();
				} else if (v == left) {
					idxPic--;
					// Wraps backward: with two images, index 0 goes to -1 and then to 1.
					if (idxPic < 0)
						idxPic = idMenus.length - 1;
					loadAndShow();
				} else if (v == right) {
					idxPic++;
					// Wraps forward: with two images, index 1 goes to 2 and then to 0.
					idxPic = idxPic % idMenus.length;
					loadAndShow();

				} else if (v == exit) {
					quit();
				} else if (v == list) {
					listCategory();
				} else if (v == resolution) {
					openContextMenu(v);
				}
			}
			return true;
		}

	};

	/**
	 * Called on every resume as well as on every image or resolution change.
	 */
	public void LoadImage() {

		if (view != null) {
			view.Release();
			layoutContainer.removeView(view);
			view = null;
		}
		view = new ImageSurfaceView(this);
		// The resolution is set before the stream, so it is already in place when the image is
		// read.
		view.setResolution(intResolution);

		// Index 0 adds the view under the button overlays already in the container.
		layoutContainer.addView(view, 0);

		try {
			view.setInputStream(getAssets().open(strMenus[idxPic] + ".jpg"));
		} catch (IOException e1) {
			// If the asset cannot be opened, the view is still added and centred, but it has no
			// stream.
			e1.printStackTrace();
		}

		view.setViewportCenter();

	}

	/**
	 * Menu item ids are indexes into strResolution, which onContextItemSelected depends on. If the
	 * current resolution matches no entry, no item is checked and no header title is set.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int i;
		int index = -1;
		for (i = 0; i < strResolution.length; i++) {
			MenuItem mi = menu.add(0, i, 0, strResolution[i]);

			mi.setCheckable(true);
		}
		for (int x = 0; x < strResolution.length; x++) {
			if (index == -1) {
				// Each entry must parse as an int; otherwise parseInt throws
				// NumberFormatException.
				int resolution = Integer.parseInt(strResolution[x]);
				if (intResolution == resolution)
					index = x;
			}
		}
		if (index != -1) {
			MenuItem mii = menu.getItem(index);
			mii.setChecked(true);
			menu.setHeaderTitle(getString(R.string.resolution)
					+ strResolution[index]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.setChecked(true);
		int i = item.getItemId();
		// The item id is the strResolution index given in onCreateContextMenu.
		intResolution = Integer.parseInt(strResolution[i]);
		setResolution();
		return true;
	}

	private void setResolution() {
		loadAndShow();
		// The image is reloaded before the value is saved, so a failure during loading leaves the
		// old stored resolution.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
				.putInt(KEY_RESOLUTION, intResolution).commit();
	}

	/**
	 * Returns the instance created most recently, because onCreate overwrites the static ctx.
	 */
	public static MapWorldActivityBase getContext() {
		return ctx;
	}

	private void listCategory() {
		openOptionsMenu();
	}

	public void loadAndShow() {
		LoadImage();
		Toast.makeText(this, getString(idMenus[idxPic]), Toast.LENGTH_SHORT)
				.show();
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
				.putInt(KEY_IDX, idxPic).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Id 0 is taken by the e-mail entry, so category i gets id i + 1, and
		// onOptionsItemSelected subtracts the 1 again.
		menu.add(0, 0, Menu.NONE, getString(R.string.tell)).setIcon(
				R.drawable.ic_email);
		// item ids are shifted by one; id 0 is the e-mail entry
		if (idMenus != null)
			for (int i = 0; i < idMenus.length; i++) {
				menu.add(0, i + 1, Menu.NONE, getString(idMenus[i]));
			}
		else
			return true;

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			sendEmail();
		} else {
			idxPic = item.getItemId() - 1;
			loadAndShow();
		}

		return true;
	}
}
