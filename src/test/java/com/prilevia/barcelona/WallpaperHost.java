/*
 * Drives TemplateWallpaper's engine with no device, doing the system's part: it finds the service
 * through the package manager, creates its engine, gives it a surface of a chosen size, and reads
 * back what was drawn and what the main looper has queued. TemplateWallpaperTest calls these
 * helpers one at a time, while run() chains them into a printed trace whose size and minute count
 * come from system properties. Each drawn call empties the canvas history, so every reading covers
 * only what happened since the one before.
 */
package com.prilevia.barcelona;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.SurfaceHolder;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the wallpaper system's part, which Robolectric's own binding can't on SDK 35.
 * mvn -q test -Dtest=WallpaperHost -Dwidth=W -Dheight=H -Dminutes=M
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	static WallpaperInfo find() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// GET_META_DATA lets WallpaperInfo read the service's wallpaper meta-data; only the first
		// matching service is used, and none at all throws on get(0).
		return new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
				new Intent(TemplateWallpaper.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
	}

	static Engine engine() {
		// create() runs the service's onCreate before the engine is made.
		Engine engine = Robolectric.buildService(TemplateWallpaper.class).create().get().onCreateEngine();
		// Set when the system lays out the wallpaper's window: until then lockCanvas gives null.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		return engine;
	}

	static Engine size(Engine engine, int width, int height) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Calls come in the system's order, so the width and height reach the engine last, through
		// onSurfaceChanged.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		return engine;
	}

	/** What the engine drew since the last call, as Robolectric's canvas records it. */
	static String drawn(Engine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Locking and posting at once draws nothing itself; it only reaches the canvas whose
		// recorded history is read.
		Canvas canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
		String drawn = shadowOf(canvas).getDescription();
		shadowOf(canvas).resetCanvasHistory();
		return drawn;
	}

	/** Milliseconds until the main looper's next task, or -1 where none is pending. */
	static long pending() {
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// An empty queue gives Duration.ZERO; otherwise the time is on the uptime clock, so a task
		// queued 60000 ms ahead reads 60000.
		return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
	}

	private static void print(String step, Engine engine) {
		String drawn = drawn(engine);
		System.out.println(step + ": drew " + (drawn.isEmpty() ? "nothing" : drawn)
				+ (pending() < 0 ? "; no redraw pending" : "; redraw in " + pending() + " ms"));
	}

	@Test
	public void run() throws Exception {
		// Without the properties, or with unparsable ones, the trace uses 480x800 and three
		// minutes.
		int width = Integer.getInteger("width", 480), height = Integer.getInteger("height", 800);
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		WallpaperInfo info = find();
		System.out.println("found " + info.loadLabel(packageManager) + ": " + info.loadDescription(packageManager));
		Engine engine = engine();
		print("created", engine);
		print("surface " + width + "x" + height, size(engine, width, height));
		engine.onVisibilityChanged(true);
		print("shown", engine);
		for (int minute = 1; minute <= Integer.getInteger("minutes", 3); minute++) {
			// Idling advances the clock and runs whatever falls due, so each step fires one queued
			// redraw.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			print("minute " + minute, engine);
		}
		engine.onVisibilityChanged(false);
		print("hidden", engine);
		// The surface goes before the engine, as the system orders it, and the last print should
		// show nothing pending.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		print("destroyed", engine);
	}
}
