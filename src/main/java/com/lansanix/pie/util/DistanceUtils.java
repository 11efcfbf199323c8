package com.lansanix.pie.util;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;

import java.util.Locale;

public class DistanceUtils {

	/**
	 * Distance between two coordinates.Its unit is m.
	 * @return The distance between two coordinates
	 */
	public static double distanceBetween
			(Double lon1, Double lat1,
			 Double lon2, Double lat2) {
		// Returns 0 when any value is null, when lon1 is zero, or when lat2 is zero.
		if (lon1 == null || lat1 == null || lon2 == null || lat2 == null || lon1 == 0 || lat2 == 0) {
			return 0;
		}
		double lat1Rem = toRadians(lat1);
		double lng1Rem = toRadians(lon1);
		double lat2Rem = toRadians(lat2);
		double lng2Rem = toRadians(lon2);
		// Spherical law of cosines with an equatorial radius of 6378137 m. Math.round gives a
		// long, and dividing by the int 10000 truncates to whole metres: 1234.56789 m gives
		// 12345679 / 10000 = 1234.
		double range = Math.round((Math.acos(Math.cos(lat1Rem) * Math.cos(lat2Rem) * Math.cos(lng1Rem - lng2Rem)
				+ Math.sin(lat1Rem) * Math.sin(lat2Rem)) * 6378137.0 * 10000)) / 10000;
		return range;
	}

	private static double toRadians(double d) {
		return d * Math.PI / 180;
	}

	/**
	 * Format distance according the unit of m.
	 * @param range The unit of parameter must be m.
	 * @return Formatted distance string.
	 */
	public static String formatDistance(double range) {
		String rangeFormat = PiE.Companion.getResString(R.string.near_location_distance);
		// The negated test also sends NaN to the empty string.
		if (!(range >= 0)) return "";

		double km = range / 1000;
		if (km < 1f) {
			// Rounds down to a multiple of 100 and adds 100: 250 gives "< 300 m", 0 gives "< 100
			// m", 950 gives "< 1000 m".
			int meters = (int) (range / 100) * 100 + 100;
			return String.format(rangeFormat, String.format(Locale.US, "< %s m", meters));
		} else if (km < 10f) {
			return String.format(rangeFormat,
					String.format(Locale.US, "%.2f km", km));
		} else if (km < 999) {
			// From 10 km up to just under 999 km the distance shows as whole kilometres. Anything
			// larger shows as "999+ km".
			return String.format(rangeFormat,
					String.format(Locale.US, "%.0f km", km));
		} else {
			return String.format(rangeFormat,
					String.format(Locale.US, "%d+ km", 999));
		}
	}

	/**
	 * Format distance according the unit of m.
	 *
	 * @param range The unit of parameter must be m.
	 * @return Formatted distance string.
	 */
	public static String formatDistance(int range) {
		return formatDistance((double) range);
	}
}
