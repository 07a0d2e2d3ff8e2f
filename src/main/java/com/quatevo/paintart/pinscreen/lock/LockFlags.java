/*
 * Empty abstract class with no members, so it cannot be instantiated.
 */
package com.quatevo.paintart.pinscreen.lock;

public abstract class LockFlags {
}
