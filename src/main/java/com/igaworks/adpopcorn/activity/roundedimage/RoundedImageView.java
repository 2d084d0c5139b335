/*
 * Wraps every image drawable given to the view in a RoundedDrawable and pushes the view's corner
 * radius, border, oval flag, tile modes and scale type onto it. Each image setter, whether it
 * takes a bitmap, drawable, resource or URI, converts its input through RoundedDrawable and runs
 * updateDrawable before handing the result to ImageView. setScaleType keeps the requested type for
 * the wrapper but gives ImageView FIT_XY for every type except MATRIX. The wrapper therefore gets
 * the whole view bounds and does the scaling itself. The radius is fixed at construction, and the
 * border, oval and tile fields keep their initial values because no code here changes them.
 */
package com.igaworks.adpopcorn.activity.roundedimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;

/**
 * An imageview that wraps its drawables so their corners can be rounded.
 * 
 */
public class RoundedImageView extends ImageView{

	/**
	 * Both tile fields start at this value; CLAMP repeats the edge pixels when the bitmap is
	 * smaller than the area being drawn.
	 */
	public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

	private static final ScaleType[] SCALE_TYPES = { ScaleType.MATRIX,
			ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER,
			ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
			ScaleType.CENTER_INSIDE };

	private float cornerRadius = 0.0f;
	private float borderWidth = 0.0f;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private boolean oval = false;	

	/**
	 * This is the type the caller asked for, and it is what RoundedDrawable receives; it stays
	 * null until setScaleType is first called.
	 */
	private ScaleType scaleType;
	/**
	 * While this is false, updateBackground returns at once, so the background is stored and shown
	 * without being wrapped.
	 */
	private boolean mutateBackground = false;

	private Drawable imageDrawable;
	private Drawable backgroundDrawable;
	/**
	 * This is the id last loaded by setImageResource, with 0 meaning none; every other image
	 * setter resets it so the same id can be loaded again later.
	 */
	private int resourceId;

	private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
	private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;


	/**
	 * The radius passed here is the cornerRadius that updateDrawable later gives to every wrapped
	 * drawable.
	 */
	public RoundedImageView(Context context, float radius) {
		super(context);

		cornerRadius = radius;
	}	

	/**
	 * Copies the view's styling onto a RoundedDrawable, or recurses into each layer of a
	 * LayerDrawable so that rounded layers nested inside it are styled too; null and other
	 * drawable types are left as they are.
	 */
	private void updateDrawable(Drawable drawable) {
		if (drawable == null) {
			return;
		}

		if (drawable instanceof RoundedDrawable) {
			((RoundedDrawable) drawable).setScaleType(scaleType)
			.setCornerRadius(cornerRadius)
			.setBorderWidth(borderWidth)
			.setBorderColor(borderColor)
			.setOval(oval)
			.setTileModeX(tileModeX)
			.setTileModeY(tileModeY);
		} else if (drawable instanceof LayerDrawable) {
			// loop through layers to and set drawable parameters
			LayerDrawable ld = (LayerDrawable) drawable;
			int layers = ld.getNumberOfLayers();

			for (int i = 0; i < layers; i++) {
				Drawable d = ld.getDrawable(i);

				updateDrawable(d);
			}
		}
	}

	/**
	 * When mutate is true, as setBackgroundDrawable passes for a new background, the stored
	 * background is wrapped again first; setScaleType passes false because only the settings of
	 * the existing wrapper change.
	 */
	private void updateBackground(boolean mutate) {
		if (!mutateBackground) {
			return;
		}

		if (mutate) {
			backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
		}

		updateDrawable(backgroundDrawable);
	}

	/**
	 * Looks up resourceId and wraps the result; a failed lookup logs a warning, wraps null instead
	 * and resets resourceId to 0, so a later setImageResource call with the same id is no longer
	 * skipped.
	 */
	private Drawable loadResourceDrawable() {
		Drawable drawable = null;

		Resources resources = getResources();
		if (resources != null) {
			if (resourceId != 0) {
				try {
					drawable = resources.getDrawable(resourceId);
				} catch (Exception e) {
					Log.w("RoundedImageView", "Unable to find resource: " + resourceId, e);

					// Don't try again.
					resourceId = 0;
				}
			}
			drawable = RoundedDrawable.fromDrawable(drawable);
		}
		return drawable;
	}

	private void updateImageDrawable() {
		updateDrawable(imageDrawable);
	}


	/**
	 * Invalidates after each drawable state change so that the view redraws for the new state.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	/**
	 * Returns the requested type, not the FIT_XY that ImageView itself may hold.
	 */
	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	/**
	 * Routes through setBackgroundDrawable so that both ways of setting a background store and
	 * wrap it the same way.
	 */
	@SuppressLint("Override")
	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		backgroundDrawable = background;
		updateBackground(true);
		super.setBackgroundDrawable(backgroundDrawable);

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Resetting the id means a later setImageResource call with the old id reloads it instead
		// of being skipped.
		resourceId = 0;
		imageDrawable = RoundedDrawable.fromBitmap(bm);
		updateImageDrawable();
		super.setImageDrawable(imageDrawable);		
	}


	@Override
	public void setImageDrawable(Drawable drawable) {
		// need to clear out the resource id (if it was set with setImageResource)
		// because we might be setting it a different way
		resourceId = 0;
		imageDrawable = RoundedDrawable.fromDrawable(drawable);
		updateImageDrawable();
		super.setImageDrawable(imageDrawable);		
	}

	@Override
	public void setImageResource(int resId) {
		// Setting the same id twice in a row does nothing the second time.
		if (resourceId != resId) {
			resourceId = resId;
			imageDrawable = loadResourceDrawable();
			updateImageDrawable();
			super.setImageDrawable(imageDrawable);
		}
	}	

	@Override
	public void setImageURI(Uri uri) {
		// ImageView decodes the URI first; its drawable is then read back and passed through
		// setImageDrawable to be wrapped and styled.
		super.setImageURI(uri);
		setImageDrawable(getDrawable());
	}


	@Override
	public void setScaleType(ScaleType scale) {
		// The assert is checked only when assertions are enabled.
		assert scale != null;

		if (scaleType != scale) {
			scaleType = scale;

			// The seven listed types all become FIT_XY for ImageView, so the wrapped drawable
			// fills the view and applies the requested scaling itself; MATRIX passes through
			// unchanged.
			switch (scale) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_END:
			case FIT_START:
			case FIT_XY:
				super.setScaleType(ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scale);
				break;
			}

			// Pushes the new type to the current image and background, then redraws.
			updateImageDrawable();
			updateBackground(false);	
			invalidate();
		}
	}
}
