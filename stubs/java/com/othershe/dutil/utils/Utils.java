// Stand-in for the DUtil downloader's Utils: byte counts as readable sizes.
package com.othershe.dutil.utils;

import java.text.DecimalFormat;

public class Utils {

    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }
}
