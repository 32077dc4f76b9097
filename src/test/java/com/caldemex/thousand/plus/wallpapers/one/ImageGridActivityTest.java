package com.caldemex.thousand.plus.wallpapers.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so files written by
	 * one test never leak into another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The URL arrays are static and shared by every test, so the originals are kept here to be put
	 * back in restore.
	 */
	private String[] savedUrls;
	private String[] savedUrlsB;
	private byte[] png;

	@Before
	public void pointLinksAtLocalFiles() throws Exception {
		savedUrls = AbsListViewBaseActivity.imageUrls;
		savedUrlsB = AbsListViewBaseActivity.imageUrls_b;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black 40 by 30 image; later tests recognise a successful load by its width of 40.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		// Same length as the real list, so count assertions can compare against imageUrls.length.
		String[] urls = new String[savedUrls.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "file://" + file(i).getPath();
		}
		// Small and big links point at the same files, so a file written for a thumbnail also
		// serves its pager page.
		AbsListViewBaseActivity.imageUrls = urls;
		AbsListViewBaseActivity.imageUrls_b = urls;
	}

	@After
	public void restore() {
		AbsListViewBaseActivity.imageUrls = savedUrls;
		AbsListViewBaseActivity.imageUrls_b = savedUrlsB;
		// The guard keeps the test from touching a singleton that was never initialised; destroy
		// lets the next activity initialise it again.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Entry i's image file, which exists only once written. */
	private File file(int i) {
		return new File(folder.getRoot(), i + ".png");
	}

	/**
	 * Passing null makes the app see no network; connected() builds a connected Wi-Fi network to
	 * switch back.
	 */
	private static void setNetwork(NetworkInfo info) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private static NetworkInfo connected() {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
	}

	/** Runs the main looper until the loader's posted results satisfy the condition, 10 s at most. */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The loader decodes on worker threads and posts results to the main looper, so each round
		// both idles the looper and sleeps to let those threads progress. The assertion after the
		// loop fails the test if the condition never holds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static int resourceOf(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Returns 0 when the view has no drawable; otherwise returns the resource id the shadow
		// recorded for the drawable.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * StringBuilder does not override equals, so the tests compare link arrays through this String
	 * copy rather than with Arrays.equals on the builders.
	 */
	private static String[] strings(StringBuilder[] links) {
		String[] strings = new String[links.length];
		for (int i = 0; i < links.length; i++) {
			strings[i] = links[i].toString();
		}
		return strings;
	}

	private static GridView grid(ImageGridActivity activity) {
		return activity.findViewById(R.id.gridview);
	}

	@Test
	public void onlineLaunchShowsShuffledGridLoadingEachCellAndTheBanner() throws Exception {
		// Writes files only for even indices 0, 2, 4 and so on, so after shuffling both present
		// and missing entries exist.
		for (int i = 0; i < AbsListViewBaseActivity.imageUrls.length; i += 2) {
			Files.write(file(i).toPath(), png);
		}
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		GridView grid = grid(activity);

		assertEquals(AbsListViewBaseActivity.imageUrls.length, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ntwrk).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iretry).getVisibility());
		// The launch shuffles the links, so their order must differ from imageUrls.
		assertFalse(Arrays.equals(AbsListViewBaseActivity.imageUrls, strings(activity.smallLink)));

		// The last cells are off screen, so nothing has loaded them yet: one found, one missing.
		for (boolean found : new boolean[] {true, false}) {
			int position = grid.getAdapter().getCount() - 1;
			while (new File(activity.smallLink[position].substring(7)).exists() != found) {
				position--;
			}
			View cell = grid.getAdapter().getView(position, null, grid);
			ImageView image = cell.findViewById(R.id.image);
			// Before any load result arrives, the cell shows the stub image with its spinner
			// visible.
			assertEquals(R.drawable.stub, resourceOf(image));
			assertEquals(View.VISIBLE, cell.findViewById(R.id.loading).getVisibility());

			idleUntil(() -> cell.findViewById(R.id.loading).getVisibility() == View.GONE);
			if (found) {
				// A width of 40 proves the local 40 by 30 file was decoded into the cell.
				assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
			} else {
				// A missing file ends with the error image in place of the stub.
				assertEquals(R.drawable.ic_error, resourceOf(image));
			}
		}
	}

	@Test
	public void offlineLaunchShowsNoInternetAndRetryShowsGridOnceBack() {
		// Set before setup so that onCreate already sees no network.
		setNetwork(null);
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		ImageView ntwrk = activity.findViewById(R.id.ntwrk);
		assertEquals(View.VISIBLE, ntwrk.getVisibility());
		assertEquals(R.drawable.nic, resourceOf(ntwrk));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iretry).getVisibility());
		// Offline, the grid gets no adapter at all.
		assertNull(grid(activity).getAdapter());

		// The network comes back before the retry tap, so the retry path finds it connected.
		setNetwork(connected());
		activity.findViewById(R.id.iretry).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.ntwrk).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iretry).getVisibility());
		assertEquals(AbsListViewBaseActivity.imageUrls.length, grid(activity).getAdapter().getCount());
	}

	@Test
	public void tappingThumbnailOpensPagerOnThatEntry() throws Exception {
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		// getChildAt(position) must match grid position 4, which holds only while the grid sits at
		// its top with at least five cells laid out.
		int position = 4;
		String link = activity.smallLink[position].toString();
		// Only the tapped entry's file exists, so only its page can load an image.
		Files.write(new File(link.substring(7)).toPath(), png);
		GridView grid = grid(activity);
		grid.performItemClick(grid.getChildAt(position), position, position);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The intent carries the whole big-link array. Because small and big links share URIs, the
		// tapped small link equals its big entry.
		assertEquals(link, intent.getStringArrayExtra("bigLink")[position]);
		ImagePagerActivity pagerActivity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = pagerActivity.findViewById(R.id.pager);
		assertEquals(position, pager.getCurrentItem());

		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager also keeps neighbouring pages as children, so the page on screen is the
			// child whose left edge equals the current scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(i);
			}
		}
		// Copied into a final local so the lambda can capture it.
		View page = shown;
		idleUntil(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
		ImageView image = page.findViewById(R.id.image);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void offlineStartThenShuffleFillsGridWhoseTapAndRandomWork() {
		setNetwork(null);
		// Launches offline, so the grid starts empty; the shuffle menu is the first thing to fill
		// it.
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		setNetwork(connected());
		shadowOf(activity).clickMenuItem(R.id.shuffle);
		String[] shuffled = strings(activity.smallLink);
		// The random button must shuffle again, giving an order different from the one the menu
		// produced.
		activity.findViewById(R.id.random).performClick();
		assertFalse(Arrays.equals(shuffled, strings(activity.smallLink)));
		// Runs work posted to the main looper before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.GONE, activity.findViewById(R.id.ntwrk).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iretry).getVisibility());
		GridView grid = grid(activity);
		assertEquals(AbsListViewBaseActivity.imageUrls.length, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(ImagePagerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shuffleMenuReordersWithCachesClearedAndToastsOffline() throws Exception {
		// Caches are seeded under a known key so the test can see that shuffling empties both the
		// memory and the disk cache.
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		loader.getDiskCache().save("cached", new ByteArrayInputStream(png), null);
		assertTrue(loader.getDiskCache().get("cached").exists());
		String[] before = strings(activity.smallLink);

		shadowOf(activity).clickMenuItem(R.id.shuffle);
		String[] shuffled = strings(activity.smallLink);
		assertFalse(Arrays.equals(before, shuffled));
		assertNull(loader.getMemoryCache().get("cached"));
		assertFalse(loader.getDiskCache().get("cached").exists());

		// Offline, the shuffle must only toast and leave the current order exactly as it was.
		setNetwork(null);
		shadowOf(activity).clickMenuItem(R.id.shuffle);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.equals(shuffled, strings(activity.smallLink)));
	}

	@Test
	public void rateUsAndMoreAppsViewTheStoreLinks() {
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		// Both menu items must fire ACTION_VIEW intents whose data is the expected store page.
		shadowOf(activity).clickMenuItem(R.id.rate_us);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.caldemex.thousand.plus.wallpapers.one",
				rate.getDataString());

		shadowOf(activity).clickMenuItem(R.id.item_more_apps);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Brightleaf", more.getDataString());
	}

	@Test
	public void disclaimerShowsLegalTextAndOkClosesIt() {
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.item_disclaimer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Legal Disclaimer"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any dismissal posted by the button run before the dialog's state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backStopsLoaderAndDestroyClearsCachesOnlyOnceLinksLoaded() {
		ActivityController<ImageGridActivity> controller = Robolectric.buildActivity(ImageGridActivity.class).setup();
		ImageGridActivity activity = controller.get();
		GridView grid = grid(activity);
		// Requesting the last cell's view starts a load for it, so the loader reports a URI for
		// that image view.
		ImageView image = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image);
		ImageLoader loader = ImageLoader.getInstance();
		assertNotNull(loader.getLoadingUriForView(image));

		activity.onBackPressed();
		assertNull(loader.getLoadingUriForView(image));
		assertTrue(activity.isFinishing());

		// Seeded after back, so the test shows it is destroy, not back, that clears the memory
		// cache.
		loader.getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		controller.pause().stop().destroy();
		assertNull(grid.getAdapter());
		assertNull(loader.getMemoryCache().get("cached"));

		// Offline no links were loaded, so destroying keeps the caches.
		setNetwork(null);
		ActivityController<ImageGridActivity> offline = Robolectric.buildActivity(ImageGridActivity.class).setup();
		loader.getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		offline.pause().stop().destroy();
		assertNotNull(loader.getMemoryCache().get("cached"));
	}

	@Test
	public void shuffleLinksKeepsEachSmallLinkPairedWithItsBigLink() {
		// Uses the length of the static smallLink array, so the fake lists fit the arrays that
		// shuffleLinks fills.
		int length = AbsListViewBaseActivity.smallLink.length;
		String[] small = new String[length];
		String[] big = new String[length];
		for (int i = 0; i < length; i++) {
			small[i] = "small" + i;
			big[i] = "big" + i;
		}
		AbsListViewBaseActivity.imageUrls = small;
		AbsListViewBaseActivity.imageUrls_b = big;
		// Offline, the activity attaches no grid, so the fake names are never handed to the
		// loader.
		setNetwork(null);
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();

		StringBuilder[] shuffled = activity.shuffleLinks();
		Set<String> seen = new HashSet<>();
		for (int k = 0; k < length; k++) {
			String entry = shuffled[k].toString();
			// substring(5) strips the 5-character "small" prefix. For example, "small7" at slot k
			// requires bigLink[k] to read "big7".
			assertEquals("big" + entry.substring(5), activity.bigLink[k].toString());
			seen.add(entry);
		}
		// The inputs are distinct, so 'length' distinct entries proves the result is a permutation
		// with no entry lost or repeated.
		assertEquals(length, seen.size());
	}
}
