/*
 * Subclass of Listest adding nothing, so it behaves identically.
 */
package com.fensavo.TravelSicilyAppFree;

public class ListestPortrait extends Listest {
}
