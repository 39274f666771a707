// Stand-in for the NetworkBench (Tingyun) monitoring agent's NBSJSONObjectInstrumentation (not served
// by a registry): no monitoring, the helpers do the plain org.json work.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
