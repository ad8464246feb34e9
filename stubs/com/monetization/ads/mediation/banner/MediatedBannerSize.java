// Stand-in for the ads host API: a banner's width and height in dp.
package com.monetization.ads.mediation.banner;

public class MediatedBannerSize {
    private final int width;
    private final int height;

    public MediatedBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
