package com.google.android.gms.internal.ads;

import android.os.IInterface;

import wrapper.WrappedObject;

/**
 * Binder-style interface with two members: one returns a WrappedObject, the other a boolean.
 */
public interface Il extends IInterface {
  WrappedObject c();
  
  boolean e();
}
