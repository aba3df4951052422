/*
 * Holds an income count and total, both starting at zero, plus a preferences file name.
 */
package com.app.session;

/**
 * 收益信息
 */
public final class IncomeInfo {
    final AppState app;
    public String prefsName = "INCOMEINFO129";

    public int incomeCount = 0;
    public int incomeTotal = 0;

    public IncomeInfo(AppState app) {
        this.app = app;
    }
}
