// Stand-in for the NetworkBench (Tingyun) monitoring agent's NBSJSONArrayInstrumentation (not served
// by a registry): no monitoring, the helper returns the array's text.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
