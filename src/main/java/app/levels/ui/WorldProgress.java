/*
 * Star progress meter for one world. The bar image is cropped vertically to the share of stars
 * earned, out of three per level. A completion badge is added when the star count reaches that
 * maximum. reset() re-reads the star count and recomputes the crop and height; the constructor
 * calls it once.
 */
package app.levels.ui;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.game.gameplay.load.WorldInfo;

public class WorldProgress extends DisposableGroup
{
	public AtlasImageActor infoBackground;
	public AtlasImageActor progressBar;
	public AtlasImageActor completeBadge;
	public TextureRegion progressRegion;
	public float baseV;
	public float baseV2;
	public float barFullHeight;
	public int levelsDone;
	public int totalLevels;
	public float progressFraction;
	public WorldInfo world;
	
	public WorldProgress(final WorldInfo world) {
		this.setTransform(false);
		this.setTouchable(Touchable.disabled);
		this.world = world;
		// Maximum stars, three per level: 15 levels give 45.
		this.totalLevels = world.levels.size * 3;
		this.infoBackground = new AtlasImageActor(Assets.atlas, "level_info_cont");
		this.completeBadge = new AtlasImageActor(Assets.atlas, "star_world_complete");
		this.progressBar = new AtlasImageActor(Assets.atlas, "world_prog");
		// The region's original V and V2 are kept so each reset crops from the full texture, not
		// from the previous crop.
		this.baseV = (this.progressRegion = new TextureRegion(Assets.atlas.findRegion("world_prog"))).getV();
		this.baseV2 = this.progressRegion.getV2();
		this.barFullHeight = this.progressBar.image.getHeight();
		this.progressBar.setPosition(3.0f, 3.0f);
		this.completeBadge.setPosition(76.0f, 10.5f);
		this.addActor(this.infoBackground);
		this.addActor(this.progressBar);
		this.setSize(this.infoBackground.getWidth(), this.infoBackground.getHeight());
		this.reset();
	}
	
	@Override
	public void reset() {
		this.levelsDone = GameApp.getSettings().getWorldStarCount(this.world);
		this.progressFraction = this.levelsDone / (float)this.totalLevels;
		// Moving V toward V2 keeps the lower part of the texture: at fraction 0.4, V = V2 - 0.4 *
		// (V2 - V), so 40% of the image shows, matching a height of 40% of barFullHeight.
		this.progressRegion.setV(this.baseV2 - (this.baseV2 - this.baseV) * this.progressFraction);
		this.progressBar.image.setDrawable(new TextureRegionDrawable(this.progressRegion));
		this.progressBar.image.setHeight(this.barFullHeight * this.progressFraction);
		if (this.levelsDone == this.totalLevels) {
			this.addActor(this.completeBadge);
		}
	}
}
