package com.zentafen.three.game;

import app.ui.menu.actions.SettingsButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch exploration of the settings popup (removed before the end). */
@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsTest {
    @Test
    public void explore() throws Exception {
        GameTestSupport.prefs().edit().putInt("user.age", 13).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToMenu(100);
        host.frames(60);
        dump("menu");
        host.tap(GameHost.find(SettingsButton.class));
        host.frames(60);
        dump("settings");
        Actor sound = region("sound_on_btn"), music = region("music_on_btn");
        System.out.println("sound " + sound + " music " + music);
        host.tap(sound); host.frames(5);
        host.tap(music); host.frames(30);
        System.out.println("prefs sound " + GameTestSupport.prefs().getAll());
        System.out.println("regions " + region("sound_off_btn") + " " + region("music_off_btn"));
        GameTestSupport.tapText(host, "Privacy"); host.frames(5);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
        System.out.println("intent " + intent);
        GameTestSupport.tapText(host, "Profile"); host.frames(60);
        dump("profile");
        app.popup.actions.EditProfilePopup pp = GameHost.find(app.popup.actions.EditProfilePopup.class);
        System.out.println("name field '" + pp.nameField.getText() + "' focus " + pp.getStage().getKeyboardFocus() + " filter " + pp.profanityFilter.loaded);
        for (int i = 0; i < 12; i++) host.key(android.view.KeyEvent.KEYCODE_DEL);
        System.out.println("after del '" + pp.nameField.getText() + "' save " + pp.saveVisible);
        for (int k : new int[]{android.view.KeyEvent.KEYCODE_I, android.view.KeyEvent.KEYCODE_D, android.view.KeyEvent.KEYCODE_I, android.view.KeyEvent.KEYCODE_O, android.view.KeyEvent.KEYCODE_T}) host.key(k);
        host.frames(5);
        System.out.println("after type '" + pp.nameField.getText() + "' save " + pp.saveVisible);
        GameTestSupport.tapText(host, "Save"); host.frames(10);
        System.out.println("alert " + GameHost.find(app.shop.items.TextAlertGroup.class) + " " + GameHost.findText("another name") + " prefs " + GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null));
        host.key(android.view.KeyEvent.KEYCODE_S);
        host.tap(pp.avatars[4]); host.frames(3);
        GameTestSupport.tapText(host, "Save"); host.frames(60);
        System.out.println("saved " + GameTestSupport.prefs().getString("USER_NAME_PREF_KEY", null) + " " + GameTestSupport.prefs().getString("USER_AVATAR_PREF_KEY", null) + " popups " + app.ui.popup.PopupManager.getInstance().size());
        app.core.GameApp.getSettings().setFlag("flag.support.i18n", true);
        host.key(android.view.KeyEvent.KEYCODE_BACK); host.frames(60);
        System.out.println("after back popups " + app.ui.popup.PopupManager.getInstance().size());
        host.tap(GameHost.find(SettingsButton.class));
        host.frames(60);
        GameTestSupport.tapText(host, "Language"); host.frames(60);
        dump("language");
        java.util.List<Actor> buttons = new java.util.ArrayList<>();
        for (Actor a : GameHost.actors()) if (a.getClass().getName().equals("app.popup.actions.LanguagePopup$1")) buttons.add(a);
        host.tap(buttons.get(1));
        host.frames(3);
        System.out.println("after lang screen " + GameHost.screen() + " locale " + app.game.Localization.instance.getLocale() + " pref " + GameTestSupport.prefs().getString("user.locale", null));
        System.out.println("menu back " + host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen && GameHost.find(SettingsButton.class) != null, 600));
        host.frames(30);
        host.tap(GameHost.find(SettingsButton.class));
        host.frames(60);
        dump("ru settings");
    }

    static Actor region(String name) {
        return GameHost.find(a -> a instanceof game.board.hud.ScaledImageGroup && ((game.board.hud.ScaledImageGroup) a).image.getDrawable() instanceof com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
            && ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) ((game.board.hud.ScaledImageGroup) a).image.getDrawable()).getRegion() instanceof com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
            && name.equals(((com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion) ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) ((game.board.hud.ScaledImageGroup) a).image.getDrawable()).getRegion()).name));
    }

    static void dump(String what) {
        System.out.println("=== " + what + " screen " + GameHost.screen() + " popups " + app.ui.popup.PopupManager.getInstance().stack);
        for (Actor a : GameHost.actors()) {
            if (what.startsWith("menu")) { if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) System.out.print(((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText() + "|"); continue; }
            if (a instanceof Label || a.getClass().getName().startsWith("app.popup") || a.getClass().getName().startsWith("app.ui"))
                System.out.println("  " + a.getClass().getName() + " " + (a instanceof Label ? ((Label) a).getText() : "") + " @" + GameHost.toScreen(a, a.getWidth()/2, a.getHeight()/2));
        }
    }
}
