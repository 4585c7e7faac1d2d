/*
 * Named, poolable bundle of string keys and object values, built on ParamMap. It can be serialized
 * to JSON as one field per pair, and toString gives a readable listing.
 */
package support;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;

public class Bundle2 extends ParamMap<String, Object> implements Json.Serializable {
    public String name;

    public static Bundle2 obtain() {
        // Falls back to a new instance if the pool yields null.
        Bundle2 obj = Pools.obtain(Bundle2.class);
        return (obj == null) ? new Bundle2() : obj;
    }

    @Override
    public void reset() {
        // Clears only the name and the count; entries past size stay in the arrays until
        // overwritten by later puts.
        name = null;
        size = 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output looks like "name: x", then "bundle[", one "key: k ,value: v" line per entry, and
        // "]".
        sb.append(new StringBuilder("name: ").append(name).append("\n")
                .toString());
        sb.append("bundle[\n");
        for (int i = 0; i < size; i++) {
            sb.append(new StringBuilder("key: ").append(getKey(i)).append(" ,value: ").append(getValue(i)).append("\n")
                    .toString());
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void write(Json json) {
        // Pairs are written in insertion order, each as a field of whatever object the Json writer
        // has open.
        for (int i = 0; i < size; i++) {
            json.writeValue(getKey(i), getValue(i));
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

    }
}
