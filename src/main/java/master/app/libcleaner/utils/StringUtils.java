package master.app.libcleaner.utils;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {
    /**
     * "512B", "12.5MB": the number then the unit, in steps of 1024, '.' as decimal point.
     */
    public static String formatBytes(long bytes) {
        // Below 1024 the raw count is printed. Otherwise value starts in kilobytes and is divided
        // at most twice, so G is the top unit. For example, 4000 gives 3.90625 and is shown as
        // 3.9KB.
        if (bytes < 1024) return bytes + "B";
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < 2) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%cB", value, "KMG".charAt(unit));
    }
}
