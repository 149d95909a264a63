/*
 * A FlowCollector whose emit throws NullPointerException for every value, null included.
 */
package kotlinx.coroutines.flow

class `FlowKt__TransformKt$unsafeTransform$$inlined$unsafeFlow$1$lambda$1` : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { throw NullPointerException() }
}
