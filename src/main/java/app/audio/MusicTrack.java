/*
 * Declares an empty public type with no fields or methods.
 */
package app.audio;

public class MusicTrack {
}
