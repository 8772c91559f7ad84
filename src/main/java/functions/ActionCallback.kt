package functions

/**
 * An action to run later, such as after a login or when the user picks "later".
 */
typealias ActionCallback = () -> Unit
