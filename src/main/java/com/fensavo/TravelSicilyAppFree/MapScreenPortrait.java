package com.fensavo.TravelSicilyAppFree;

/**
 * Same behavior under its own component name, declared portrait in the manifest.
 */
public class MapScreenPortrait extends MapScreen {
}
