// Stand-in for the Pangle SDK's global settings: whether ads are for a child-directed audience.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    static int childDirected;

    public static void setChildDirected(int value) {
        childDirected = value;
    }
}
