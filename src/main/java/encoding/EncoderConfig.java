package encoding;

/** Encoder configuration that can be modified by a {@link Configurator}. */
public interface EncoderConfig<T extends EncoderConfig<T>> {
  /**
   * Registers the given encoder for the given class.
   *
   * @param clazz the class of objects that can be encoded by the given encoder.
   * @param encoder the encoder capable of encoding the given class.
   */
  <U> T registerEncoder(Class<U> clazz, com.google.firebase.encoders.ObjectEncoder<? super U> encoder);
}
