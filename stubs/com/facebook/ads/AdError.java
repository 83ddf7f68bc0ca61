// Stand-in for the Facebook Audience Network SDK (ad service): the error of an ad that did not load.
package com.facebook.ads;

public class AdError {
}
