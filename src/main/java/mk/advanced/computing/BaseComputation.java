package mk.advanced.computing;

/**
 * Root of the computation classes in mk.advanced.computing; it adds no members of its own.
 */
public class BaseComputation {
}
