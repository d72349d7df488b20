/*
 * Checks the live wallpaper under Robolectric through WallpaperHost's helpers: that the package
 * manager lists the service with its permission, label, description and thumbnail, that a sized
 * surface gets one frame placed for the display, that visibility drives a one-minute redraw cycle
 * on the main looper, and that the asset frames decode. Drawing is compared as the text
 * Robolectric's canvas records, so each expected string fixes both position and size.
 */
package com.prilevia.barcelona;

import static com.prilevia.barcelona.WallpaperHost.drawn;
import static com.prilevia.barcelona.WallpaperHost.engine;
import static com.prilevia.barcelona.WallpaperHost.pending;
import static com.prilevia.barcelona.WallpaperHost.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService.Engine;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateWallpaperTest {

	@Test
	public void pickerFindsWallpaper() throws Exception {
		WallpaperInfo info = WallpaperHost.find();
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(TemplateWallpaper.class.getName(), info.getServiceName());
		assertEquals("android.permission.BIND_WALLPAPER", info.getServiceInfo().permission);
		assertEquals("Barcelona", info.loadLabel(packageManager).toString());
		assertEquals("Views of Barcelona, a new one each minute.", info.loadDescription(packageManager).toString());
		assertNotNull(info.loadThumbnail(packageManager));
	}

	/** The display is 320x470: landscape fills it, portrait centres a frame 470/320 * 470 * H/W wide on the surface. */
	@Test
	public void sizedSurfaceDrawsFrameIntoRect() {
		// Portrait 480x800 gives 470/320 * 470 * 800/480 = 1150.5, kept as 1150, and centring puts
		// it at (480 - 1150) / 2 = -335; with width 1, 690.3125 * 800 = 552250 and (1 - 552250) /
		// 2 rounds toward zero to -276124.
		assertEquals("Bitmap at (-335,0) with height=470 and width=1150", drawn(size(engine(), 480, 800)));
		assertEquals("Bitmap at (0,0) with height=470 and width=320", drawn(size(engine(), 800, 480)));
		// A width of 0 is taken as 1.
		assertEquals("Bitmap at (-276124,0) with height=470 and width=552250", drawn(size(engine(), 0, 800)));
	}

	@Test
	public void shownWallpaperDrawsNewFrameEachMinute() {
		Engine engine = size(engine(), 480, 800);
		engine.onVisibilityChanged(true);
		// Showing draws at once; this call clears that drawing so the later checks see only what
		// the looper's tasks draw.
		drawn(engine);
		assertEquals(60000, pending());
		// One millisecond short of the delay nothing is drawn; the next millisecond runs the
		// redraw, which queues the following one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
		assertEquals("", drawn(engine));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("Bitmap at (-335,0) with height=470 and width=1150", drawn(engine));
		assertEquals(60000, pending());
		engine.onVisibilityChanged(false);
		// Hiding leaves nothing queued, and showing again draws at once without waiting for the
		// next minute.
		assertEquals(-1, pending());
		engine.onVisibilityChanged(true);
		assertEquals("Bitmap at (-335,0) with height=470 and width=1150", drawn(engine));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(-1, pending());
	}

	@Test
	public void framesDecodeAndMissingAssetGivesNull() {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// Names run f00000.jpg to f00015.jpg, and the first missing one is f00016.jpg, which hits
		// the IOException branch.
		for (int frame = 0; frame < 16; frame++) {
			// Each frame is 90x160; a stream that doesn't decode gives Robolectric's default of 100.
			assertEquals(90, ImageHelper.getBitmapFromAsset(assets, String.format("f%05d.jpg", frame)).getWidth());
		}
		assertNull(ImageHelper.getBitmapFromAsset(assets, "f00016.jpg"));
	}
}
