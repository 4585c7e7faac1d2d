/*
 * Shows a logo and loading text, then hands control to a callback. open reuses one static screen,
 * swaps the text region and resets the per-run state. show builds the layout once, and render
 * waits until more than 1.5 seconds have passed before running the callback exactly once.
 */
package c.g.a.a.d1.loading;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.ScreenScale;
import app.game.board.BaseScreen;
import app.promotions.PromotionsManager;
import app.skeleton.GameRegistry;
import game.board.hud.AtlasImageActor;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LoadingScreen extends BaseScreen {
	/**
	 * Set once onFinished has run, so render calls the callback only once for each open.
	 */
	public boolean finished;
	
	public static LoadingScreen instance;
	
	public Runnable onFinished;
	
	public boolean analyticsSent;
	
	public float elapsed;
		
	public AtlasImageActor loadingLabel;

	/** Set once the layout has been built. */
	public boolean action;

	public LoadingScreen() {
	}

	
	public static void open( final Runnable onFinished ) {
		if( instance == null ) {
			instance = new LoadingScreen();
			GameApp.instance.replaceGameScreen( instance );
		}
		else {
			GameApp.instance.setScreen( instance );
		}
        // loadingLabel exists only after show has built the layout, so the screen switch above
        // must already have shown this screen.
        instance.loadingLabel.image.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion( GameApp.getHint( "loading_txt_reg" ) ) ) );
		instance.finished = false;
		instance.analyticsSent = false;
		instance.onFinished = onFinished;
		instance.elapsed = 0f;
	}
	

	public void buildLayout() {
		
		Texture texture = GameApp.getTexture( "dots_factory" );
		texture.setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );

		// dots texture
		Actor logo = new ScaledImageGroup( new TextureRegion(texture ), .67f );
		// Centres the logo on x=240 and lifts it 80 above y=400, so a logo 200 wide starts at
		// x=140.
		logo.setPosition(
				240f - logo.getWidth() / 2f,
				400f - logo.getHeight() / 2f + 80f );
		
		shared.addActor( logo );

		float ypos = GameRegistry.getAdjustedWidth() - ScreenScale.getScaleY() + 50f;

		loadingLabel = new AtlasImageActor( Assets.atlas,  GameApp.getHint( "loading_txt_reg" ));

		loadingLabel.setPosition( 240f - loadingLabel.getWidth() / 2f,
                ypos);
		shared.addActor( loadingLabel );
	}

	
	@Override
	public void render(float delta) {
		super.render(delta);
		// Nothing happens until open has supplied a callback, though elapsed still grows.
		if( !finished && onFinished != null ) {
			if( !analyticsSent ) {
				analyticsSent = true;
				
				if( Gdx.app.getVersion() != GameConstants.levelCount ) {
					PromotionsManager.getInstance().refreshEntries();
				}
			}
			// keep the loading screen up for at least 1.5 seconds
			if( elapsed > 1.5f ) {
				finished = true;
				onFinished.run();
			}
		}
		
		// The time is added after the check, so the first frame sees 0, and at 60 fps the callback
		// fires around the 92nd frame.
		elapsed += delta;
	}
	
    @Override
    public void show() {
        Gdx.input.setInputProcessor( shared );
        if( !action ) {
            action = true;
            buildLayout();
        }
        elapsed = 0;
    }

}
