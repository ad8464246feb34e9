// Stand-in for the ads host API: receives a bidder token or the reason there is none.
package com.monetization.ads.mediation.base;

public interface MediatedBidderTokenLoadListener {
    void onBidderTokenLoaded(String bidderToken);

    void onBidderTokenFailedToLoad(String failureReason);
}
