/*
 * Supplies this map's resolutions, images, menu labels, default resolution and ad ids to the base
 * screen.
 */
package dsg.app.chinamap;

/**
 * Displays a big map image.
 */
public class MapWorldActivity extends MapWorldActivityBase {
	@Override
	protected void setSpecials() {
		strResolution = new String[] { "8000", "5000", "3500", "1500" };
		// Index-aligned with idMenus; LoadImage appends ".jpg" to each name and opens it from
		// assets.
		strMenus = new String[] { "2014062122004568overview",
				"201401240905245attraction" };
		idMenus = new int[] { R.string.nature, R.string.attraction };
		intResolution = 8000;

	}

	@Override
	protected void setAds() {
		setIdsAdsActivity(R.id.LinearLayoutadSmaatoView,
				R.id.bannerViewSmaato, R.string.smaatoId);
		refreshAds();
	}
}
