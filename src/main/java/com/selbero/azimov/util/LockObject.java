package com.selbero.azimov.util;

/**
 * An object to synchronize on, and nothing else.
 */
final class LockObject {
}
