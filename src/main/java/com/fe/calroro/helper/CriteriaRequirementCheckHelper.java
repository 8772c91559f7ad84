/*
 * Declares two enums naming the kinds of cart requirement and criteria; it holds no logic.
 */
package com.fe.calroro.helper;

public class CriteriaRequirementCheckHelper {
    public enum Requirement {
        MIN_SUBTOTAL,
        MIN_PIECES,
        MAX_PIECES,
        MAX_SUBTOTAL,
        MIN_PIECES_SUBTOTAL,
        MAX_PIECES_SUBTOTAL
    }

    public enum Criteria {
        MIN_SUBTOTAL,
        MIN_PIECES,
        MAX_PIECES
    }

}
