package app.article;

/**
 * Single callback asking its implementer to refresh its content.
 */
public interface DefconCardListener {
  void refresh();
}
