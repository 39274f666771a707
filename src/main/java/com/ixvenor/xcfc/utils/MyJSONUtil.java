package com.ixvenor.xcfc.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

/**
 * Description: Jackson json操作项目中统一工具类
 */
@NBSInstrumented
public class MyJSONUtil {
    static ObjectMapper objectMapper;

    /**
     *  <pre>
     * <p>Description: 上传图片专属</p>
     * @param jsonstring 上传的json字符串
     * @return "value" 字段中的图片名称
     * @throws Exception
     */
    public String getUpLoadImageUname(String jsonstring) throws Exception {
        return NBSJSONObjectInstrumentation.init(jsonstring).getString("value");// 对其进行网络监测
    }

    /**
     * <pre>
     * <p>Description: 把json格式转为bean或者LIST</p>
     * @param jsonstring json字符串
     * @param clz 类
     * @return
     */
    public static <T> T readValue(String jsonstring, Class<T> clz) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        T t = null;
        try {
            t = objectMapper.readValue(jsonstring, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * <pre>
     * <p>Description: 把bean或者LIST转为json格式</p>
     * @param data
     * @return  json字符串
     */
    public static String toJSon(Object data) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        String jsonstring = null;
        try {
            jsonstring = objectMapper.writeValueAsString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstring;
    }

}
