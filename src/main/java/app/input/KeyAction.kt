/*
 * Typed key-direction code with three predefined values: 0, 1 and 2.
 */
package app.input

@JvmInline
value class KeyAction(val code: Int) {
    companion object {
        val Unspecified = KeyAction(0)
        val Up = KeyAction(1)
        val Down = KeyAction(2)
    }
}
