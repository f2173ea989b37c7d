/*
 * Collects upstream through a TakeWhileCollector; an AbortFlowException owned by that collector
 * ends collection quietly, any other propagates.
 */
package app.media

class TakeWhileFlow(@JvmField val flow: Flow1, @JvmField val predicate: BinaryFunction) : Flow1 {

    override suspend fun collect(collector: ValueEmitter) {
        val collectorImpl = TakeWhileCollector(predicate, collector)
        try {
            flow.collect(collectorImpl)
        } catch (e: AbortFlowException) {
            if (e.owner !== collectorImpl) {
                throw e
            }
        }
    }
}
