package app.util;

/**
 * Render state that GameInitTask creates with the renderers and keeps on GameApp.renderContext.
 * No member of it is read yet.
 */
public class RenderContext {
}
