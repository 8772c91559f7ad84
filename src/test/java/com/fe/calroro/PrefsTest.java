/*
 * Robolectric tests of the EncryptedPrefs and SessionPrefs static helpers against the test
 * application's context; each test writes values and checks what reads back.
 */
package com.fe.calroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Session and encrypted preferences: what is written reads back, stored under encrypted keys and
 * values, and the cookie and search-history rules built on them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void encryptedPrefsRoundTripWithoutStoringPlainText() {
        assertTrue(EncryptedPrefs.putStringPref(context, "fetId", "F-123"));
        EncryptedPrefs.putIntPref(context, "count", 7);
        EncryptedPrefs.putBooleanPref(context, "isDebug", true);

        assertEquals("F-123", EncryptedPrefs.getFetId(context));
        assertEquals(7, EncryptedPrefs.getIntPref(context, "count", 0));
        assertTrue(EncryptedPrefs.getBoolPref(context, "isDebug", false));
        assertEquals("none", EncryptedPrefs.getStringPref(context, "missing", "none"));
        // The raw stored entries are scanned: no key may contain "fetId" and no value may contain
        // "F-123", so neither is kept in plain form.
        for (Map.Entry<String, ?> e : EncryptedPrefs.getPrefs(context).getAll().entrySet()) {
            assertFalse(e.getKey().contains("fetId") || String.valueOf(e.getValue()).contains("F-123"));
        }
        EncryptedPrefs.clearFetId(context);
        // After clearing, the id reads back as an empty string, not null.
        assertEquals("", EncryptedPrefs.getFetId(context));
    }

    @Test
    public void sessionValuesAreFoundOnlyUnderTheKeySettingTheyWereWrittenWith() {
        SessionPrefs.setUuid(context, "u-1");
        assertEquals("u-1", SessionPrefs.getUuid(context));

        // A value written with encryption on reads as empty once encryption is off, and is found
        // again when it is back on, so the two settings keep separate entries.
        SessionPrefs.setEncryptionEnabled(context, false);
        assertEquals("", SessionPrefs.getUuid(context));
        SessionPrefs.setEncryptionEnabled(context, true);
        assertEquals("u-1", SessionPrefs.getUuid(context));
    }

    @Test
    public void jsessionIdIsAddedOnceThenReplaced() {
        // The first call returns false and the second true, so true marks that an earlier id was
        // replaced.
        assertFalse(SessionPrefs.setJsessionId(context, "s1"));
        assertTrue(SessionPrefs.setJsessionId(context, "s2"));

        // Only the latest id is in the cookie, followed by "; ".
        assertEquals("JSESSIONID=s2; ", SessionPrefs.getCookieString(context));
        assertNull(SessionPrefs.getMemberId(context));
    }

    @Test
    public void searchHistoryKeepsNineSlotsAndDropsRepeats() {
        // Adding "a" a second time leaves a single "a", still first.
        for (String s : new String[]{"a", "b", "a"}) {
            SessionPrefs.addSearchHistory(context, s);
        }
        assertEquals(Arrays.asList("a", "b"), SessionPrefs.getSearchHistory(context));

        for (int i = 0; i < 8; i++) {
            SessionPrefs.addSearchHistory(context, "k" + i);
        }
        // The tenth and eleventh entries overwrote slots 0 and 1; only the nine slots are read.
        assertEquals(Arrays.asList("k6", "k7", "a", "k0", "k1", "k2", "k3", "k4", "k5"), SessionPrefs.getSearchHistory(context));

        SessionPrefs.clearSearchHistory(context);
        // Clearing leaves an empty list, not null.
        assertTrue(SessionPrefs.getSearchHistory(context).isEmpty());
    }
}
