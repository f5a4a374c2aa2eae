package com.sollario.reader_sdk.component.parser;

/**
 * The input held neither JSON nor XML.
 */
public class NothingToParseException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public NothingToParseException() {
        super("Nothing to parse");
    }
}
