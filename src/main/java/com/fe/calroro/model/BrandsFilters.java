package com.fe.calroro.model;

import java.io.Serializable;

/**
 * One brand entry of a BrandsFilter list; callers read none of its fields.
 */
public class BrandsFilters implements Serializable {
}
