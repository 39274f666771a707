/*
 * Plain holder for one comment. Jackson fills it through the setters, and every value is kept as
 * the text it arrives as, with no parsing or checks here.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Comment on a building or an info from commentInfo/getCommentInfos. reviewerPhoto is a path
 * under IMG_HOST, createTime reads "yyyy-MM-dd HH:mm:ss", replyInfo is the administrator's
 * reply and may be empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentInfo {

    private String reviewerName;
    private String reviewerPhoto;
    /**
     * Kept as text; turning it into another format, for example with Utils.ConvertDate, is up to
     * the reader.
     */
    private String createTime;
    private String content;
    /**
     * Stays null when the response leaves it out, since nothing here supplies a default.
     */
    private String replyInfo;

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getReviewerPhoto() {
        return reviewerPhoto;
    }

    public void setReviewerPhoto(String reviewerPhoto) {
        this.reviewerPhoto = reviewerPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    /**
     * Prints all five fields, for logging.
     */
    @Override
    public String toString() {
        return "CommentInfo [reviewerName=" + reviewerName + ", reviewerPhoto=" + reviewerPhoto +
                ", createTime=" + createTime + ", content=" + content + ", replyInfo=" + replyInfo + "]";
    }

}
