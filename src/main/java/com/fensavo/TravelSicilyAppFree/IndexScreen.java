package com.fensavo.TravelSicilyAppFree;

/**
 * The A-Z index: the reader's behaviour on the index page it is given.
 */
public class IndexScreen extends TravelApp {
}
