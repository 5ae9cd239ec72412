/*
 * Two constant int arrays exposed as public static fields, one holding a single value and one
 * holding six.
 */
package com.selvedex.styles;

public final class StyleableIds {
	public static final int[] attrsSingle = {
		2130771974
	};
	public static final int[] attrsMulti= {
        2130771968,
        2130771969,
        2130771970,
        2130771971,
        2130771972,
        2130771973
	};
}
