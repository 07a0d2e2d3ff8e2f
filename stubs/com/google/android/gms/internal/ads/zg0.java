// Stand-in for the ads SDK's internal one-argument function type (not run here).
package com.google.android.gms.internal.ads;

public interface zg0 {
    Object a(Object paramObject);
}
