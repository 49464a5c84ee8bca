package kotlin.f

import java.util.NoSuchElementException

class b_2(first: Int, private val b: Int, private val e: Int) : kotlin.c.a_2() {
    /**
     * c is false from the start when the range is empty: first above b for a positive step,
     * otherwise first below b.
     */
    private var c: Boolean = if (if (e > 0) first > b else first < b) false else true
    private var d: Int = if (!c) b else first

    override fun hasNext(): Boolean = c

    override fun b(): Int {
        val value = d
        // Iteration stops only when d equals b exactly. For example, 0 to 6 by 2 yields 0, 2, 4,
        // 6.
        if (value == b) {
            if (!c) throw NoSuchElementException()
            c = false
        } else {
            d += e
        }
        return value
    }

}
