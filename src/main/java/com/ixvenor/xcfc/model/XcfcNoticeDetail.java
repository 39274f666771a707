/*
 * A Jackson bean holding a title and a text body. Unknown keys are skipped, and a missing key
 * leaves its field null.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Help notice or rule text from sys/getNoticeDetail and sys/getRuleDetail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcNoticeDetail {

    private String title;
    /**
     * Kept exactly as sent; any markup in it is left for the screen that shows it.
     */
    private String content;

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

    @Override
    public String toString() {
        return "XcfcNoticeDetail [title=" + title + ", content=" + content + "]";
    }

}
