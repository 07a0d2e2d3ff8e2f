// Stand-in for the ads SDK's internal two-value holder (not run here).
package com.google.android.gms.internal.ads;

public final class s00 {
    public final Object a;
    public final Object b;

    public s00(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
