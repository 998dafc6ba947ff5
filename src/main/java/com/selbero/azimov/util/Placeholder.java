/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selbero.azimov.util;

class Placeholder {
}
