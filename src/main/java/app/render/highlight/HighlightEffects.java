/*
 * Helpers that spawn highlight effects. addFlashAt takes a pooled FlashSweepEffect and works out
 * each arm's length from the point to the panels and the board edges. It then sets which arms show
 * and the tint, and hands the effect to the current board screen. flashTile and flashTileEdges
 * first turn a cell into its centre point. flashChain adds a four-arm flash at a gem, creates a
 * wave effect whose timings scale with game speed, and plays a sound.
 */
package app.render.highlight;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.effect.BurstEffect;
import app.effect.WaveEffect;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.skeleton.GameRegistry;
import app.ui.panel.MainPanelGroup;
import game.gem.Gem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;

public class HighlightEffects {
	/**
	 * Whatever their names, the four booleans map in order to the left, right, top and bottom
	 * arms.
	 */
	public static void addFlashAt(float x, float y, boolean add, boolean isDescending, boolean isBlue, boolean isRed, Color color) {
		FlashSweepEffect effect = Pools.obtain(FlashSweepEffect.class);
		
		effect.setX(x);
		effect.setY(y);
		
		MainPanelGroup root = GameRegistry.inventory;
		
		int layoutHeight = MainPanelGroup.DEFAULT_LAYER;
		float topPanelY = root.children.get("UPPER_PANEL").getY();
		float boardY = root.children.get("BOTTOM_PANEL").getTop();
		
		// The vertical margins measure from the board's y up to the upper panel and down to the
		// lower panel's top, so y is treated as board-relative.
		float topMargin = topPanelY - GameBoard.getInstance().getY();
		float topMargin2 = GameBoard.getInstance().getY() - boardY;
		
		float leftMargin = ScreenScale.getScaleX() + x;
		effect.leftLength = Math.round(GameBoard.getInstance().getX() + leftMargin);
		
		// horizontal offset of the play area inside the 480 wide screen
		float sideOffset = (480 - GameConstants.baseWidth) / 2.0F;
		float rightOffset = ScreenScale.getScaleX() + sideOffset;
		
		// The right arm runs from x to the right edge of the base width, plus the side offset and
		// scale term. E.g. with a base width of 400, sideOffset is (480 − 400) / 2 = 40.
		effect.rightLength = Math.round(GameConstants.baseWidth - x + rightOffset);
		// The top arm is the gap from y up to the upper panel; the bottom arm is y plus the gap
		// down to the lower panel.
		effect.topLength = Math.round(topMargin - y);
		effect.bottomLength = Math.round(y + topMargin2);
		
		effect.drawLeft = add;
		effect.drawRight = isDescending;
		effect.drawTop = isBlue;
		effect.drawBottom = isRed;
		effect.time = 0f;
		
		effect.tintColor = color;
		
		BoardScreen.current.addSweepActor(effect);
	}
	
	public static void flashTile(int boardX, int boardY, Color color) {
		flashTileEdges(boardX, boardY, true, true, true, true, color);
	}
	
	public static void flashTileEdges(int boardX, int boardY, boolean left, boolean right, boolean top, boolean bottom, Color color) {
		float cellCenterX = Board.cellCenterX(boardX);
		float cellCenterY = Board.cellCenterY(boardY);
		
		addFlashAt(cellCenterX, cellCenterY, left, right, top, bottom, color);
	}
	
	public static void flashChain(Gem source, HashSet<Gem> chain) {
		float centerX = source.getCenterX();
		float centerY = source.getCenterY();
		Color color = BurstEffect.colorFor(source);
		
		addFlashAt(centerX, centerY, true, true, true, true, color);
		
		WaveEffect effect = WaveEffect.createFromGem(source, chain);
		
		// Timings scale with game speed: at speedScale 2, baseY becomes 0.2 and PopupBase becomes
		// 4000.
		effect.baseY = 0.4f / GameSpeed.getInstance().speedScale;
		effect.PopupBase = GameSpeed.getInstance().speedScale * 2000f;
		SoundBank.play(54);
	}
	
	public static Color tint;
	
	static {
		
		// tint gets its own white Color rather than sharing Color.WHITE, so changing tint leaves
		// the constant intact.
		tint = (new Color()).set(Color.WHITE);
		(new Color()).set(tint).mul(0.5f, 0.5f, 0.5f, 1);
	}
	
}
