/*
 * Handles touch input for drawing links between gems. touchDown starts a TrailSegment at the gem
 * under the finger. touchDragged feeds points into owner's matchBuffer and completes the segment
 * on the first same-coloured, unlinked gem reached. touchUp, or leaving the swappable area, drops
 * an unfinished trail through clearMatchBuffer. owner must be a GameBoard, because every branch
 * casts it, while the drag's gem lookup goes through GameBoard.getInstance(). active and
 * activePointer tie drags and release to the pointer that started the trail, and segments are
 * taken from and returned to libGDX Pools.
 */
package app.input.listener;

import app.board.GameBoard;
import app.core.GameConstants;
import app.core.TickController;
import app.effect.BonusSkipper;
import app.effect.ZoomEffect;
import app.effects.actions.EffectManager;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.levels.LevelState;
import app.stage.GameStage;
import app.trail.TrailManager;
import app.trail.TrailManager.TrailPoint;
import app.trail.TrailManager.TrailSegment;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import game.gem.Gem;

/**
 * Links two gems of one colour by dragging from one to the other. Each completed link adds 1000 to
 * LevelState.score and each removal takes 1000 back.
 */
public class SwapListener implements EventListener {
    /**
     * True from a touchDown that found a gem until the link completes, the trail is dropped, or a
     * new touch starts.
     */
    public boolean active = false;
    /**
     * Pointer that started the current trail, -1 before any; drags from other pointers are
     * ignored.
     */
    public int activePointer = -1;
    public GameListener owner;

    static {
        float cellSize = GameConstants.cellSize;
    }

