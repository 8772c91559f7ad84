package com.lornerex.solution.text;

import mk.advanced.computing.text.TextOperations;

/**
 * Log sink with create, update, delete and append events.
 */
public interface LogListener extends TextOperations {

}
