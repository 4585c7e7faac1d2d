/*
 * Makes a gem pulse: it scales up, plays its animation in reverse, waits the animation's length,
 * scales back and then clears the stored action. Setting an owner resets the state and adds the
 * component to the board screen's pendingTasks, and release removes it again. Each run while
 * pulsing is set increments pulseCount, and update starts a pulse once the count passes one, or at
 * exactly one when the board has no moves.
 */
package app.effects.component;

import app.board.GameBoard;
import app.game.board.BoardScreen;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class PulseComponent extends ActorComponent implements Runnable {
    public boolean pulsing;
    public int pulseCount = 0;
    public Action pulseAction;

    @Override
    public void update(float deltaTime) {
        // && binds before ||, so this pulses when the count is 1 and the board has no moves, or
        // when the count is 2 or more.
        if (pulseCount == 1 && GameBoard.getInstance().hasNoMoves() || pulseCount > 1) {
            pulse();
        }
    }

    @Override
    public void release() {
        pulseAction = null;
        BoardScreen.current.pendingTasks.remove(this);
        pulseCount = 0;

        super.release();
    }

    @Override
    public void setOwner(Gem owner) {
        super.setOwner(owner);
        pulseAction = null;
        pulseCount = 0;
        BoardScreen.current.pendingTasks.add(this);
    }

    public final void pulse () {
        pulsing = false;
        pulseCount = 0;
        // Scale goes back to 1 first, so a pulse that interrupts another starts from the normal
        // size.
        owner.setScale(1);

        // create pulse action
        SequenceAction seq;
        // Timing: 0.1s up to 1.2, reverse playback starts, a wait of one animation duration, then
        // 0.1s back to 1, after which pulseAction becomes null.
        pulseAction = seq = Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.1f),
                Actions.run(new PlayReverseTask(this)),
                Actions.delay(GemUtils.animation.getAnimationDuration(), Actions.scaleTo(1, 1, 0.1f)),
                Actions.run(new ClearActionTask(this))
        );

        // add pulse tweening
        owner.addAction(seq);
    }

    @Override
    public void run() {
        if (owner != null && pulsing) {
            // The first run only counts; the second triggers pulse, which clears pulsing and
            // resets the count, so later runs do nothing until pulsing is set again.
            if (++pulseCount > 1) {
                pulse();
            }
        }
    }
}
