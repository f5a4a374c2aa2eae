package com.sollario.reader_sdk.component.localization;

/**
 * A manager slot of the reader manager that the reader only creates and hands out.
 */
public interface ILocalizationManager {
}
