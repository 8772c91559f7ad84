package com.fe.calroro.model;

/**
 * Declares no members; all state and behavior come from BaseModel.
 */
public class CollectionInfo extends BaseModel {
}
