package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.w3i.common.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class contains methods that simplify working with images.
 */
public class ImageService
{
	/**
	 * Construct a drawable from an asset image filename.
	 * 
	 * @param context the context
	 * @param assetFileName the asset file name
	 * @return the drawable
	 */
	public static Drawable loadDrawable(Context context, String assetFileName)
	{
		Drawable image = null;
		AssetManager manager = context.getAssets();
		try
		{
			// The opened stream is closed once read. A missing asset is logged and null is
			// returned.
			InputStream stream = manager.open(assetFileName);
			image = Drawable.createFromStream(stream, "image");
			stream.close();
		}
		catch (IOException e)
		{
			Log.e("Exception caught in ImageService in getDrawableImage:" + e);
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Construct a ninepatch drawable image from an asset image filename.
	 * 
	 * @param context the context
	 * @param assetImageName the asset image name
	 * @return the nine patch drawable
	 */
	public static NinePatchDrawable loadNinePatchDrawable(Context context, String assetImageName)
	{
		NinePatchDrawable image = null;
		AssetManager manager = context.getAssets();
		try
		{
			// The nine-patch chunk is only present when the asset was compiled as a nine-patch
			// image.
			InputStream stream = manager.open(assetImageName);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			byte[] chunk = bitmap.getNinePatchChunk();
			// A plain image without a nine-patch chunk gives null, not an ordinary drawable.
			if (chunk != null && NinePatch.isNinePatchChunk(chunk))
			{
				NinePatch patch = new NinePatch(bitmap, chunk, "image");
				image = new NinePatchDrawable(patch);
			}
		}
		catch (IOException e)
		{
			// A missing asset gives null. A stream that cannot be decoded gives a null bitmap, so
			// the next line throws a NullPointerException that is not caught here.
			Log.e("Exception caught in ImageService in getNinePatchDrawableImage:" + e);
		}
		return image;
	}
}
