// Stand-in for the old AdMob SDK, which can't be had here: the ad that a listener is told about.
package com.google.ads;

public interface Ad {
}
