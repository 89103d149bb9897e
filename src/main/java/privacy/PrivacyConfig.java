/*
 * Holds appearance and source settings for the privacy policy screen: background, colours,
 * optional policy text, and English and Chinese asset names and URLs. The file name and URL
 * getters pick the Chinese value only when an application context exists and its locale is
 * Chinese; otherwise they return the English one.
 */
package privacy;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.log.ActivityTracker;
import app.log.ToastUtils;

public final class PrivacyConfig {
    private Drawable background;
    private int backgroundColor;
    private String policyText;
    private int textColor;
    private String englishFile;
    private String chineseFile;
    private String englishUrl;
    private String chineseUrl;

    public final Drawable getBackground() {
        return this.background;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getPrivacyFileName() {
        Application app = ActivityTracker.getInstance().getApplication2();
        return app != null && ToastUtils.isChineseLocale(app) ? this.chineseFile : this.englishFile;
    }

    public final String getPrivacyUrl() {
        Application app = ActivityTracker.getInstance().getApplication2();
        return app != null && ToastUtils.isChineseLocale(app) ? this.chineseUrl : this.englishUrl;
    }

    public final String getPolicyText() {
        return this.policyText;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void setBackground(ColorDrawable colorDrawable) {
        this.background = colorDrawable;
    }

    public final void resetBackgroundColor() {
        // As an ARGB colour int, -16777216 is 0xFF000000, opaque black, which differs from the
        // initial background set below.
        this.backgroundColor = -16777216;
    }

    public final void setDefaultChineseUrl() {
        // Both URLs stay null until their setDefault method runs, so getPrivacyUrl can return
        // null.
        this.chineseUrl = "https://policy.example/ringtone/AppPrivacy_cn.html";
    }

    public final void setDefaultEnglishUrl() {
        this.englishUrl = "https://policy.example/ringtone/AppPrivacy.html";
    }

    public final void setPolicyText(String str) {
        this.policyText = str;
    }

    public final void resetTextColor() {
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, the same as the initial text colour.
        this.textColor = -1;
    }

    {
        // These defaults apply to every instance before any setter runs: the two asset names, text
        // colour -1, and background -570425344, i.e. 0xDE000000, black with alpha 0xDE.
        this.englishFile = "AppPrivacy.html";
        this.chineseFile = "AppPrivacy_cn.html";
        this.textColor = -1;
        this.backgroundColor = -570425344;
    }
}
