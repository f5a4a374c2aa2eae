package options;

/**
 * Options of the cast player that CastComponent hands to its PlayerManager; its builder sets none,
 * so the defaults apply.
 */
public class CastPlayerOptions {
}
