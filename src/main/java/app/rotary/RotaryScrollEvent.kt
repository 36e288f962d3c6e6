/*
 * Value holder for one rotary scroll input, with equality, hashing and text built from all four
 * fields.
 */
package app.rotary

class RotaryScrollEvent(
  val verticalScrollPixels: Float,
  val horizontalScrollPixels: Float,
  val uptimeMillis: Long,
  val deviceId: Int,
) {
  override fun equals(other: Any?): Boolean =
    other is RotaryScrollEvent &&
      other.verticalScrollPixels == verticalScrollPixels &&
      other.horizontalScrollPixels == horizontalScrollPixels &&
      other.uptimeMillis == uptimeMillis &&
      other.deviceId == deviceId

  /**
   * Combines the field hashes with the usual 31 multiplier. For example, zero scroll, zero uptime
   * and deviceId 5 give 0, 0, 0 and then 5.
   */
  override fun hashCode(): Int {
    var result = verticalScrollPixels.hashCode()
    result = 31 * result + horizontalScrollPixels.hashCode()
    result = 31 * result + uptimeMillis.hashCode()
    result = 31 * result + deviceId.hashCode()
    return result
  }

  override fun toString(): String =
    "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels," +
      "horizontalScrollPixels=$horizontalScrollPixels," +
      "uptimeMillis=$uptimeMillis," +
      "deviceId=$deviceId)"
}
