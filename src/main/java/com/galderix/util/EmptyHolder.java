/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.galderix.util;

public final class EmptyHolder {
}
