/*
 * Static helpers: a random ordering of 0 to n-1, the maximum of an Integer array, and counters of
 * navigation steps kept through AppContext.
 */
package com.normenix.reader.util;

import com.normenix.reader.AppContext;

import java.util.Random;

public class ArrayUtil {

    // 生成0到n-1不重复的随机数组
    public static int[] randomPermutation(int n) {
        Random random = new Random();
        // 首先建立0,1,…,n-1的数组
        int[] nums = new int[n];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = i;
        }
        // Values at indexes below len are still unused; each pick swaps the chosen value to the
        // end and shrinks len. For n = 3 with picks 1, 0, 0: nums goes [0,1,2] to [0,2,1] to
        // [2,0,1], giving [1,0,2].
        int len = nums.length;
        int[] newNums = new int[n]; // 新的数组存要取出的数
        for (int i = 0; i < n; i++) {
            // 生成[0,len)范围的随机数作为索引值
            int index = Math.abs(random.nextInt()) % len;
            newNums[i] = nums[index]; // 存数
            int tmp = nums[index]; // 交换
            nums[index] = nums[len - 1];
            nums[len - 1] = tmp;
            len--;
        }
        return newNums;
    }

    public static int getMaxValue(Integer[] lists) {
        // Requires at least one element and no null entries, since the first is read and each is
        // unboxed.
        int max = lists[0];
        for (int i = 1; i < lists.length; i++) {
            if (lists[i] > max)
                max = lists[i];
        }
        return max;
    }

    /**
     * Adds one to the counter for the given code, reading it with a default of 0; codes other than
     * 0 to 3 change nothing.
     */
    public static void markReadAction(int mark) {
        switch (mark) {
            case 0:
                AppContext.putInt("directory_to_read", AppContext.getInt("directory_to_read", 0) + 1);
                break;
            case 1:
                AppContext.putInt("detail_to_directory", AppContext.getInt("detail_to_directory", 0) + 1);
                break;
            case 2:
                AppContext.putInt("detail_to_read", AppContext.getInt("detail_to_read", 0) + 1);
                break;
            case 3:
                AppContext.putInt("bookstore_to_detail", AppContext.getInt("bookstore_to_detail", 0) + 1);
                break;
            default:
                break;
        }
    }
}
