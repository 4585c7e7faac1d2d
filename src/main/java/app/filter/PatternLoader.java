/*
 * Loads regex patterns from a bundled JSON file on its own thread and hands them to a
 * BadWordFilter.
 */
package app.filter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.regex.Pattern;

public final class PatternLoader implements Runnable {
    public final BadWordFilter filter;

    @Override
    public final void run() {
        BadWordFilter badWordFilter = this.filter;

        String content = null;
        // A missing or unreadable file leaves the filter unloaded, with loaded still false.
        try {
            content = Gdx.files.internal("badWords/patternsBadWords.json").readString();
        } catch (Throwable ignored) {

        }

        if (content != null) {
            JsonReader reader = new JsonReader();
            JsonValue parse = reader.parse(content);
            // parent of the first child is the "patterns" node itself
            JsonValue jsonValue = parse.getChild("patterns").parent;
            String[] patternStrings = jsonValue.asStringArray();

            Pattern[] patterns = new Pattern[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                String iterator = patternStrings[i];
                // An invalid pattern throws PatternSyntaxException here, which ends the thread
                // before loaded is set.
                patterns[i] = Pattern.compile(iterator, Pattern.CASE_INSENSITIVE);
            }

            // patterns is written before loaded, and both are volatile, so a reader that sees
            // loaded as true also sees the array.
            badWordFilter.patterns = patterns;
            badWordFilter.loaded = true;
        }
    }

    public PatternLoader(BadWordFilter badWordFilter) {
        this.filter = badWordFilter;
    }

}
