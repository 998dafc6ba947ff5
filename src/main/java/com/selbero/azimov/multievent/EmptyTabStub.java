/*
 * Declares an empty package-private class with no members.
 */
package com.selbero.azimov.multievent;

class EmptyTabStub {
}
