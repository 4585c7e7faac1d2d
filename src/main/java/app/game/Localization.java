package app.game;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import app.core.GameApp;

/**
 * The game's text bundles: i18n/text (texts), i18n/font (the text style of each text key) and
 * i18n/misc (layout values and region names), each with per-locale files such as i18n/text_ru.
 * The empty locale is the base (English) bundle.
 */
public class Localization {
    public static Localization instance;

    public FileHandleResolver resolver;
    public String locale = "";
    public I18NBundle textBundle;
    public I18NBundle fontBundle;
    public I18NBundle miscBundle;

    public Localization(FileHandleResolver resolver) {
        this.resolver = resolver;
    }

    /** Loads the given locale, or with null the one stored in the preferences (user.locale). */
    public void load(String locale) {
        loadBundles(locale != null ? locale : GameApp.getSettings().prefs.getString("user.locale", ""));
    }

    /** A null locale means the base bundle. */
    public void loadBundles(String locale) {
        this.locale = locale != null ? locale : "";
        Locale target = new Locale(this.locale);
        textBundle = I18NBundle.createBundle(resolver.resolve("i18n/text"), target, "UTF-8");
        fontBundle = I18NBundle.createBundle(resolver.resolve("i18n/font"), target, "UTF-8");
        miscBundle = I18NBundle.createBundle(resolver.resolve("i18n/misc"), target, "UTF-8");
    }

    public String getLocale() {
        return locale;
    }
}
