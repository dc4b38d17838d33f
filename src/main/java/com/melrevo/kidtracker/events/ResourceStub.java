/*
 * Declares an empty class with no fields or methods.
 */
package com.melrevo.kidtracker.events;

public final class ResourceStub {
}
