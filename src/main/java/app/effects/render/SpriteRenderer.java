/*
 * Abstract subtype of RegionRenderer that adds no members of its own.
 */
package app.effects.render;

public abstract class SpriteRenderer extends RegionRenderer {

}
