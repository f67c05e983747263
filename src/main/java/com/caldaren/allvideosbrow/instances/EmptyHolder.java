/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caldaren.allvideosbrow.instances;

class EmptyHolder {
}
