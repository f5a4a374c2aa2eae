package com.sollario.reader_sdk.component.menu;

/**
 * A manager slot of the reader manager that the reader only creates and hands out.
 */
public interface IInteractionManager {
}
