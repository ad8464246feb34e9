// Stand-in for the Vungle SDK: the error for an initialization that another one overtook.
package com.vungle.ads;

public class SdkAlreadyInitialized extends VungleError {
    public SdkAlreadyInitialized() {
        super(4, "SDK is already initialized");
    }
}
