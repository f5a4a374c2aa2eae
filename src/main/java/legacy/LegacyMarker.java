/*
 * Empty deprecated marker interface that declares no methods.
 */
package legacy;

@Deprecated
public interface LegacyMarker {}
