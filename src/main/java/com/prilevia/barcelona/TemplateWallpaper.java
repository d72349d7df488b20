/*
 * Runs a live wallpaper that fills the screen with one randomly chosen JPEG asset and swaps it for
 * another random one every minute while visible. The service creates a fresh engine for each
 * request, and that engine uses the service's single Handler. Visibility and surface-size
 * callbacks draw at once, and each draw cancels any pending redraw before posting a new one, but
 * only while mVisible is true. Hiding the wallpaper, destroying the engine or losing the surface
 * removes the pending Runnable, so no later redraw runs.
 */
package com.prilevia.barcelona;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.tapcontext.TapContextSDK;

public class TemplateWallpaper extends WallpaperService
{
	
	public static final String SHARED_PREFS_NAME = "settings";
	
	final private Handler mHandler = new Handler();
	private CubeEngine engine = null;

	@Override
	public void onCreate() 
	{
		initTapContext();
		super.onCreate();
	}
   
	@Override
	public Engine onCreateEngine() {
		return GetEngine();
	}
    
    /**
     * Each call replaces the stored engine, so the field only refers to the most recently created
     * one.
     */
    public CubeEngine GetEngine()
    {
    	engine = new CubeEngine();
    	
    	return engine;
    }
    
    class CubeEngine extends Engine 
    {
    	public static final int FRAMES_COUNT = 15;

    	
    	private final Paint mPaint = new Paint();
        
        private boolean mVisible;
        private int _width;
        private int _height;
        private final AssetManager assetManager = getAssets();
        
        /**
         * Frame index in the range 0 to 15, because Math.random() stays below 1; mDrawCube picks
         * each later frame with the same expression.
         */
        private int currentFrame = (int)(Math.random() * (16));
        
		CubeEngine() 
		{
			 final Paint paint = mPaint;
	         paint.setColor(0xffffffff); 
	         paint.setAntiAlias(true); 
	         paint.setStrokeWidth(2); 
	         paint.setStrokeCap(Paint.Cap.ROUND); 
	         paint.setStyle(Paint.Style.STROKE); 
		}
		
		@Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }
		
		@Override
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mDrawCube);
        }
		
		@Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawCube);
            }
        }
		
		@Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this._width = width;
            this._height =  height;
            drawFrame();
        }
		
		  @Override
		    public void onSurfaceCreated(SurfaceHolder holder) {
		        super.onSurfaceCreated(holder);
		    }

		    @Override
		    public void onSurfaceDestroyed(SurfaceHolder holder) {
		        super.onSurfaceDestroyed(holder);
		        // Clearing mVisible stops a later drawFrame call from posting another redraw.
		        mVisible = false;
		        mHandler.removeCallbacks(mDrawCube);
		        System.gc ();
		    }

				
	    /*
	     * Draws the current frame image. While the wallpaper is visible the
	     * next redraw is scheduled by posting a delayed Runnable.
	     */
	    private void drawFrame() 
	    {
	        final SurfaceHolder holder = getSurfaceHolder();
	        Canvas c = null;
	        try {
	            // lockCanvas can return null when the surface is not ready; the finally block
	            // posts the canvas only if one was locked, even when drawing throws.
	            c = holder.lockCanvas();
	            if (c != null) {
	                drawCube(c);
	            }
	        } finally {
	            if (c != null) holder.unlockCanvasAndPost(c);
	        }
	        
	        // Removing first keeps at most one redraw queued when several callbacks draw in quick
	        // succession.
	        mHandler.removeCallbacks(mDrawCube);
	        if (mVisible) 
	        {
	        	mHandler.postDelayed(mDrawCube, 60000);
	        }
	    }
	    
	    private void drawCube(Canvas c) {
	    	c.save();
	    	// For example, frame 7 gives the asset name "f00007.jpg".
	    	String resName = "f00" + String.format("%03d", this.currentFrame) + ".jpg";
	    	
	    	Bitmap bitmap = ImageHelper.getBitmapFromAsset(assetManager, resName);
	    	
	        // If the asset cannot be loaded, the frame is posted without an image.
	        if (bitmap != null) 
	        {
	        	c.drawBitmap(bitmap, null, getRect(), mPaint);
	        }
	              	
	        c.restore();
	    }
		
	    private Rect getRect()
	    {
	    	final Rect rect;
	    	
	    	DisplayMetrics displaymetrics = new DisplayMetrics();
	    	WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
	    	wm.getDefaultDisplay().getMetrics(displaymetrics);
	    	
	    	// Landscape surfaces stretch the image to the full display size.
	    	if (this._height < this._width)
	    	{
		    	rect = new Rect(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);	    		
	    	}
	    	else
	    	{
	    		// Keeps the division below from using a zero width before the surface size is
	    		// known.
	    		if (this._width == 0)
		        	this._width = 1;
	    		
	    		// Example: a 1080x1920 display and surface give 1920/1080 × 1920 × (1920/1080) ≈
	    		// 6068 pixels, so the rect spans -2494 to 3574, centred on the surface with both
	    		// sides cropped.
	    		final int rectWidth =  (int) ((float) displaymetrics.heightPixels / displaymetrics.widthPixels * displaymetrics.heightPixels * ((float) this._height / this._width));
	    		
	    		rect = new Rect((this._width - rectWidth) / 2, 0, (this._width - rectWidth) / 2 + rectWidth, displaymetrics.heightPixels);   		
	    	}
	    	
	    	return rect;
	    }
	    
	    private final Runnable mDrawCube = new Runnable() 
	    {
	        public void run() {
	        	// The new random frame may equal the current one, in which case the redraw shows
	        	// the same image.
	        	currentFrame = (int)(Math.random() * (16));  
	        	drawFrame();
	        
	        }
	    };
	    
    }

    private void initTapContext() 
    {
        final TapContextSDK tapContext = new TapContextSDK(this);
        tapContext.initialize();
    }
}
