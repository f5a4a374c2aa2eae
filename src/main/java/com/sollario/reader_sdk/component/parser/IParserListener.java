package com.sollario.reader_sdk.component.parser;

/**
 * Passed along with a parse request; the parser manager calls nothing on it.
 */
public interface IParserListener {
}
