/*
 * Marker type for the checkout validators, sharing the Validator contract.
 */
package com.fe.calroro.state;

import validation.Validator;

public interface ChainedValidator extends Validator {

}
