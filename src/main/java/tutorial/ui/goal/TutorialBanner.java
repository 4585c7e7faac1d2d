/*
 * Builds a tutorial message banner from a TutorialBannerDef. The background is a ContinueBanner or
 * a PlainBanner, chosen by isContinue, and the text for the current locale is centred near its
 * top. Both are scaled by data.scale.
 */
package tutorial.ui.goal;

import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.game.Localization;
import app.spine.actor.ShaderLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialLayer;

import java.util.HashMap;

public class TutorialBanner extends DisposableGroup {
	public TutorialBanner(TutorialBannerDef data, TutorialLayer tutorial) {
		// Banners without a continue button ignore touches.
		if (!data.isContinue) {
			this.setTouchable(Touchable.disabled);
		}

		Object bg;
		if (data.isContinue) {
			bg = new ContinueBanner(data.upperRegion, tutorial);
		} else {
			bg = new PlainBanner(data.upperRegion);
		}

		((DisposableGroup) bg).setScale(data.scale);
		HashMap<String, String> texts = data.text;
		ShaderLabel label = GameApp.createColoredText(texts.get(Localization.instance.getLocale()),
				GameApp.getDescription("tutorial_popup"), Color.GRAY);
		label.setAlignment(1);
		label.setOrigin(1);
		label.pack();
		Group group = new Group();
		group.setTouchable(Touchable.disabled);
		group.addActor(label);
		group.setSize(label.getWidth(), label.getHeight());
		group.setOrigin(1);
		group.setScale(data.scale);
		// Positions are multiplied by data.scale because the background is drawn at that scale,
		// which keeps the text centred horizontally and textTopOff + 15 below the top.
		group.setPosition(((DisposableGroup) bg).getX(1) * data.scale - group.getWidth() / 2.0F,
				(((DisposableGroup) bg).getTop() - data.textTopOff - 15.0F) * data.scale - group.getHeight() / 2.0F);
		// Text wider than the background minus an 80-unit margin is shrunk to fit. With width 600,
		// scale 1 and a 700-wide label, the group scale becomes 520 / 700 ≈ 0.74.
		if (label.getWidth() > ((DisposableGroup) bg).getWidth() - 80.0F) {
			group.setScale((((DisposableGroup) bg).getWidth() - 80.0F) * data.scale / label.getWidth());
		}

		this.addActor((Actor) bg);
		this.addActor(group);
		this.setSize(((DisposableGroup) bg).getWidth(), ((DisposableGroup) bg).getHeight());
	}
}
