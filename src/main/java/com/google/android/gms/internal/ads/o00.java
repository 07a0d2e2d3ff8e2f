/*
 * Turns a ValuePair into a new s00 built from its first and second values, implementing zg0's
 * single-argument a.
 */
package com.google.android.gms.internal.ads;

import tuple.ValuePair;

public final class o00
  implements zg0
{
  @Override
  public final Object a(Object paramObject)
  {
    ValuePair pair = (ValuePair)paramObject;
    return new s00(pair.first(), pair.second());
  }
}
