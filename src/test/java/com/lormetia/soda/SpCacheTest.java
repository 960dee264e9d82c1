/*
 * Initialises SpCache on the Robolectric application before each test, writes through its static
 * put, and reads through get, whose default argument also fixes the type that comes back.
 */
package com.lormetia.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetia.soda.utils.SpCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored settings that every screen reads: each type comes back as it was put, a missing key as its default. */
@RunWith(RobolectricTestRunner.class)
public class SpCacheTest {

    @Before
    public void setUp() {
        // init must run before any put or get; the Companion calls below reach the same store as
        // the static put and get.
        SpCache.Companion.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesComeBackAsTheirTypeAndMissingOnesAsTheDefault() {
        SpCache.put("count", 7);
        SpCache.put("guide", true);
        SpCache.put("speed", 1.5f);
        SpCache.put("token", "abc");
        assertEquals(Integer.valueOf(7), SpCache.get("count", 0));
        assertEquals(Boolean.TRUE, SpCache.get("guide", false));
        assertEquals(Float.valueOf(1.5f), SpCache.get("speed", 1f));
        assertEquals("abc", SpCache.get("token", ""));
        // Nothing was stored under "missing", so get returns the default, and because the default
        // is a long, the result is a Long.
        assertEquals(Long.valueOf(42L), SpCache.get("missing", 42L));
    }

    @Test
    public void removeForgetsTheKey() {
        SpCache.put("token", "abc");
        assertTrue(SpCache.Companion.containsKey("token"));
        SpCache.Companion.remove("token");
        assertFalse(SpCache.Companion.containsKey("token"));
        // Once the key is removed, get returns the empty default instead of the earlier "abc".
        assertEquals("", SpCache.get("token", ""));
    }
}
