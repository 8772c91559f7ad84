package com.fe.calroro.model2;

/**
 * The member part of a separated order; callers only carry it.
 */
public class MemberInfo implements java.io.Serializable {

}
