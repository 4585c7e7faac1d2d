package com.velnedex.promotions;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The promotion server's answer to an update check: the pictures version, the pictures to download
 * for each promoted app, and the apps still promoted.
 */
public class UpdatesDataModel {
    public int version;
    public Map<String, Array<String>> picsToUpdate = new HashMap<>();
    public Array<String> appNames = new Array<>();

    /**
     * Reads {"version": n, "picsToUpdate": {"app": ["pic", ...]}, "appNames": ["app", ...]}. Missing
     * fields leave version 0 and empty collections.
     */
    public static UpdatesDataModel getUpdatesDataModelFromJson(String json) {
        UpdatesDataModel model = new UpdatesDataModel();
        JsonValue root = new JsonReader().parse(json);
        model.version = root.getInt("version", 0);
        JsonValue pics = root.get("picsToUpdate");
        if (pics != null) {
            for (JsonValue app = pics.child; app != null; app = app.next) {
                model.picsToUpdate.put(app.name, new Array<>(app.asStringArray()));
            }
        }
        JsonValue names = root.get("appNames");
        if (names != null) {
            model.appNames.addAll(names.asStringArray());
        }
        return model;
    }
}
