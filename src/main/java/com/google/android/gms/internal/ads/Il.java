package com.google.android.gms.internal.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder-style interface with two members: one returns an IObjectWrapper, the other a boolean.
 */
public interface Il extends IInterface {
  IObjectWrapper c();
  
  boolean e();
}
