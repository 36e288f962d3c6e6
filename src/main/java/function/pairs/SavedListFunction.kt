/*
 * Wraps a transform as a save function that requires every produced item to be null or savable by
 * the scope.
 */
package function.pairs

internal class SavedListFunction(private val transform: (SaveScope, Any?) -> List<Any?>) : (SaveScope, Any?) -> Any? {
    override fun invoke(saverScope: SaveScope, value: Any?): Any? {
        val arrayList = this.transform.invoke(saverScope, value)

        var index = 0
        val size = arrayList.size
        while (index < size) {
            val obj = arrayList.get(index)
            require(obj == null || saverScope.canSave(obj)) { "item can't be saved".toString() }
            index++
        }
        if (!arrayList.isEmpty()) {
            // A non-empty result is copied into a new ArrayList, and an empty one saves as null.
            return ArrayList(arrayList)
        }
        return null
    }
}
