@file:JvmName("f")

package kotlin.f

/**
 *
 * 描述 : 範圍的工具類,內部工具
 */
public fun c(first: Int, last: Int): a_2 {
    return a_2.e.a(first, last, -1)
}

/**
 * Larger of the two, e.g. a(3, 7) is 7.
 */
public fun a(a:Int,b:Int):Int = if(a < b) b else a

/**
 * Smaller of the two, e.g. b(3, 7) is 3.
 */
public fun b(a:Int,b:Int):Int = if(a > b) b else a
