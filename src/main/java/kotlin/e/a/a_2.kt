package kotlin.e.a

/**
 *
 * 描述 : 三個參數的函數式接口
 *
 */
interface a_2 {
    /**
     * Takes three arguments of any type and may return null.
     */
    fun invoke(p1: Any, p2: Any, p3: Any): Any?
}
