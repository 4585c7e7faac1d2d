/*
 * Builds the settings popup. It has a pair of sound and music toggle icons, followed by rows for
 * privacy policy, edit profile and, only when flag.support.i18n is set, languages. Each row is a
 * Group holding an icon with localized text 5 units to its right, and each row has a click action.
 * Rows stack downward: each later row's top sits 7 units below the bottom of the row above. Rows
 * are positioned and shifted before they are added to the group.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.runnables.AppUtils;
import app.util.TextUtils2;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class SettingsPopup extends ActionPopup {
  @Override
  public void buildContent(Group group) {

    layoutFrame();
    // btnSpacing is added to every row's text Y, so text is centred on its icon and offset by this
    // value.
    final float btnSpacing = AppUtils.multiplyByOne(0);
    addHeaderBar(0);
    addBarAt(30, 100);

    final AtlasImageActor soundBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
    final AtlasImageActor musicBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().isMusicEnabled() ? "music_on_btn" : "music_off_btn");

    // Sound uses SoundToggleTask2. Music uses MusicToggleAction, which writes the inverted setting
    // and swaps the icon. Both click tags end in "on" or "off" according to the state at build
    // time.
    AppUtils.addClickListenerWithLabel(soundBtn, TextUtils2.newBuilder("sound_btn_").append(GameApp.getSettings().isSoundEnabled() ? "on" : "off").toString(), new SoundToggleTask2(soundBtn));
    AppUtils.addClickListenerWithLabel(musicBtn, new StringBuilder().append("music_btn_").append(!GameApp.getSettings().isMusicEnabled() ? "off" : "on").toString(), new MusicToggleAction(musicBtn));

    soundBtn.setY(group.getHeight() - AppUtils.multiplyByOne(180));
    musicBtn.setY(group.getHeight() - AppUtils.multiplyByOne(180));
    // Both icons are centred, then moved apart by half of 120 each way, so their centres are 120
    // apart. With a 400-wide group and multiplyByOne returning its argument, the centres fall at
    // 140 and 260.
    soundBtn.setX(group.getWidth() / 2 - soundBtn.getWidth() / 2 - AppUtils.multiplyByOne(120) / 2);
    musicBtn.setX(group.getWidth() / 2 - musicBtn.getWidth() / 2 + AppUtils.multiplyByOne(120) / 2);

    final Group privacyPolicyButton = new Group();
    final Actor privacyPolicyIcon = new AtlasImageActor(Assets.game, "privacy_policy_btn");
    final Actor privacyPolicyText = GameApp.createLocalizedText("wooden_popup_settings_privacy_policy_button", GameConstants.colorDarkGray);
    // The row is as wide as the text's right edge and as tall as the icon's top, so clicks land on
    // both icon and text. Text taller than its icon extends past the row's bounds.
    privacyPolicyText.setX(privacyPolicyIcon.getX() + privacyPolicyIcon.getWidth() + AppUtils.multiplyByOne(5));
    privacyPolicyText.setY(privacyPolicyIcon.getHeight() / 2 - privacyPolicyText.getHeight() / 2 + btnSpacing);
    privacyPolicyButton.addActor(privacyPolicyIcon);
    privacyPolicyButton.addActor(privacyPolicyText);
    privacyPolicyButton.setWidth(privacyPolicyText.getRight());
    privacyPolicyButton.setHeight(privacyPolicyIcon.getTop());
    // The privacy row's bottom sits 270 below the group's top, and its left edge is 150 left of
    // the group's centre.
    privacyPolicyButton.setY(group.getHeight() - AppUtils.multiplyByOne(270));
    privacyPolicyButton.setX(group.getWidth() / 2 - 150);
    privacyPolicyButton.setOrigin(Align.center);
    // The privacy row's click tag is localized text, while the profile and languages rows use
    // fixed strings.
    AppUtils.addClickListenerWithLabel(privacyPolicyButton, GameApp.getText("settings_popup_privacy_policy"), OpenPrivacyPolicyRunnable.INSTANCE);

    final Group profileButton = new Group();
    final Actor profileButtonIcon = new AtlasImageActor(Assets.game, "edit_profile_btn");
    final Actor profileButtonText = GameApp.createLocalizedText("wooden_popup_settings_edit_profile_button", GameConstants.colorDarkGray);
    profileButtonText.setX(profileButtonIcon.getX() + profileButtonIcon.getWidth() + AppUtils.multiplyByOne(5));
    profileButtonText.setY(profileButtonIcon.getHeight() / 2 - profileButtonText.getHeight() / 2 + btnSpacing);
    profileButton.addActor(profileButtonIcon);
    profileButton.addActor(profileButtonText);
    profileButton.setWidth(profileButtonText.getRight());
    profileButton.setHeight(profileButtonIcon.getTop());
    // Align.top places the profile row's top 7 units below the privacy row's bottom, so the gap
    // holds whatever the icon heights are.
    profileButton.setY(privacyPolicyButton.getY(Align.bottom) - 7, Align.top);
    profileButton.setX(group.getWidth() / 2 - 150);
    profileButton.setOrigin(Align.center);
    AppUtils.addClickListenerWithLabel(profileButton, "settings_popup_edit_profile", ShowMenuRunnable.INSTANCE);

    // Without language support the remaining rows shift down to fill the gap
    if (!GameApp.getSettings().getFlag("flag.support.i18n")) {
      // The icons move by a quarter of the rows' 35-unit shift, since 8.75 times 4 is 35.
      soundBtn.moveBy(0, -8.75f);
      musicBtn.moveBy(0, -8.75f);
      privacyPolicyButton.moveBy(0, -35);
      profileButton.moveBy(0, -35);
    } else {
      final Group languagesButton = new Group();
      final Actor languagesIcon = new AtlasImageActor(Assets.game, "langs_btn");
      // Unlike the other rows, the languages text uses the white colour constant.
      final Actor languagesText = GameApp.createLocalizedText("wooden_popup_settings_languages_button", GameConstants.colorWhite);
      languagesText.setX(languagesIcon.getX() + languagesIcon.getWidth() + AppUtils.multiplyByOne(5));
      languagesText.setY(languagesIcon.getHeight() / 2 - languagesText.getHeight() / 2 + btnSpacing);
      languagesButton.addActor(languagesIcon);
      languagesButton.addActor(languagesText);
      languagesButton.setWidth(languagesText.getRight());
      languagesButton.setHeight(languagesIcon.getTop());
      // The languages row's top sits 7 units below the profile row's bottom. It is added to the
      // group only in this branch.
      languagesButton.setY(profileButton.getY(Align.bottom) - 7, Align.top);
      languagesButton.setX(group.getWidth() / 2 - 150);
      languagesButton.setOrigin(Align.center);
      AppUtils.addClickListenerWithLabel(languagesButton, "languages", OpenLanguagesRunnable.INSTANCE);
      group.addActor(languagesButton);
    }
    group.addActor(soundBtn);
    group.addActor(musicBtn);
    group.addActor(privacyPolicyButton);
    group.addActor(profileButton);
  }

  public SettingsPopup() {
    // Passes the localized title and 350 to ActionPopup, then fills content.
    super(GameApp.getText("settings_popup_title"), 350);
    buildContent(content);
  }

  public static final int popupId = 0;

}
