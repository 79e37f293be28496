// Stand-in for the old AdMob SDK, which can't be had here: the targeting sent with a load.
package com.google.ads;

public class AdRequest {
	public enum Gender {
		FEMALE
	}

	public enum ErrorCode {
		NO_FILL
	}

	/**
	 * Ignored in this stub; the real request keeps the gender for targeting.
	 */
	public void setGender(Gender gender) {
	}
}
