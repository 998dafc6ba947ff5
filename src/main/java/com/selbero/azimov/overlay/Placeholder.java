package com.selbero.azimov.overlay;

/**
 * A placeholder class
 */
class Placeholder {
}
