package app.filter;

import java.util.regex.Pattern;

/**
 * patterns is null and loaded is false until the background loader finishes.
 */
public class BadWordFilter {
    public Pattern[] patterns;
    public boolean loaded = false;

    public BadWordFilter() {
        new Thread(new PatternLoader(this)).start();
    }
}
