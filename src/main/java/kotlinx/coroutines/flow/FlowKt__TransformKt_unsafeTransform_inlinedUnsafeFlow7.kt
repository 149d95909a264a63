/*
 * A Flow whose collect throws NullPointerException at once and never reaches the given collector.
 */
package kotlinx.coroutines.flow

class `FlowKt__TransformKt$unsafeTransform$$inlined$unsafeFlow$7` : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) { throw NullPointerException() }
}
