/*
 * Turns an integer tender status into yes/no checks. Each predicate compares the status with one
 * fixed code from 1 to 5, so any other value makes all five return false.
 */
package com.cn2401.tenderv2.goods;

public class GoodsStatus {

    public static boolean isAboutToBegin(int status) {
        return 1 == status;
    }

    public static boolean isProcessing(int status) {
        return 2 == status;
    }

    public static boolean isTerminated(int status) {
        return 3 == status;
    }

    public static boolean isEnding(int status) {
        return 4 == status;
    }

    public static boolean isStreaming(int status) {
        return 5 == status;
    }
}