    public SwapListener(GameListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof InputEvent)) {
            return false;
        }

        boolean handled = false;
        InputEvent inputEvent =
                (InputEvent)event;
        int pointer = inputEvent.getPointer();
        // Pointers from 10 up are ignored, as in DragPanListener.
        if (inputEvent.getPointer() < 10) {
            float stageX = inputEvent.getStageX();
            float stageY = inputEvent.getStageY();
            float rootX = ((GameStage) BoardScreen.current.shared).getRootX();
            float rootY = ((GameStage) BoardScreen.current.shared).getRootY();
            float boardX = rootX + BoardScreen.current.board.getX();
            float boardY = rootY + BoardScreen.current.board.getY();
            // Touch point relative to the board's position in stage space, shared by all three
            // event types; drags add it to the trail unchanged.
            float px = stageX - boardX;
            float py = stageY - boardY;
            switch (inputEvent.getType()) {
                case touchDown: {
                    if (BoardScreen.current == null ||
                            BoardScreen.current.shared == null) {
                        break;
                    }
                    int column = Board.toCellX(px);
                    int row = Board.toCellY(py);
                    // Blocked input is used to skip a bonus or start the zoom effect, and no trail
                    // starts.
                    if (!BoardScreen.current.isInputFree()) {
                        if (BonusSkipper.getInstance().canSkip()) {
                            BonusSkipper.getInstance().skipBonus();
                        } else if (ZoomEffect.getInstance().isAvailable()) {
                            ZoomEffect.getInstance().activate();
                        }
                        break;
                    }

                    if (BoardScreen.current.tutorialLayer.getFingerClickAnim().active) {
                        BoardScreen.current.tutorialLayer.getFingerClickAnim().setActive(false);
                    }

                    // A new touch while a trail is still unfinished drops that trail first.
                    if (active) {
                        ((GameBoard)owner).clearMatchBuffer();
                        active = false;
                    }
                    // Only a swappable cell holding a gem starts a trail; otherwise the touch
                    // stays unhandled and gets no touch focus.
                    if (((GameBoard)owner).canSwap(column, row)) {
                        Gem gem = ((GameBoard)owner).getPieceAt(column, row);
                        if (gem != null) {
                            active = true;
                            TrailManager buffer =
                                    ((GameBoard)owner).matchBuffer;
                            // Any leftover head segment goes back to the pool before a new one
                            // replaces it.
                            if (buffer.head != null) {
                                Pools.free(buffer.head);
                            }
                            buffer.hint = null;
                            // A gem that is already linked gets unlinked before a new trail starts from it
                            for (int i = 0; i < buffer.nodes.size; ++i) {
                                TrailSegment segment =
                                        (TrailSegment) buffer.nodes.get(i);
                                // Only the first segment that touches the gem is removed, and the
                                // break keeps removeIndex from shifting the loop. For example, a
                                // score of 3000 with the gem linked becomes 2000.
                                if (gem == segment.from || gem == segment.to) {
                                    buffer.nodes.removeIndex(i);
                                    // Both ends lose their effect, not just the touched gem, and
                                    // the segment goes back to the pool.
                                    EffectManager.getInstance().detach(segment.from);
                                    EffectManager.getInstance().detach(segment.to);
                                    LevelState.score -= 1000;
                                    Pools.free(segment);
                                    break;
                                }
                            }
                            buffer.head =
                                    Pools.obtain(TrailSegment.class);
                            buffer.head.from = gem;
                            // Pulses the gem up to scale 1.6 over 0.1 s and back to 1 over 0.1 s.
                            gem.addAction(Actions.sequence(
                                    Actions.scaleTo(1.6f, 1.6f, 0.1f),
                                    Actions.scaleTo(1f, 1f, 0.1f)));
                            // The buffer is marked as dragging and ticks are paused through
                            // TickController before the first trail point, the gem's centre, is
                            // added.
                            buffer.dragging = true;
                            TickController.pauseTicks();

                            ((GameBoard)owner).matchBuffer.addPoint(
                                    gem.getCenterX(), gem.getCenterY());

                            activePointer = pointer;
                            handled = true;
                        }
                    }
                } break;
                case touchDragged: {
                    // Only the pointer that started an active trail can extend it; once a link
                    // completes, active is false and further drags are ignored.
                    if (active && pointer == activePointer) {
                        int column = Board.toCellX(px);
                        int row = Board.toCellY(py);
                        // Inside a swappable cell the point is added; leaving the swappable cells
                        // drops the trail through the else branch.
                        if (((GameBoard)owner).canSwap(column, row)) {
                            ((GameBoard)owner).
                                matchBuffer.addPoint(px, py);
                            Gem last = null;
                            TrailManager matchBuffer =
                                    ((GameBoard)owner).matchBuffer;
                            TrailSegment head = matchBuffer.head;
                            // The candidate gem is taken from the cell of the newest point, head.points.tail. A set
                            // hint skips linking entirely.
                            if (head != null && matchBuffer.hint == null) {
                                TrailPoint point = head.points.tail;
                                int cx = Board.toCellX(point.position.x);
                                int cy = Board.toCellY(point.position.y);
                                // The piece is read from the GameBoard singleton, not from owner.
                                Gem other = GameBoard.getInstance().getPieceAt(cx, cy);
                                // The start gem itself is skipped, so dragging within its own cell
                                // adds points but links nothing.
                                if (other != null && other != head.from) {
                                    // Dragging onto an already linked gem only unlinks it
                                    boolean unlinked = false;
                                    for (int i = 0; i < matchBuffer.nodes.size; ++i) {
                                        TrailSegment segment = (TrailSegment) matchBuffer.nodes.get(i);
                                        if (other == segment.from || other == segment.to) {
                                            matchBuffer.nodes.removeIndex(i);
                                            EffectManager.getInstance().detach(segment.from);
                                            EffectManager.getInstance().detach(segment.to);
                                            LevelState.score -= 1000;
                                            Pools.free(segment);
                                            unlinked = true;
                                            break;
                                        }
                                    }
                                    // A same-coloured gem that was not just unlinked becomes the
                                    // end of the link; other colours are passed over and the drag
                                    // continues.
                                    if (!unlinked && other.color == head.from.color) {
                                        last = other;
                                    }
                                }
                            }
                            if (last != null) {
                                ((GameBoard)owner).
                                    matchBuffer.addPoint(
                                        last.getCenterX(), last.getCenterY());
                                TrailManager matchBuffer1 = ((GameBoard)owner).matchBuffer;
                                TrailSegment head1 = matchBuffer1.head;
                                // Completing a link: head gets its end and moves into nodes, both
                                // ends are highlighted, and head is cleared, so the next link
                                // needs a new touchDown. Score rises by 1000, for example from
                                // 2000 to 3000.
                                if (head1 != null) {
                                    head1.to = last;
                                    matchBuffer1.nodes.add(head1);
                                    last.addAction(Actions.sequence(
                                            Actions.scaleTo(1.6f, 1.6f, 0.1f),
                                            Actions.scaleTo(1f, 1f, 0.1f)));
                                    EffectManager.getInstance().
                                            setHighlight(matchBuffer1.head.from, true);
                                    EffectManager.getInstance().
                                            setHighlight(matchBuffer1.head.to, true);
                                    matchBuffer1.head = null;
                                    LevelState.score += 1000;
                                    TickController.pauseTicks();
                                }
                            }
                            // Ending the trail here means the following touchUp finds active false
                            // and leaves the new link in place.
                            if (last != null) {
                                active = false;
                            }
                            handled = true;
                        } else {
                            ((GameBoard) owner).clearMatchBuffer();
                            active = false;
                            handled = false;
                        }
                    }
                } break;
                case touchUp: {
                    // An unfinished trail, one that reached no matching gem, is dropped on
                    // release.
                    if (active) {
                        ((GameBoard)owner).clearMatchBuffer();
                        active = false;
                        handled = false;
                    }
                } break;
            }
            // libGDX hands drags and the release only to a touch focus, which it registers for
            // InputListeners alone: this listener registers itself for the touch it took.
            if (handled && inputEvent.getType() == InputEvent.Type.touchDown) {
                inputEvent.getStage().addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), pointer, inputEvent.getButton());
            }
        }
        return handled;
    }
}
