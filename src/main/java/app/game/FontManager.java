package app.game;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Bitmap fonts by name, and text styles (a font with an extra scale and a colour) by style name.
 * The font data, fonts/fonts.json or its localized form fonts/fonts_LOCALE.json, lists the font
 * groups and the styles:
 * {groups: {common: [bitmap_45, ...]}, styles: {goal_item: {font: bitmap_29, size: 0.1, color: ffffffff}}}.
 * A font is loaded from fonts/NAME.fnt with its page images; a name with no style is the font itself.
 */
public class FontManager {
    public static FontManager instance;

    public FileHandleResolver resolver;
    public JsonValue fontData;
    public ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();
    public ObjectMap<String, FontHandle> handles = new ObjectMap<>();
    public Array<String> loadedGroups = new Array<>();

    public static class FontHandle {
        public BitmapFont font;
        /** Added to the font's scale. */
        public float size;
        /** Hex colour, or null for the caller's default. */
        public String color;
    }

    public FontManager(FileHandleResolver resolver) {
        this.resolver = resolver;
        readFontData();
    }

    public void readFontData() {
        String locale = Localization.instance != null ? Localization.instance.getLocale() : "";
        FileHandle file = resolver.resolve("fonts/fonts_" + locale + ".json");
        if (locale.isEmpty() || !file.exists()) {
            file = resolver.resolve("fonts/fonts.json");
        }
        fontData = new JsonReader().parse(file);
    }

    /** Rereads the data for the current locale and reloads the fonts of the loaded groups. */
    public void loadLocalizedFontData() {
        Array<String> groups = new Array<>(loadedGroups);
        dispose();
        readFontData();
        for (String group : groups) {
            loadGroup(group);
        }
    }

    public FontHandle getFont(String name) {
        FontHandle handle = handles.get(name);
        if (handle == null) {
            JsonValue style = fontData.has("styles") ? fontData.get("styles").get(name) : null;
            handle = new FontHandle();
            handle.font = getBitmapFont(style != null ? style.getString("font", name) : name);
            handle.size = style != null ? style.getFloat("size", 0f) : 0f;
            handle.color = style != null ? style.getString("color", null) : null;
            handles.put(name, handle);
        }
        return handle;
    }

    public BitmapFont getBitmapFont(String fontName) {
        BitmapFont font = fonts.get(fontName);
        if (font == null) {
            font = new BitmapFont(resolver.resolve("fonts/" + fontName + ".fnt"));
            fonts.put(fontName, font);
        }
        return font;
    }

    public String[] groupFonts(String group) {
        JsonValue groups = fontData.get("groups");
        JsonValue list = groups != null ? groups.get(group) : null;
        return list != null ? list.asStringArray() : new String[0];
    }

    public void loadGroup(String group) {
        for (String fontName : groupFonts(group)) {
            getBitmapFont(fontName);
        }
        if (!loadedGroups.contains(group, false)) {
            loadedGroups.add(group);
        }
    }

    /** Frees the fonts of the group that no other loaded group lists, with the styles using them. */
    public void disposeGroup(String group) {
        loadedGroups.removeValue(group, false);
        for (String fontName : groupFonts(group)) {
            boolean shared = false;
            for (String other : loadedGroups) {
                for (String otherFont : groupFonts(other)) {
                    shared |= otherFont.equals(fontName);
                }
            }
            BitmapFont font = fonts.get(fontName);
            if (!shared && font != null) {
                fonts.remove(fontName);
                font.dispose();
                Array<String> unused = new Array<>();
                for (ObjectMap.Entry<String, FontHandle> entry : handles) {
                    if (entry.value.font == font) {
                        unused.add(entry.key);
                    }
                }
                for (String name : unused) {
                    handles.remove(name);
                }
            }
        }
    }

    public void dispose() {
        for (BitmapFont font : fonts.values()) {
            font.dispose();
        }
        fonts.clear();
        handles.clear();
        loadedGroups.clear();
    }
}
