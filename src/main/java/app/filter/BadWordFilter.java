/*
 * Holds case-insensitive word patterns that a background thread fills in; loaded turns true once
 * they are set.
 */
package app.filter;

import java.util.regex.Pattern;

public class BadWordFilter {
    public volatile Pattern[] patterns;
    public volatile boolean loaded = false;

    public BadWordFilter() {
        new Thread(new PatternLoader(this)).start();
    }
}
