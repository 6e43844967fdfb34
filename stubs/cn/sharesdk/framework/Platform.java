/*
 * Stand-in for ShareSDK's Platform (Mob ShareSDK, not served): sign-in and sharing through an
 * outside app. That app (WeChat) is not installed here: isClientValid answers false, and showUser
 * and share call the listener's onError, on the main thread. A test's own call may set another
 * answer beforehand: setClientValid(true) (then share reports onComplete) or setNextUser (the next
 * showUser signs that user in); getLastShared shows what the last share was handed.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WXMINIPROGRAM = 11;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null);
    // Answers set by a test's own call.
    private boolean clientValid;
    private PlatformDb nextUser;
    private ShareParams lastShared;

    public abstract String getName();

    /** Test hook: whether the outside app counts as installed. */
    public void setClientValid(boolean valid) {
        clientValid = valid;
    }

    /** Test hook: the next showUser signs this user in. */
    public void setNextUser(PlatformDb user) {
        nextUser = user;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        final boolean valid = clientValid;
        MAIN.post(() -> callback.onCallback(valid));
    }

    /** Test hook: the parameters the last share was handed (null before any). */
    public ShareParams getLastShared() {
        return lastShared;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Forgets the signed-in user. */
    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null, null);
    }

    /** Taken: whether the outside app's single sign-on is used makes no difference here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in through the outside app and fetches the user (account null: the signed-in user). */
    public void showUser(String account) {
        final PlatformDb user = nextUser;
        nextUser = null;
        final PlatformActionListener target = listener;
        MAIN.post(() -> {
            if (target == null) {
                return;
            }
            if (user == null) {
                target.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " client is not installed"));
                return;
            }
            db = user;
            HashMap<String, Object> result = new HashMap<>();
            result.put("userId", user.getUserId());
            result.put("userName", user.getUserName());
            target.onComplete(this, ACTION_USER_INFOR, result);
        });
    }

    public void share(final ShareParams params) {
        lastShared = params;
        final boolean valid = clientValid;
        final PlatformActionListener target = listener;
        MAIN.post(() -> {
            if (target == null) {
                return;
            }
            if (valid) {
                target.onComplete(this, ACTION_SHARE, new HashMap<>());
            } else {
                target.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        @Override
        public String toString() {
            return "ShareParams{shareType=" + shareType + ", title=" + title + ", text=" + text + ", url=" + url
                    + ", imageUrl=" + imageUrl + ", imageData=" + (imageData == null ? null : imageData.getWidth() + "x" + imageData.getHeight())
                    + ", wxUserName=" + wxUserName + ", wxPath=" + wxPath + ", wxMiniProgramType=" + wxMiniProgramType + "}";
        }
    }
}
