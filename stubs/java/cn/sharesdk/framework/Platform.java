// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by a registry): a platform that
// takes the share, keeps the ShareParams it was given and reports onComplete to its listener on the
// calling thread. Nothing leaves the device.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams shareParams;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Keeps the share and reports it as done. */
    public void share(ShareParams params) {
        shareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The last share this platform took, or null. */
    public ShareParams getShareParams() {
        return shareParams;
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
