/*
 * Two-tap board tile that draws one texture before its first tap and another after it. The first
 * tap only moves state to 1, plays a sound and scatters ribbon fragments. The second tap scatters
 * box fragments, resets the cell to type 0, reports the clear under code 29 and adds 50 to the
 * combo total. It then sorts the gems, cell types and stateBits of the scanned cells into
 * EffectManager.layers by priority. Finally it builds one flying actor per layer and adds them,
 * with a timed particle effect, to the board screen.
 */
package app.game.rocket;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameConstants;
import app.effect.EffectGroup;
import app.effect.Particle;
import app.effects.particles.ParticleEffects;
import app.game.board.BoardScreen;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.move.EffectManager;
import app.game.move.RemoveEffectTask;
import app.levels.LevelState;
import app.scoring.ComboScore;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.TreeMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

public class RocketBurstTile extends BaseEffect implements Tappable, Renderable
{
    /**
     * Holds 0 before the first tap and 1 after it. drawTop and onTap both switch on it, so any
     * other value draws nothing and ignores taps.
     */
    public int state = 0;

    public RocketBurstTile (Cell cell)
    {
        this.cell = cell;
    }

	@Override
	public void drawBase(Batch batch,float parentAlpha)
	{
    }

	@Override
	public void drawTop(Batch batch,float parentAlpha)
	{
		switch(state)
		{
			case 0:
				batch.draw(Textures.missileBox,cell.getX(),cell.getY(),GameConstants.cellSize,GameConstants.cellSize);
				break;
			case 1:
				batch.draw(Textures.missileTriplex,cell.getX(),cell.getY(),GameConstants.cellSize,GameConstants.cellSize);
				break;
		}
    }

