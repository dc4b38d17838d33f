/*
 * Empty interface: implementing it adds no methods or constants.
 */
package com.melrevo.kidtracker.billing;

public interface MarkerInterface {
}
