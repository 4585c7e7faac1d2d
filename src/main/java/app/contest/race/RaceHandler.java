/*
 * Keeps one shared race and the player's round avatar texture for race screens. getInstance builds
 * the race on first use by starting it and finishing it, which sorts and saves. It then sets the
 * raced-today preference that DailyEvents clears each day and logs a start_race event with the
 * current level. isInstanceCreated lets callers check for a race without creating one.
 */
package app.contest.race;

import app.core.GameApp;
import app.events.daily.DailyEvents;
import app.game.board.AvatarUtils;
import support.Bundle2;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

public class RaceHandler implements DailyEvents.Listener {
	public static RaceContest raceContest;
	public static Texture avatarTexture;
	
	/**
	 * Draws the user's avatar region over the black ellipse mask and fades the edges to the mask's
	 * size. The result is uploaded as a linearly filtered texture, and the temporary pixmap is
	 * disposed once the texture has been made from it.
	 */
	public static void buildAvatarTexture() {
		GameApp.getAssetCache().load("atlases/avatars.pixmap");
        UnifiedTextureAtlas avatarPack = GameApp.getAtlas("avatars");
        String playerPic = UserContestant.getUserAvatarPicRegion();
        TextureRegion base = avatarPack.findRegion("elipse_black_mask");
        TextureRegion user = avatarPack.findRegion(playerPic);
        Pixmap temporaryPixmap = AvatarUtils.combineRegions(base, user);
        AvatarUtils.fadeEdges(temporaryPixmap, base.getRegionWidth(), base.getRegionHeight(), 1, false, true);
        avatarTexture = new Texture(temporaryPixmap);
        temporaryPixmap.dispose();
        avatarTexture.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
	}
	
	public static RaceContest getInstance() {
		RaceContest rc;
		if((rc=raceContest)==null){
			rc=new RaceContest();
			rc.start();
			rc.finish();
			GameApp.getSettings().prefs.putBoolean("RaceHandler_IS_RACED_TODAY", true);
			Bundle2 param=Pools.obtain(Bundle2.class);
			param.put("startLevel", TextUtils2.newBuilder("").append(GameApp.getSettings().currentLevel)
					.toString());
			GameApp.instance.logEvent("start_race", param);
			
			// The field is set only after setup and logging, so isInstanceCreated stays false
			// until the race is fully built.
			raceContest=rc;
		}
		return rc;
	}
	
	public static boolean isInstanceCreated(){
		return raceContest!=null;
	}
	
}
