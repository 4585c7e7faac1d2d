/*
 * Draws an effect group whose entries are all BurstEffect instances, painting a shadow for every
 * unfinished burst before any burst itself, so no burst is covered by another's shadow.
 */
package app.effect;

import app.audio.GameAssets;
import app.board.GameBoard;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

public class EffectLayer extends EffectGroup2 {
    @Override
    public void draw(Batch batch, float alpha) {
        if (actors.isEmpty()) return;
        if (additive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        float x = getX(), y = getY();
        // The first loop shifts each effect and leaves it shifted, and the second draws it and
        // shifts it back, so both loops must cover the same entries. Each entry is cast to
        // BurstEffect, so any other Effect here throws ClassCastException.
        for (int j = 0, len = actors.size; j < len; j++) {
            actors.get(j).moveBy(x, y);
            // darkened copy of each burst, drawn 5 units lower beneath it
            if (!((BurstEffect) actors.get(j)).finished) {
                // Half the tint's RGB, with the same alpha rule as BurstEffect.draw.
                GameAssets.matchCirclePatch.getColor().set(((BurstEffect)actors.get(j)).tint).mul(5f/10f, 5f/10f, 5f/10f, ((BurstEffect) actors.get(j)).getAlpha()*alpha * GameBoard.getInstance().getColor().a);
                GameAssets.matchCirclePatch.draw(batch, ((BurstEffect)actors.get(j)).getX() + ((BurstEffect) actors.get(j)).offsetX + 0, ((BurstEffect)actors.get(j)).getY() + ((BurstEffect) actors.get(j)).offsetY + -5 , ((BurstEffect)actors.get(j)).width, ((BurstEffect)actors.get(j)).height);
                GameAssets.matchCirclePatch.draw(batch, ((BurstEffect)actors.get(j)).getX() + ((BurstEffect) actors.get(j)).trailX + 0, ((BurstEffect)actors.get(j)).getY() + ((BurstEffect) actors.get(j)).trailY + -5 , ((BurstEffect)actors.get(j)).trailWidth, ((BurstEffect)actors.get(j)).scaleY);
            }
        }
        for (int i = 0, len = actors.size; i < len; i++) {
            actors.get(i).draw(batch, alpha);
            actors.get(i).moveBy(-x, -y);
        }
        if (additive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
