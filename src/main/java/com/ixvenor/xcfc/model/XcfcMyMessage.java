package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Notice or personal message from msg/getNotice and the message lists. smsMsg "2" marks a
 * message with a detail page; receiverId "ALL" marks a system message, which cannot be
 * deleted. Serializable because it travels to InfoMyMessageDetailActivity as an extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcMyMessage implements Serializable {

    private static final long serialVersionUID = -5301764238121497763L;

    private String id;
    private String title;
    private String content;
    private String createTime;
    private String receiverId;
    private String smsMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSmsMsg() {
        return smsMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    @Override
    public String toString() {
        return "XcfcMyMessage [id=" + id + ", title=" + title + ", content=" + content +
                ", createTime=" + createTime + ", receiverId=" + receiverId + ", smsMsg=" + smsMsg + "]";
    }

}
