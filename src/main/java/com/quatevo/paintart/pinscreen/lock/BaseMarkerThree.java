/*
 * Empty abstract base class that adds no state or methods.
 */
package com.quatevo.paintart.pinscreen.lock;

public abstract class BaseMarkerThree {
}
