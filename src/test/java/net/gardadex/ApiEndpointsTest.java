/*
 * Checks that ApiEndpoints gives API and fingerprint hosts for regions 2 and 3 and empty strings
 * otherwise.
 */
package net.gardadex;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ApiEndpointsTest {

    @After
    public void resetRegion() {
        // Region 255 is set after each test; the first assertions below expect empty strings at
        // that value.
        ApiEndpoints.setRegion(255);
    }

    @Test
    public void regionsTwoAndThreeHaveHostsAndOthersNone() {
        assertEquals("", ApiEndpoints.getApiUrl());
        assertEquals("", ApiEndpoints.getSdfpUrl());
        ApiEndpoints.setRegion(2);
        assertEquals("https://bds-sg.byteoversea.com", ApiEndpoints.getApiUrl());
        assertEquals("https://sdfp-sg.byteoversea.com", ApiEndpoints.getSdfpUrl());
        ApiEndpoints.setRegion(3);
        assertEquals("https://bds-va.byteoversea.com", ApiEndpoints.getApiUrl());
        assertEquals("https://sdfp-va.byteoversea.com", ApiEndpoints.getSdfpUrl());
        // Moving from region 3 to 1 clears both hosts, so the value is not left over from the
        // earlier setting.
        ApiEndpoints.setRegion(1);
        assertEquals("", ApiEndpoints.getApiUrl());
        assertEquals("", ApiEndpoints.getSdfpUrl());
    }
}
