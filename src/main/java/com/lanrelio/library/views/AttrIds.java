/*
 * An empty class with no members, in the views package.
 */
package com.lanrelio.library.views;

public final class AttrIds {
}