	@Override
	public void onTap(int row,int col)
	{
		switch(state)
		{
			case 0:
				state=1;
				SoundBank.play(86);
				Array<? extends TextureRegion> array = Textures.missileRibbonFragments;

				// Each fragment region is spawned twice, at a random point 12 to 48 units inside
				// the cell's lower-left corner.
				for(int i = 0; i < 2; i++)
				{
					for(int x = 0; x < array.size; x++)
					{
						Particle.spawn(array.get(x), cell.getX() + MathUtils.random(12.0f, 48.0f), cell.getY() + MathUtils.random(12.0f, 48.0f));
					}
				}
				break;

			case 1:
				Array<? extends TextureRegion> array2 = Textures.missileBoxFragments;

				for(int i = 0; i < 2; i++)
				{
					for(int x = 0; x < array2.size; x++)
					{
						// Vertical speed ranges from -100 to 400, so most pieces fly upward. The
						// negative scaleRate makes each piece shrink as it flies.
						float velocityX = MathUtils.random(-150, 150);
						float velocityY = MathUtils.random(-100, 400);
						float spin = MathUtils.random(-900, 900);

						Particle.spawnAt(array2.get(x), cell.getX() + MathUtils.random(25.0f, 35.0f), cell.getY() + MathUtils.random(25.0f, 35.0f),velocityX,velocityY,spin).scaleRate = -0.1f;
					}
				}

				SoundBank.play(76);
				// The cell is reset to type 0 and its clear is reported before the board is
				// scanned below.
				cell.setType(0);
				app.effects.actions.EffectManager.getInstance().notifyCleared(cell, 29, 0, true);
				ComboScore.addToTotal(50);

				Cell origin = cell;

				TreeMap<Integer, Array<Actor>> map = EffectManager.layers;
				GameBoard board = origin.board.game;

				// The shared layer map is emptied first, so entries from an earlier burst do not
				// stay in it.
				map.clear();

				for (int row2 = 0; row2 < GameConstants.boardHeight; row2++)
				{
					for (int col2 = 0; col2 < GameConstants.tileTypes; col2++)
					{
						Cell target = board.cellGrid.getCell(row2, col2);
						Gem gem = target.occupant;

						// gem
						if (gem != null)
						{
							int type = gem.type;
							int color = gem.color;

							// A type 0 gem goes to layer 1 while its colour has a positive count
							// in moveCounts. Otherwise it goes to layer -3.
							if (type == 0)
							{
								if (LevelState.moveCounts.containsKey(color) && LevelState.moveCounts.get(color) > 0)
								{
									EffectManager.addToLayer(1, gem);
								}
								else
								{
									EffectManager.addToLayer(-3, gem);
								}
							}
							else if (LevelState.scoreMap.containsKey(type) && LevelState.scoreMap.get(type) > 0)
							{
								// Types with a positive scoreMap count rank highest, in layer 2.
								// Non-basic types drop to layer 1.
								EffectManager.addToLayer(2, gem);
							}
							else if (!GemUtils.isBasicColor(gem.type))
							{
								EffectManager.addToLayer(1, gem);
							}
							else
							{
								// Basic types left here go to negative layers: type 4 to -1, and
								// types 1, 2, 3 and 9 to -2. Any other type is not added.
								if (type == 4)
									EffectManager.addToLayer(-1, gem);
								if (type == 1)
									EffectManager.addToLayer(-2, gem);
								if (type == 2 || type == 3)
									EffectManager.addToLayer(-2, gem);
								if (type == 9)
									EffectManager.addToLayer(-2, gem);
							}
						}

						// special tile
						int tile = target.type;

						// A cell type goes to layer 2 when timeMap has a positive count for it.
						// Otherwise any nonzero type goes to layer 1. Type 29 is left out of both.
						if (tile != 29 && LevelState.timeMap.containsKey(tile) && LevelState.timeMap.get(tile) > 0)
						{
							EffectManager.addToLayer(2, target);
						}
						else if (tile != 29 && target.type != 0)
						{
							EffectManager.addToLayer(1, target);
						}

						// bonus tile
						int bonus = target.stateBits;

						// stateBits are ranked against bonusMap in the same way, so one cell can
						// be added twice: once for its type and once for its bits.
						if (LevelState.bonusMap.containsKey(bonus) && LevelState.bonusMap.get(bonus) > 0)
						{
							EffectManager.addToLayer(2, target);
						}
						else if (target.stateBits != 0)
						{
							EffectManager.addToLayer(1, target);
						}
					}
				}

				EffectManager.ObvoVel[] actors = new EffectManager.ObvoVel[EffectManager.LAYER_COUNT];

				// rocket behaviour

				for (int i = 0; i < EffectManager.LAYER_COUNT; i++)
				{
					// Each actor starts 7 units right of the previous one and is rotated 30
					// degrees less. For i = 0, 1, 2 that gives x offsets -7, 0, +7 and rotations
					// 30, 0, -30.
					actors[i] = new EffectManager.ObvoVel();
					actors[i].setPosition(origin.getX() - 7 + (i * 7), origin.getY());
					actors[i].setRotation(30 - (i * 30));

					EffectManager.FlyAction action = Actions.action(EffectManager.FlyAction.class);

					action.startCell = origin;
					action.targetActor = null;
					action.finished = false;
					action.started = false;
					action.direction = i;
					// direction carries the actor's index, and even indexes are flagged as scaled.
					action.scaled = i % 2 == 0;

					actors[i].addAction(action);
				}

				// add to game board
				GameBoard.getInstance().overlayLayer.addActor(actors[1]);
				BoardScreen.current.addToLayer(actors[0],0);
				BoardScreen.current.addToLayer(actors[2],0);
				BoardScreen.current.addToLayer(actors[1],0);

				// particle effect
				EffectGroup grouper = new EffectGroup();
				TeskinParticleEffectPool.PooledEffect particle = ParticleEffects.missileRocketOutPool.obtain();

				grouper.addEffect(particle);
				BoardScreen.current.addToLayer(grouper,1);
				// After 2 seconds a RemoveEffectTask runs for the group and its pooled effect.
				grouper.addAction(delay(2, run(new RemoveEffectTask(grouper, particle))));
				grouper.setX(origin.getX(1), 1);
				grouper.setY(origin.getY(4), 2);
				BoardScreen.current.addToLayer(grouper,1);

				SoundBank.play(110);
				break;
		}
    }

	@Override
	public void release()
	{
		super.release();
		// state is reset after the base release, so a reused tile starts again at state 0.
		state = 0;
    }
}
