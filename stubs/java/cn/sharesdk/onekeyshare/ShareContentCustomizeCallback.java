// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback: changes the parameters for the
// platform the user picked, before the share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
