package com.velnedex.vanEvents;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.UUID;

import support.Bundle2;

/**
 * One analytics event as the VAN server takes it: name, a unique id, the event type, the time and
 * the event's data and custom variables. VANSystem reuses one instance for every write.
 */
public class VANEvent {
    public String name;
    public String id;
    public long timestamp;
    public Bundle2 data;
    public Bundle2 cvars;

    public void setValues(String name, Bundle2 data, Bundle2 cvars) {
        this.name = name;
        this.data = data;
        this.cvars = cvars;
        this.id = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public Bundle2 getData() {
        return data;
    }

    public Bundle2 getCvars() {
        return cvars;
    }

    /** The type comes from VANSystem.mapNameToType; names not listed there are custom events. */
    public String toJson(String userId) {
        Json json = new Json(JsonWriter.OutputType.json);
        java.io.StringWriter buffer = new java.io.StringWriter();
        json.setWriter(buffer);
        json.writeObjectStart();
        json.writeValue("name", name);
        json.writeValue("id", id);
        String type = VANSystem.mapNameToType.get(name);
        json.writeValue("type", type != null ? type : VANSystem.EventType.CUSTOM);
        json.writeValue("timestamp", timestamp);
        json.writeValue("user_id", userId);
        json.writeValue("version", VANSystem.VS_VERSION);
        json.writeObjectStart("data");
        if (data != null) {
            data.write(json);
        }
        json.writeObjectEnd();
        json.writeObjectStart("cvars");
        if (cvars != null) {
            cvars.write(json);
        }
        json.writeObjectEnd();
        json.writeObjectEnd();
        return buffer.toString();
    }
}
