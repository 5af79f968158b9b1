/*
 * Declares a public class with no fields or methods, only the implicit default constructor.
 */
package com.ixriren.bizbox.next.tab;

public class EmptyHolder {
	
}
