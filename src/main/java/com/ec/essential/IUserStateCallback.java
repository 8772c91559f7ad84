/*
 * Empty interface with no methods, extended by ISelfTestValidation.
 */
package com.ec.essential;

public interface IUserStateCallback {}
