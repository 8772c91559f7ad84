/*
 * Generic lookup contract whose Listener reports either one result or emptiness.
 */
package com.fe.calroro.provider;

public interface Lookup<Type, Info> {

	interface Listener<Type> {
		void onResult(Type result);
		void onEmpty();
	}
}
