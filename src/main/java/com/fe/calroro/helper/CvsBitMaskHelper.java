/*
 * Maps store types 1 and 2 to their CvsBitMask values. It folds a list of store types into one
 * mask, starting from the default mask, and tests whether a mask holds all the bits of one store
 * type. The default mask and the type map are static, reached through the single shared instance.
 */
package com.fe.calroro.helper;

import com.fe.calroro.model.CvsBitMask;

import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CvsBitMaskHelper {

    public static final CvsBitMaskHelper instance = new CvsBitMaskHelper();

    private static int defaultBitMask = CvsBitMask.Companion.getDefaultCvsBitMask();

    // store type -> bit mask of that store
    private static final HashMap storeBitMaskMap = MapsKt.hashMapOf(
            TuplesKt.to(1, CvsBitMask.STORE_7_11.getValue() ),
            TuplesKt.to(2, CvsBitMask.STORE_FAMILY.getValue() )
    );

    private CvsBitMaskHelper() {

    }

    /**
     * A null or empty list, and any unmapped type, leave the default mask unchanged; types 1 and 2
     * OR both store masks into it. Each element must be a Number.
     */
    public final int combineBitMask(List storeTypes) {
        int bitMask = defaultBitMask;

        if (storeTypes != null) {
            if (!storeTypes.isEmpty()) {
                for (Object storeType : storeTypes) {
                    Integer storeValue = (Integer) storeBitMaskMap.get(
                            ((Number) storeType).intValue()
                    );
                    if (storeValue != null) {
                        bitMask |= storeValue;
                    }
                }
            }
        }
        return bitMask;
    }

    public final int getDefaultBitMask() {
        return defaultBitMask;
    }

    public final boolean isCvsStoreEnabled(int storeType, int bitMask) {
        Integer storeMask = (Integer) storeBitMaskMap.get(storeType);
        int storeValue = storeMask != null ? storeMask : 0;
        // An unmapped type gives 0 and so false; a mapped type needs every one of its bits set in
        // bitMask.
        return storeValue != 0 && (bitMask & storeValue) == storeValue;
    }

    /**
     * Same test as isCvsStoreEnabled.
     */
    public final boolean isCvsStoreAvailable(int storeType, int bitMask) {
        Integer storeMask = (Integer) storeBitMaskMap.get(storeType);
        int storeValue = storeMask != null ? storeMask : 0;
        return storeValue != 0 && (bitMask & storeValue) == storeValue;
    }
}
