/*
 * Declares conversions from org.json arrays and objects to java.util lists and maps, single-key
 * readers for a JSONObject, an emptiness check and an Object-to-Object toJSON.
 */
package com.ixvenor.xcfc.generic.interfaces;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转换 org.json.JSONArray org.json.JSONObject
 *
 *
 */
public interface IJsonUtils {

    /**
     * JSONArray转化为List<Object>
     *
     * @param array
     * @return
     * @throws JSONException
     */
    List toList(JSONArray array) throws JSONException;

    /**
     * 　　JSONObject转化为Map<String,Object>
     *
     * @param object
     * @return
     * @throws JSONException
     */
    public Map<String, Object> toMap(JSONObject object) throws JSONException;

    public String getString(JSONObject object, String key);

    public long getLong(JSONObject object, String key);

    public boolean isEmptyObject(JSONObject jsonObject);

    public int getInt(JSONObject jsonObject, String key);

    /**
     * Unlike getString, getLong and getInt, this may throw the checked JSONException; those three
     * must handle a missing or mistyped key without it.
     */
    public Map<String, Object> getMap(JSONObject jsonObject, String key) throws JSONException;

    public Object toJSON(Object object)
            throws JSONException;

}
