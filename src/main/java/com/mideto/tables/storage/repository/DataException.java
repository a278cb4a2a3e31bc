/*
 * Unchecked, so DAO methods can declare it without forcing callers to catch it.
 */
package com.mideto.tables.storage.repository;

/**
 * A failed read or write of the local database.
 */
public class DataException extends RuntimeException {

    public DataException(String message) {
        super(message);
    }
}
