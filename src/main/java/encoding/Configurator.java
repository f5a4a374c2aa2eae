package encoding;

/** Provides the ability to modify encoder configuration. */
public interface Configurator {
  /**
   * Configures encoding, for example, register object encoders through {@link
   * encoding.EncoderConfig#registerEncoder(Class, com.google.firebase.encoders.ObjectEncoder)}.
   */
  void configure(EncoderConfig<?> encoderConfig);
}
