/*
 * Transformable label drawn with the label shader. The shader is set on the batch only for this
 * label's own draw and is reset to the default afterwards.
 */
package app.spine.actor;

import app.LabelShader;
import app.game.FontManager.FontHandle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

public class ShaderLabel extends TransformableLabel
{
    public ShaderLabel(CharSequence text, FontHandle font, Color fontColour)
    {
        super(text, new LabelStyle(font.font, fontColour));
        // The scale is the font's own scale plus the handle's size, as in GroupedLabel.
        this.setFontScale(font.font.getScaleX() + font.size, font.font.getScaleY() + font.size);
        this.pack();
    }

    @Override
    public void draw(Batch sBatch, float parentAlpha)
    {
        sBatch.setShader(LabelShader.get());
        super.draw(sBatch, parentAlpha);
        sBatch.setShader(null);
    }
}
