package com.fe.calroro.util;

/**
 * Checks a page or cart "mid" code against the codes the older screens branch on: 4 and 5.
 */
public final class CodeChecker {
    private CodeChecker() {
    }

    public static boolean isCodeFour(int code) {
        return code == 4;
    }

    public static boolean isCodeFive(int code) {
        return code == 5;
    }
}
