package com.prilevia.barcelona;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper
{
	/**
	 * Decodes the named asset, or gives null where it can't be opened.
	 */
	public static Bitmap getBitmapFromAsset(AssetManager assetManager, String fileName)
	{
		try (InputStream stream = assetManager.open(fileName)) {
			return BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			return null;
		}
	}
}
