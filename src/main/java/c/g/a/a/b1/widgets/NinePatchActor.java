/*
 * Wraps an Image of a scaled nine-patch in a group whose bounds follow the image. The size setters
 * clamp to the drawable's minimum size and mirror the result to the image. hit treats the whole
 * rectangle as this actor, so the inner image never takes touches.
 */
package c.g.a.a.b1.widgets;

import app.core.AssetLoader;
import app.effects2.DisposableGroup;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class NinePatchActor extends DisposableGroup {
   public NinePatchDrawable drawable;
   public Image image;

   @Override
   public Actor hit(float x, float y, boolean touchable) {
      // Returns this for any point in [0, width) × [0, height) when visible and either touchable
      // or touchability is not requested. For a 100 × 40 actor, (99, 39) hits and (100, 0) misses.
      return (!touchable || this.isTouchable()) && this.isVisible() ? (x >= 0.0F && x < this.getWidth() && y >= 0.0F && y < this.getHeight() ? this : null) : null;
   }

   @Override
   public void setHeight(float h) {
      // Clamped: with a minimum height of 30, setHeight(10) gives 30 for both image and group.
      this.image.setHeight(Math.max(h, this.drawable.getMinHeight()));
      super.setHeight(this.image.getHeight());
   }

   @Override
   public void setOrigin(int alignment) {
      this.image.setOrigin(alignment);
      super.setOrigin(alignment);
   }

   @Override
   public void setSize(float w, float h) {
      this.image.setSize(Math.max(w, this.drawable.getMinWidth()), Math.max(h, this.drawable.getMinHeight()));
      super.setSize(this.image.getWidth(), this.image.getHeight());
   }

   @Override
   public void setWidth(float w) {
      this.image.setWidth(Math.max(w, this.drawable.getMinWidth()));
      super.setWidth(this.image.getWidth());
   }

   @Override
   public void sizeBy(float size) {
      // Unlike the setters, sizeBy is not clamped to the minimum.
      this.image.sizeBy(size);
      super.sizeBy(size);
   }

   @Override
   public void setScale(float x, float y) {
      // With transform off, the group's scale is not applied to children when drawing, so the
      // image is scaled as well.
      this.image.setScale(x, y);
      super.setScale(x, y);
   }

   public NinePatchActor(NinePatch patch) {
      // A size of zero becomes the patch's minimum size.
      this(patch, 0.0F, 0.0F, AssetLoader.getInvertedDensityScale());
   }

   public NinePatchActor(NinePatch patch, float width, float height) {
      this(patch, width, height, AssetLoader.getInvertedDensityScale());
   }

   public NinePatchActor(NinePatch patch, float width, float height, float scale) {
      this.setTransform(false);
      // The copy is scaled, so the caller's NinePatch keeps its own scale.
      NinePatch sizedPatch = new NinePatch(patch);
      sizedPatch.scale(scale, scale);
      this.drawable = new NinePatchDrawable(sizedPatch);
      this.image = new Image(this.drawable);
      this.addActor(this.image);
      this.setSize(width, height);
   }
}
