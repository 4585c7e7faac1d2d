/*
 * Label whose scene-graph draw only records its color, batch transform and position. The real text
 * draw happens later, when renderGroups draws every pending label of the named groups in one pass
 * under the label shader. A label is added to a static map under its groupKey when it joins a
 * stage and removed when it leaves. drawText rebuilds the transform captured during draw relative
 * to the batch's current one, then draws an optional shadow and the text, one draw per font page.
 */
package app.spine.actor;

import app.LabelShader;
import app.game.FontManager.FontHandle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TransformableDrawBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class GroupedLabel extends Label
{
	/**
	 * Scratch colors shared by every label and rewritten in each drawText call, so their values
	 * hold only within one call.
	 */
	public static final Color tempColor = new Color();

	public static final Color tintColor = new Color();

	public static Map<String, Array<GroupedLabel>> groups = new HashMap();

	public static boolean initialized = false;

	public boolean inStage;

	public String groupKey;

	public final Affine2 localTransform = new Affine2();

	public final Affine2 combinedTransform = new Affine2();

	public boolean hasShadow;

	public Color shadowColor;

	public float shadowOffset;

	public Color cachedColor;

	public float savedX;

	public float savedY;

	public GroupedLabel(CharSequence text, FontHandle font, Color color, String groupKey)
	{
		super(text, new LabelStyle(font.font, color));
		// The handle's size is added to the font's own scale. For example, scale 1 and size 0.2
		// give 1.2.
		this.setFontScale(font.font.getScaleX() + font.size, font.font.getScaleY() + font.size);
		this.pack();
		this.cachedColor = new Color();
		this.groupKey = groupKey;
		// Only the first label constructed installs a fresh map and sets initialized.
		// renderGroups, pruneGroup and clearGroup do nothing until that flag is set.
		if (!initialized)
		{
			groups = new HashMap();
			initialized = true;
		}
	}

	public static void renderGroups(Batch sBatch, String... _groups)
	{
		if (initialized)
		{
			// The shader is set only once some named group has labels, and it is reset to the
			// default only if it was set.
			boolean shaderSet = false;
			for (int i = 0; i < _groups.length; ++i)
			{
				String key = _groups[i];
				if (groups.get(key) != null && groups.get(key).size > 0)
				{
					if (!shaderSet)
					{
						shaderSet = true;
						sBatch.setShader(LabelShader.get());
					}
					for (int j = 0; j < groups.get(key).size; ++j)
					{
						GroupedLabel label = groups.get(key).get(j);
						// Only labels drawn since their last drawText are rendered. drawText
						// clears the flag, so each recorded draw produces one text draw.
						if (label.pendingRender)
						{
							float currentX = label.getX();
							float currentY = label.getY();
							// The position recorded in draw is applied for the text draw and then
							// reverted, so the label's live position is left unchanged.
							label.setPosition(label.savedX, label.savedY);
							label.drawText(sBatch);
							label.setPosition(currentX, currentY);
						}
					}
				}
			}

			if (shaderSet)
			{
				sBatch.setShader(null);
			}
		}
	}

	public static void pruneGroup(String key)
	{
		if (initialized && groups.containsKey(key))
		{
			Array<GroupedLabel> g = groups.get(key);
			// Backward iteration matters because the array is unordered: removeIndex moves the
			// last element into the gap, and that element has already been visited.
			for (int i = g.size - 1; i >= 0; --i)
			{
				GroupedLabel label = g.get(i);
				if (!label.pendingRender)
				{
					g.removeIndex(i);
					label.inStage = false;
				}
			}
		}
	}

	public static void clearGroup(String key)
	{
		if (initialized && groups.containsKey(key))
		{
			Array<GroupedLabel> g = groups.get(key);
			for (int i = g.size; --i >= 0; )
			{
				GroupedLabel label = g.get(i);
				label.inStage = false;
			}
			groups.get(key).clear();
			groups.remove(key);
		}
	}

	@Override
	public void draw(Batch sBatch, float parentAlpha)
	{
		// Parent alpha is folded into a saved copy of the color now, because the text is drawn
		// later, outside the parent's draw call.
		cachedColor.set(this.getColor()).a *= parentAlpha;
		// The batch transform at this point in the scene graph is captured so that drawText can
		// reproduce it.
		localTransform.set(sBatch.getTransformMatrix());
		savedX = getX();
		savedY = getY();
		// Nothing is drawn here; the flag queues the label for renderGroups.
		pendingRender = true;
	}

	public void setShadow(boolean shadow, Color shadowColor, float shadowOffset)
	{
		this.hasShadow = shadow;
		this.shadowColor = shadowColor;
		this.shadowOffset = shadowOffset;
	}

	public boolean pendingRender;

	public void drawText(Batch sBatch)
	{
		if (pendingRender)
		{
			// The batch still applies its current transform. Multiplying the inverse of that
			// transform by the captured one lets the text land under the transform recorded in
			// draw.
			Matrix4 oldTransform = sBatch.getTransformMatrix();
			// Calculate relative transform
			combinedTransform.set(oldTransform).inv().mul(localTransform);
			validate();

			BitmapFontCache cache = getBitmapFontCache();
			Color color = tempColor.set(cachedColor);
			// The background gets the parent-faded color before the style's font color is
			// multiplied in.
			if (getStyle().background != null)
			{
				sBatch.setColor(color.r, color.g, color.b, color.a);
				getStyle().background.draw(sBatch, getX(), getY(), getWidth(), getHeight());
			}
			if (getStyle().fontColor != null)
			{
				color.mul(getStyle().fontColor);
			}

			if (cache instanceof TransformableBitmapFontCache)
			{
				TransformableBitmapFontCache cache_ = (TransformableBitmapFontCache) cache;

				cache_.setOrigin(getWidth() / 2, getHeight() / 2);
				cache_.trnRotSclTo(getX(), getY(), getRotation(), getScaleX(), getScaleY());
			}
			else
			{
				cache.setPosition(getX(), getY());
			}

			// The cache keeps vertices per font page texture, and each page that has vertices is
			// drawn with one call.
			Array<TextureRegion> regs = cache.getFont().getRegions();
			final int regCount = regs.size;

			if (hasShadow)
			{
				// The shadow uses the same glyphs shifted by shadowOffset on y. It is drawn first
				// so the main text covers it, and the shift is undone afterwards.
				combinedTransform.translate(0, shadowOffset);
				// The shadow keeps its own color, with its alpha scaled by the text alpha. For
				// example, shadow alpha 0.5 and text alpha 0.4 give 0.2.
				tintColor.set(shadowColor).mul(1f, 1f, 1f, color.a);
				cache.tint(tintColor);
				for (int i = 0; i < regCount; ++i)
				{
					if (cache.getVertexCount(i) <= 0)
					{
						continue;
					}
					// The batch passed in must be a TransformableDrawBatch; any other batch fails
					// this cast.
					TransformableDrawBatch sBatch_ = (TransformableDrawBatch) sBatch;
					sBatch_.draw(regs.get(i).getTexture(),
							cache.getVertices(i),
							0,
							cache.getVertexCount(i),
							combinedTransform);
				}
				combinedTransform.translate(0, -shadowOffset);
			}
			cache.tint(color);
			for (int i = 0; i < regCount; ++i)
			{
				if (cache.getVertexCount(i) <= 0)
				{
					continue;
				}
				TransformableDrawBatch sBatch_ = (TransformableDrawBatch) sBatch;
				sBatch_.draw(regs.get(i).getTexture(),
						cache.getVertices(i),
						0,
						cache.getVertexCount(i),
						combinedTransform);
			}

			pendingRender = false;
		}
	}

	@Override
	public void setStage(Stage stage)
	{
		super.setStage(stage);
		if (groups == null)
		{
			return;
		}
		if (groups.get(groupKey) == null)
		{
			// The group array is unordered, so removing a label can reorder the rest and the draw
			// order within a group is not fixed.
			groups.put(groupKey, new Array<>(false, 16));
		}
		// Joining a stage registers the label for group rendering, and leaving one removes it by
		// identity.
		if (stage != null)
		{
			groups.get(groupKey).add(this);
			this.inStage = true;
		}
		else
		{
			groups.get(groupKey).removeValue(this, true);
			this.inStage = false;
		}
	}
}
