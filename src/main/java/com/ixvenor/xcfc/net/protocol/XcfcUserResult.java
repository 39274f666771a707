package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcUser;

/**
 * Reply of the broker and organisation logins: the account in objValue; the token comes in
 * "value" and, on a refused broker login, the paramMap tells why.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcUserResult extends BaseResult {

    @JsonProperty("objValue")
    private XcfcUser user;

    public XcfcUser getUser() {
        return user;
    }

    public void setUser(XcfcUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "XcfcUserResult [" + super.toString() + ", user=" + user + "]";
    }

}
