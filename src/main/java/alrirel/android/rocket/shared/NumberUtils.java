/*
 * Zero-pads integers to three characters and computes the median of a list.
 */
package alrirel.android.rocket.shared;

import org.apache.commons.lang3.ArrayUtils;

import java.util.Arrays;
import java.util.List;

public class NumberUtils {
	
	public static String leftPad(int number) {

		String num = number + "";
		
		// Pads on the left until the string has three characters: 7 becomes 007, while 1234 stays
		// 1234.
		while (num.length() < 3) {
			num = "0" + num; 
		}
		
		return num;
	}

    public static double getMedian(List<Double> values) {

        double[] ratings = ArrayUtils.toPrimitive(values.toArray(new Double[0]));

        Arrays.sort(ratings);
        double median;
        // An even count averages the two middle values: [4, 1, 3, 2] sorts to [1, 2, 3, 4], giving
        // (3 + 2) / 2 = 2.5.
        if (ratings.length % 2 == 0) {
            median = (ratings[ratings.length / 2] + ratings[ratings.length / 2 - 1]) / 2;
        } else {
            median = ratings[ratings.length / 2];
        }
        return median;
    }
}
