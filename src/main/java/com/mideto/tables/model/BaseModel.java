/*
 * Empty abstract base type for model classes; it declares no members.
 */
package com.mideto.tables.model;

public abstract class BaseModel {
}
