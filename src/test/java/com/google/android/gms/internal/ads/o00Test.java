/*
 * Checks that o00's a, given a ValuePair, returns an s00 whose two fields hold the very objects
 * passed in, compared by identity.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import tuple.ValuePair;

public class o00Test {

    @Test
    public void pairBecomesAnS00OfItsTwoValues() {
        Object first = "first", second = 2;
        s00 result = (s00) new o00().a(new ValuePair(first, second));
        assertSame(first, result.a);
        assertSame(second, result.b);
    }
}
