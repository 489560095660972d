/*
 * Measures and empties cache directories. getFolderSize sums file lengths recursively,
 * getFormatSize turns the byte count into short text with 1024-based units, and cleanCustomCache
 * deletes everything under a path depth-first while keeping the root.
 */
package urun.focus.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小的计算与清理
 */
public class CacheUtil {

    /**
     * 目录下所有文件的大小(字节),目录不存在时为 0
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a missing path or a plain file, so both count as 0 rather than
        // the file's length.
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小,0 字节为 "0.0",其余如 "512.0B"、"1.23KB"、"4.56MB"
     */
    public static String getFormatSize(double size) {
        // Negative sizes also return "0.0".
        if (size <= 0) {
            return "0.0";
        }
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Example: 1536 bytes is 1.5 KB, formatted as "1.50KB" because the scale is fixed at
            // two decimals.
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // new BigDecimal(double) takes the exact binary value, so 1.005 (stored just below 1.005)
        // rounds to "1.00".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 删除目录下的所有文件,保留目录本身
     */
    public static void cleanCustomCache(String filePath) {
        deleteContents(new File(filePath));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }
}
