/*
 * Deprecated holder of one int marked transient, so Java serialization skips it.
 */
package app.levels;

@Deprecated
public class LegacyData {

    public transient int legacyValue;

}
