/*
 * Resolves a string to a view type by exact, case-sensitive constant name; null, empty or
 * unmatched input, such as "a", gives NONE.
 */
package com.ixriren.bizbox.next.tab.push.data;

public enum ViewType
{
    NONE,
    A,
    B;
    
	public static final ViewType getViewType( String theValue )
	{
		if( theValue == null || theValue.length() == 0 ) {
			return NONE;
		}
		
		for( ViewType oneItem : ViewType.values() )
		{
			if( oneItem.name().equals( theValue ) )
			{
				return oneItem;
			}
		}
		
		return NONE;
	}
}
