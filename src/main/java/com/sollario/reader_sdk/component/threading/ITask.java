package com.sollario.reader_sdk.component.threading;

/**
 * A unit of work submitted to {@link PSThreadManager} that can be cancelled.
 */
public interface ITask {
}
