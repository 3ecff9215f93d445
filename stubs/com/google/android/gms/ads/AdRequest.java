// Stand-in for the ad service's AdRequest (the ad service is not rebuilt here).
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {

	public static final class Builder {

		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
