/*
 * Abstract subclass of BaseRepo that adds no members of its own.
 */
package com.fe.calroro.repository;

public abstract class AbstractRepository extends BaseRepo {
}
