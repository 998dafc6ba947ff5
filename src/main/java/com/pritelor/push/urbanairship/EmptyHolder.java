/*
 * Declares an empty package-private class with no state or behavior.
 */
package com.pritelor.push.urbanairship;

class EmptyHolder {
}
