/*
 * A package-private empty class with no fields, methods or constructors of its own.
 */
package com.selbero.azimov.adapters;

class EmptyMarker {
}
