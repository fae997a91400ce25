/** Stand-in for the shop-app linking SDK's KelperTask (not served by any registry): handle of an open request. */
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
