/*
 * Checks that the wear-glasses setters round to five decimal places even when the default locale
 * writes decimals with a comma.
 */
package com.arcsoft.face;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class FaceAttributeInfoTest {

    @Test
    void roundsToFivePlacesUnderADecimalCommaLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 0.123456 rounds up to 0.12346, and 0.987654 rounds down to 0.98765.
            FaceAttributeInfo info = new FaceAttributeInfo().setWearGlasses(0.123456f);
            info.setWearBlackGlasses(0.987654f);
            assertEquals(0.12346f, info.getWearGlasses());
            assertEquals(0.98765f, info.getWearBlackGlasses());
        } finally {
            // Restores the locale so later tests in the same JVM don't run under German settings.
            Locale.setDefault(saved);
        }
    }
}
