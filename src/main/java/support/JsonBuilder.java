/*
 * Builds a JSON object as a string with libGDX's JsonWriter. Fields are added with writeValue, and
 * arrays of Writable elements with writeArray. toJson closes the writer and returns the text.
 */
package support;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;

public class JsonBuilder {
    public StringWriter buffer = new StringWriter();
    public JsonWriter json;
    public boolean closed ;

    public JsonBuilder() {
        json = new JsonWriter(buffer);
        json.setOutputType(JsonWriter.OutputType.json);
        closed = false;

        try {
            // The root object is opened here, so every later write lands inside it.
            json.object();
        } catch (IOException e) {
            // IOExceptions are printed, not thrown, throughout this class.
            e.printStackTrace();
        }
    }

    public String toJson() {
        // Closing happens once; later calls return the same buffered text.
        if (!closed) {
            try {
                json.close();
                closed = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    public interface Writable {
        /**
         * Implementations write their fields through the given builder into an object that
         * writeArray has already opened.
         */
        void fillFields(JsonBuilder json);
    }

    public <T extends Writable> void writeArray(String key, Collection<T> collection) {
        try {
            // The named array is opened inside the current object, and each element becomes one
            // nested object in it.
            json.array(key);
            for (Writable element : collection) {
                try {
                    json.object();

                    element.fillFields(this);

                    // Each pop closes the object or array opened for it, keeping the writer's
                    // nesting balanced.
                    json.pop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            json.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T> void writeValue(String key, T value) {
        try {
            // set writes the key and value into whatever object is currently open.
            json.set(key, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
