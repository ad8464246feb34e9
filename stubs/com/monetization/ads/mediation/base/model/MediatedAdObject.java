// Stand-in for the ads host API: a loaded ad as the host sees it, with its info.
package com.monetization.ads.mediation.base.model;

public class MediatedAdObject {
    private final Object ad;
    private final MediatedAdObjectInfo info;

    public MediatedAdObject(Object ad, MediatedAdObjectInfo info) {
        this.ad = ad;
        this.info = info;
    }

    public Object getAd() {
        return ad;
    }

    public MediatedAdObjectInfo getInfo() {
        return info;
    }
}
