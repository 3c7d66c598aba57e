/*
 * Checks AppUtils' parsing of firmware text against a table: the type is the text before the
 * separator and the version is the trailing number, as with "_V", "-v" or a space, ignoring
 * surrounding whitespace. It gives version 0 when no digits follow, and an empty type with version
 * 0 for empty or null text.
 */
package com.kl.mintti.fragment.mine;

import static org.junit.Assert.assertEquals;

import com.kl.common_base.utils.AppUtils;

import org.junit.Test;

/** The firmware text the device answers: the device type, then the version number. */
public class RulesTest {

    @Test
    public void firmwareInfoGivesTheDeviceTypeAndTheTrailingVersion() {
        String[][] cases = {
                // text, type, version
                {"D2_V3", "D2", "3"},
                {" D2_V15\n", "D2", "15"},
                {"Scope-v2", "Scope", "2"},
                {"T1 12", "T1", "12"},
                {"D2_V", "D2", "0"},
                {"", "", "0"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], AppUtils.getDeviceType(c[0]));
            assertEquals(c[0], Integer.parseInt(c[2]), AppUtils.getFirmVersion(c[0]));
        }
        assertEquals("", AppUtils.getDeviceType(null));
        assertEquals(0, AppUtils.getFirmVersion(null));
    }
}
