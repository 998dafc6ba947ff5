/*
 * Package-private class with no fields, constructors or methods.
 */
package com.selbero.azimov.adapters;

class ActivityTypeSwitchMap {

}
