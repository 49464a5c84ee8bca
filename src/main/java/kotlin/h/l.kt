@file:JvmName("l")

package kotlin.h

/**
 * String 的拓展函數
 */
public fun String.a(thisOffset:Int,
                    other:String,
                    otherOffset:Int,
                    length:Int,
                    ignoreCase: Boolean):Boolean =
    if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset,other,otherOffset,length)
    else (this as java.lang.String).regionMatches(ignoreCase,thisOffset,other,otherOffset,length)
