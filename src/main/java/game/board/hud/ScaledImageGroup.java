/*
 * Holds one Image sized at scale times its natural size and gives the group that same size.
 * Constructors take a Drawable, a TextureRegion, an AtlasRegion or an atlas name with index; the
 * region ones throw GdxRuntimeException for a null region. Transform is turned off, so the group's
 * own rotation and scale are not applied to children when drawing; the rotation, origin and scale
 * overrides therefore pass each value on to the image as well.
 */
package game.board.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.AtlasRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.effects2.DisposableGroup;

public class ScaledImageGroup extends DisposableGroup {

    public Image image;
    /**
     * Factor baked into the image bounds at construction; separate from the actor scale set
     * through setScale, which multiplies on top of it.
     */
    public float scale = 1.0F;

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        image.rotateBy(amountInDegrees);
    }

    @Override
    public void setOrigin(int align) {
        super.setOrigin(align);
        image.setOrigin(align);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        image.setRotation(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        image.setScale(scaleXY,scaleXY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        image.setScale(scaleX, scaleY);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        image.setOrigin(originX, originY);
    }

    public ScaledImageGroup(Drawable drawable, float scale) {
        this.setTransform(false);

        image = new Image(drawable);
        // E.g. a 64×32 drawable with scale 0.5 becomes a 32×16 image at the group's origin, and
        // the group takes that 32×16 size.
        image.setBounds(0.0F, 0.0F, image.getWidth() * scale, image.getHeight() * scale);

        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImageGroup(TextureRegion region, float scale) {
        this.setTransform(false);
        if (region == null) throw new GdxRuntimeException("missing region: "+region);

        // Atlas regions get AtlasRegionDrawable, as in the AtlasRegion constructor; other regions
        // use Image's plain TextureRegion constructor.
        if (region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) region;
            image = new Image(new AtlasRegionDrawable(atlasRegion));
        } else {
            image = new Image(region);
        }
        image.setBounds(0.0F, 0.0F, image.getWidth() * scale, image.getHeight() * scale);

        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImageGroup(TextureAtlas.AtlasRegion region, float scale) {
        this.setTransform(false);
        if (region == null) throw new GdxRuntimeException("missing region: "+region);

        image = new Image(new AtlasRegionDrawable(region));
        image.setBounds(0.0F, 0.0F, image.getWidth() * scale, image.getHeight() * scale);

        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImageGroup(UnifiedTextureAtlas atlas, String regionName, float scale, int index) {
        this.setTransform(false);
        TextureAtlas.AtlasRegion region;

        // Index -1 means a lookup by name alone.
        if (index == -1) {
            region = atlas.findRegion(regionName);
        } else {
            region = atlas.findRegion(regionName, index);
        }

        // Stops construction with the region name and atlas in the message.
        if (region == null) throw new GdxRuntimeException("missing region: " +
                                regionName +" , in texture atlas: "+atlas);

        image = new Image(new AtlasRegionDrawable(region));
        image.setBounds(0.0F, 0.0F, image.getWidth() * scale, image.getHeight() * scale);

        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

}
