/*
 * Holds one regex matching tags such as "#t12:a.b,c" that end before '#' or at the end of the
 * input.
 */
package com.galderix.util;

import java.util.regex.Pattern;

public class TagPatterns {
	public static final Pattern tagPattern = Pattern.compile("#t\\d+(:[\\w|.]+(,[\\w|.]+)*)?(?=#|$)");
}
