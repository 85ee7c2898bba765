/*
 * An empty class with no members.
 */
package com.lanrelio.library.dialogs;

public final class AttrIds {
}
