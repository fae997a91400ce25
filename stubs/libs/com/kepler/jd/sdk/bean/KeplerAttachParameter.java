/** Stand-in for the shop-app linking SDK's KeplerAttachParameter (not served by any registry): extra parameters of an open request, none set by the app. */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
