/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.sylavel.api.content.model;

public class UnknownContentTypeException extends RuntimeException {
    public UnknownContentTypeException(String message) {
        super(message);
    }
}
