// Stand-in for the ad SDK (com.tornetra.common): a native ad's content (its title), handed back on
// close and by TNativeAd; release() frees the content.
package com.tornetra.common.bean;

public class TAdNativeInfo {
    private String title;
    private String ext;

    public TAdNativeInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The app's own tag on the ad. */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void release() {
        title = null;
    }
}
