/*
 * Maps numeric strings to display strings by the range the number falls in, one method for counts
 * with a unit code and one for read counts.
 */
package com.normenix.reader.util;

public class CountFormatter {
    public static String formatCountWithUnit(String countString, String id) {
        // Integer.valueOf throws NumberFormatException for text that is not a whole number, so
        // callers must pass digits only.
        int count = Integer.valueOf(countString);
        int unit = Integer.valueOf(id);
        String unitString = "";
        // The first branch whose test holds wins, whether by count range or by unit code; count
        // 150 with unit 7 takes the 100 to 299 branch, because it is tested before unit == 7, and
        // unit 0 always takes this first branch.
        if ((0 <= count && count <= 99) || unit == 0) unitString = "";
        else if ((100 <= count && count <= 299) || unit == 1) unitString = "";
        else if ((300 <= count && count <= 499) || unit == 1) unitString = "";
        else if ((500 <= count && count <= 999) || unit == 2) unitString = "";
        else if ((1000 <= count && count <= 1999) || unit ==  2) unitString = "";
        else if ((2000 <= count && count <= 4999) || unit == 3) unitString = "";
        else if ((5000 <= count && count <= 9999) || unit == 4) unitString = "";
        else if ((10000 <= count && count <= 19999) || unit == 5) unitString = "";
        else if ((20000 <= count && count <= 49999) || unit == 6) unitString = "";
        else if ((50000 <= count && count <= 99999) || unit == 7) unitString = "";
        else if ((100000 <= count && count <= 199999) || unit == 8) unitString = "";
        else if ((200000 <= count && count <= 499999) || unit == 9) unitString = "";
        else if ((500000 <= count && count <= 999999) || unit == 10) unitString = "";
        else if ((1000000 <= count && count <= 1999999) || unit == 11) unitString = "";
        else if ((2000000 <= count && count <= 10000000) || unit == 12) unitString = "";
        // A count outside 0 to 10000000 with no matching unit code keeps the initial value.
        return unitString;
    }

    public static String formatReadCount(String countString) {
        int count = Integer.valueOf(countString);
        String readCountString = "";
        // Ranges are tested in order; 750 matches the 500 to 999 branch, and a negative count
        // matches none and keeps the initial value.
        if (0 <= count && count <= 1) readCountString = "";
        else if (2 <= count && count <= 499) readCountString = "";
        else if (500 <= count && count <= 999) readCountString = "";
        else if (1000 <= count && count <= 1999) readCountString = "";
        else if (2000 <= count && count <= 4999) readCountString = "";
        else if (5000 <= count && count <= 7999) readCountString = "";
        else if (8000 <= count && count <= 9999) readCountString = "";
        else if (10000 <= count && count <= 19999) readCountString = "";
        else if (20000 <= count && count <= 49999) readCountString = "";
        else if (50000 <= count && count <= 69999) readCountString = "";
        else if (70000 <= count && count <= 99999) readCountString = "";
        else if (100000 <= count && count <= 199999) readCountString = "";
        else if (200000 <= count && count <= 299999) readCountString = "";
        else if (500000 <= count) readCountString = "";
        return readCountString;
    }
}
