/*
 * Click listener that gathers analytics parameters for a button. Each click builds a map with
 * content_type set to "button" and item_id set to the stored id. The context entry is added only
 * when it is non-null, so the one-argument constructor leaves it out.
 */
package listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;

public class AnalyticsClickListener extends ClickListener {
    public String itemId;
    public String context;

    public AnalyticsClickListener(String itemId) {
        this.itemId = itemId;
    }

    public AnalyticsClickListener(String itemId, String context) {
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_type", "button");
        params.put("item_id", itemId);
        // Context is optional; the key is absent rather than mapped to null.
        if (context != null) { params.put("context", context); }
    }
}
