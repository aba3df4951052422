/*
 * Compares quotes by bidPrice1 measured against a reference price, as an absolute difference, a
 * ratio or the raw price, chosen by static flags shared by all instances. The reference is
 * askPrice3 or askPrice4, picked by the sort type MarketSession derives from the grade of the
 * quote's market block. The flags are checked in the order absolute, relative, useRawValue, and
 * with none set every pair compares equal. ascending chooses between the two mirrored branches.
 */
package com.app.util;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;

import java.util.Comparator;

public final class QuoteComparator implements Comparator {
    /**
     * These flags are static, so changing any of them changes the order every instance produces;
     * they must not change while a sort is running.
     */
    public static boolean useRawValue = false;
    public static boolean ascending = true;
    public static boolean relative = false;
    public static boolean absolute = false;

    /**
     * Returns 0 for a null quote or when no block is found for its market. Sort type 1 prefers
     * askPrice4 and any other type prefers askPrice3, each falling back to the other when zero;
     * e.g. type 1 with askPrice4 0 and askPrice3 12.5 gives 12.5.
     */
    private static float getReferencePrice(PhoneSymInfoAndQuoteRes quote) {
        float price;

        if (quote == null) {
            return 0.0f;
        }
        CharacterData blockInfo = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
        if (blockInfo != null) {
            float ref;
            int type = MarketSession.setSortType(blockInfo.grade);
            if (type == 1) {
                ref = quote.askPrice4;
                if (ref == 0.0f) {
                    price = quote.askPrice3;
                    return price;
                }
                price = ref;
                return price;
            }
            ref = quote.askPrice3;
            if (ref == 0.0f) {
                price = quote.askPrice4;
                return price;
            }
            price = ref;
            return price;
        }
        price = 0.0f;
        return price;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        PhoneSymInfoAndQuoteRes q1 = (PhoneSymInfoAndQuoteRes) obj1;
        PhoneSymInfoAndQuoteRes q2 = (PhoneSymInfoAndQuoteRes) obj2;

        float ref1 = getReferencePrice(q1);
        float ref2 = getReferencePrice(q2);

        if (ascending) {
            // A quote is usable only when both its reference and bidPrice1 are non-zero. Two
            // unusable quotes are equal, and in ascending order an unusable quote sorts before a
            // usable one.
            if (absolute || relative) {
                if (ref1 == 0.0f || q1.bidPrice1 == 0.0f) {
                    if (ref2 != 0.0f && q2.bidPrice1 != 0.0f) {
                    }
                    else {
                        return 0;
                    }
                }
                if (ref1 != 0.0f && q1.bidPrice1 != 0.0f) {
                    if (ref2 != 0.0f && q2.bidPrice1 != 0.0f) {
                    }
                    else {
                        return 1;
                    }
                }
                else {
                    return -1;
                }
            }

            // Example: bid 10.5 with reference 10 gives key 0.5 in absolute mode, and 0.5 / 10 =
            // 0.05 in relative mode.
            Float key1;
            Float key2;
            if (absolute) {
                key1 = q1.bidPrice1 - ref1;
                key2 = q2.bidPrice1 - ref2;
            }
            else if (relative) {
                // The zero check above has already run when relative is set, so ref1 and ref2 are
                // non-zero here.
                key1 = (q1.bidPrice1 - ref1) / ref1;
                key2 = (q2.bidPrice1 - ref2) / ref2;
            }
            else if (!useRawValue) {
                return 0;
            }
            else {
                key1 = q1.bidPrice1;
                key2 = q2.bidPrice1;
            }
            return key1.compareTo(key2);
        }
        else {
            // Same usability rule as the ascending branch, but here an unusable quote sorts after
            // a usable one.
            if (absolute || relative) {
                if (ref1 == 0.0f || q1.bidPrice1 == 0.0f) {
                    if (ref2 != 0.0f && q2.bidPrice1 != 0.0f) {
                    }
                    else {
                        return 0;
                    }
                }
                if (ref1 != 0.0f && q1.bidPrice1 != 0.0f) {
                    if (ref2 != 0.0f && q2.bidPrice1 != 0.0f) {
                    }
                    else {
                        return -1;
                    }
                }
                else {
                    return 1;
                }
            }

            Float key1;
            Float key2;
            if (absolute) {
                key1 = q1.bidPrice1 - ref1;
                key2 = q2.bidPrice1 - ref2;
            }
            else if (relative) {
                key1 = (q1.bidPrice1 - ref1) / ref1;
                key2 = (q2.bidPrice1 - ref2) / ref2;
            }
            else if (!useRawValue) {
                return 0;
            }
            else {
                key1 = q1.bidPrice1;
                key2 = q2.bidPrice1;
            }
            // Negates the ascending result; e.g. keys 0.2 and 0.5 give a positive value, so 0.5
            // comes first.
            return -key1.compareTo(key2);
        }
    }
}
