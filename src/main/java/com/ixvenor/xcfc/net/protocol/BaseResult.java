/*
 * Common reply envelope that most result classes here extend: Jackson fills the four fields
 * straight from the result, value, checkResult and paramMap keys through their field annotations,
 * so the getters' names play no part in binding. Unknown keys are ignored, which lets subclasses
 * add keys of their own.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcParamMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResult {

    @JsonProperty("result")
    private boolean result;
    @JsonProperty("value")
    private String value;
    @JsonProperty("checkResult")
    private boolean checkResult;
    @JsonProperty("paramMap")
    private XcfcParamMap params;

    /**
     * result and value have only getters; Jackson still sets them through the annotated fields.
     */
    public boolean getResultSuccess(){
    	return result;
    }
    public String getResultMsg() {
        return value;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public XcfcParamMap getParams() {
        return params;
    }

    public void setParams(XcfcParamMap params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "BaseResult [result=" + result + ", value=" + value + ", checkResult=" + checkResult + ", params=" + params + "]";
    }

}
