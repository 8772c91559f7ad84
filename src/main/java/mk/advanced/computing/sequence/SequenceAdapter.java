/*
 * Declares a BaseComputation subclass that adds no members of its own.
 */
package mk.advanced.computing.sequence;

import mk.advanced.computing.BaseComputation;

public class SequenceAdapter extends BaseComputation {
}
