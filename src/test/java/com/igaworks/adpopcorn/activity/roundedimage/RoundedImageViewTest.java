/*
 * Checks, under Robolectric, that RoundedImageView wraps every image it is given in a
 * RoundedDrawable that carries the view's corner radius. The first test sets the image on one view
 * through a bitmap, a drawable, a resource id and a URI in turn. The second passes a LayerDrawable
 * and then changes the scale type, and expects both the radius and the new scale type to reach
 * every layer and the view itself.
 */
package com.igaworks.adpopcorn.activity.roundedimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.ImageView.ScaleType;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.mireto.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundedImageViewTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fails unless the drawable is a RoundedDrawable whose corner radius equals radius exactly;
	 * the zero delta makes the float comparison strict.
	 */
	private static void assertRounded(Drawable drawable, float radius)
	{
		assertTrue(drawable instanceof RoundedDrawable);
		assertEquals(radius, ((RoundedDrawable) drawable).getCornerRadius(), 0f);
	}

	@Test
	public void everyWayOfSettingAnImageDrawsItRounded()
	{
		// The second constructor argument is the corner radius, 12 here, which each assertion
		// below expects to find.
		RoundedImageView view = new RoundedImageView(context, 12f);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

		view.setImageBitmap(bitmap);
		assertRounded(view.getDrawable(), 12f);

		view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
		assertRounded(view.getDrawable(), 12f);

		view.setImageResource(R.drawable.app_icon);
		assertRounded(view.getDrawable(), 12f);

		// The URI names a drawable by its numeric resource id under the package, so setImageURI
		// takes a different route than setImageResource and must still end up rounded.
		view.setImageURI(Uri.parse("android.resource://com.mireto.apk/" + R.drawable.ic_plusone_medium_off_client));
		assertRounded(view.getDrawable(), 12f);
	}

	@Test
	public void layersAndScaleTypesReachEveryRoundedDrawable()
	{
		RoundedImageView view = new RoundedImageView(context, 8f);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		LayerDrawable given = new LayerDrawable(new Drawable[] {
				new BitmapDrawable(context.getResources(), bitmap), new ColorDrawable(0xff2e7d32)});
		// RoundedDrawable replaces each layer by its id
		given.setId(0, 1);
		given.setId(1, 2);
		view.setImageDrawable(given);

		// The scale type is set after the image, so it has to reach drawables that already exist,
		// not only ones set later.
		view.setScaleType(ScaleType.CENTER_CROP);

		LayerDrawable layers = (LayerDrawable) view.getDrawable();
		for(int i = 0; i < layers.getNumberOfLayers(); i++)
		{
			assertRounded(layers.getDrawable(i), 8f);
			assertEquals(ScaleType.CENTER_CROP, ((RoundedDrawable) layers.getDrawable(i)).getScaleType());
		}
		assertEquals(ScaleType.CENTER_CROP, view.getScaleType());
	}
}
