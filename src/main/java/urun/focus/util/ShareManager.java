/*
 * Shares one SharedContent item to a social platform through the Umeng ShareAction builder. Each
 * public method creates a new ShareAction and sets the platform and the caller's listener. It then
 * adds the title, text, target URL and an image, and calls share() last, after every field is set.
 * No state is kept between calls. Four targets (WEIXIN, WEIXIN_CIRCLE, QQ, QZONE) use the item's
 * content as the text. SINA instead gets the title wrapped by getText, and getUMImage supplies the
 * image for every target.
 */
package urun.focus.util;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import urun.focus.R;
import urun.focus.model.bean.SharedContent;

public class ShareManager {

    /**
     * The listener receives the SDK's result callbacks for this share; it may be null only if the
     * caller does not need them.
     */
    public void shareToWX(Activity activity, SharedContent msg, UMShareListener umListener) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareAction.setCallback(umListener);
        shareAction.withTitle(msg.getTitle());
        shareAction.withText(msg.getContent());
        shareAction.withTargetUrl(msg.getContentUrl());
        // If the item has no image URL, the launcher icon is shared instead (see getUMImage).
        shareAction.withMedia(getUMImage(activity, msg.getImageUrl()));
        shareAction.share();
    }

    public void shareToWXC(Activity activity, SharedContent msg, UMShareListener umListener) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.setCallback(umListener);
        shareAction.withTitle(msg.getTitle());
        shareAction.withText(msg.getContent());
        shareAction.withTargetUrl(msg.getContentUrl());
        shareAction.withMedia(getUMImage(activity, msg.getImageUrl()));
        shareAction.share();

    }

    public void shareToWB(Activity activity, SharedContent msg, UMShareListener umListener) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.SINA);
        shareAction.setCallback(umListener);
        shareAction.withTitle(msg.getTitle());
        // For SINA the body text is the title in brackets, not the content. A title "Rain today"
        // is sent as "【Rain today】".
        shareAction.withText(getText(msg.getTitle()));
        shareAction.withTargetUrl(msg.getContentUrl());
        shareAction.withMedia(getUMImage(activity, msg.getImageUrl()));
        shareAction.share();

    }

    public void shareToQQ(Activity activity, SharedContent msg, UMShareListener umListener) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.QQ);
        shareAction.setCallback(umListener);
        shareAction.withTitle(msg.getTitle());
        shareAction.withText(msg.getContent());
        shareAction.withTargetUrl(msg.getContentUrl());
        shareAction.withMedia(getUMImage(activity, msg.getImageUrl()));
        shareAction.share();
    }

    public void shareToQZONE(Activity activity, SharedContent msg, UMShareListener umListener) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.QZONE);
        shareAction.setCallback(umListener);
        shareAction.withTitle(msg.getTitle());
        shareAction.withText(msg.getContent());
        shareAction.withTargetUrl(msg.getContentUrl());
        shareAction.withMedia(getUMImage(activity, msg.getImageUrl()));
        shareAction.share();
    }

    /**
     * Chooses a drawable-resource image when the URL is null or empty (TextUtils.isEmpty covers
     * both), otherwise a remote image built from the URL. So every share carries some image.
     */
    private UMImage getUMImage(Activity activity, String imgurl) {
        UMImage image = null;
        if (TextUtils.isEmpty(imgurl)) {
            image = new UMImage(activity, R.drawable.ic_launcher);
        } else {
            image = new UMImage(activity, imgurl);
        }
        return image;
    }

    /**
     * Plain string concatenation, so a null title becomes "【null】" rather than throwing.
     */
    private String getText(String text) {
        return "【" + text + "】";
    }


}
