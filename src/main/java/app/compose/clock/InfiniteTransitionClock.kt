/*
 * Measures how long an infinite transition runs, for the clock interface it implements.
 * getDuration returns the larger of two values: the longest single iteration among the
 * transition's animations, and whatever the extra-duration callback returns on that call.
 */
package app.compose.clock

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode

import animation.InfiniteTransitionComposeAnimation
import states.TargetState

internal class InfiniteTransitionClock(
    val transition: InfiniteTransitionComposeAnimation,
    private val extraDurationProvider: () -> Long,
) : ComposeAnimationClock {

    private var state = TargetState(0, 0)

    override fun getDuration(): Long {
        return maxOf(
            calculateMaxDuration(),
            extraDurationProvider()
        )
    }

    /**
     * Compares each animation's iteration time first, then converts the maximum back with
     * nanosToMillis. A transition with no animations gives 0.
     */
    fun calculateMaxDuration(): Long {
        return nanosToMillis(transition.animationObject.animations.maxOfOrNull { animation ->
            animation.getIterationDuration()
        } ?: 0L)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T, V : AnimationVector> InfiniteTransition.TransitionAnimationState<T, V>.getIterationDuration(): Long {
        val repeatableSpec = animationSpec as InfiniteRepeatableSpec<T>
        // Reverse plays forward and then back, so the body counts twice but the delay only once.
        // Delay 100 and duration 300 give 100 + 300 × 2 = 700 under Reverse, or 400 under Restart.
        val repeatCount = if (repeatableSpec.repeatMode == RepeatMode.Reverse) 2 else 1
        val vectorizedSpec = repeatableSpec.animation.vectorize(typeConverter)
        return millisToNanos(vectorizedSpec.delayMillis.toLong() + vectorizedSpec.durationMillis * repeatCount)
    }
}
