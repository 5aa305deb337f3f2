// Stand-in for the Baidu location SDK's LocationClientOption: how to locate (accuracy, interval,
// coordinate system). The stand-in answers one set position, so an option holds no settings.
package com.baidu.location;

public class LocationClientOption {
}
