/*
 * Suffixed renderer using base name destroy_3matches; reset restores that name before the parent
 * clears the rest.
 */
package app.effects.render;

public class DestroyMatchesRenderer extends SuffixedRegionRenderer {
    public DestroyMatchesRenderer() {
        super("destroy_3matches");
    }

    @Override
    public void reset() {
        baseName = "destroy_3matches";
        super.reset();
    }
}
