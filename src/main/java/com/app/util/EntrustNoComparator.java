/*
 * Orders maps by the numeric string under the "entrust_no" key, with larger numbers first. Any
 * pair where either value is missing, empty or contains a non-digit character compares as equal.
 */
package com.app.util;

import java.util.Comparator;
import java.util.HashMap;

public final class EntrustNoComparator implements Comparator {
    private static boolean isNumeric(String str) {
        if (str == null || str.equals("")) return false;

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch) == false) return false;
        }
        return true;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HashMap map1 = (HashMap) o1;
        HashMap map2 = (HashMap) o2;
        String no1 = (String) map1.get("entrust_no");
        String no2 = (String) map2.get("entrust_no");
        if (isNumeric(no1) && isNumeric(no2)) {
            // Integer.parseInt throws NumberFormatException for an all-digit string beyond int
            // range.
            int no3 = Integer.parseInt(no1);
            int no4 = Integer.parseInt(no2);
            if (no3 > no4) return -1;
            if (no3 != no4 && no3 < no4) return 1;
            return 0;
        }
        return 0;
    }
}
