// Stand-in for ShareSDK's ShortMessage platform (短信).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
