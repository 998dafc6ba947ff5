/*
 * Declares no members, so it carries no state or behaviour.
 */
package com.selbero.azimov.favorite2;

public class Placeholder {
}
