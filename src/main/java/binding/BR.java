package binding;

/**
 * The binding variable ids of the podcast layouts (as the data-binding compiler numbers them:
 * _all is 0, then the variable names in alphabetical order).
 */
public class BR {
  /**
   * Id 0 is reserved: notifying _all signals that every property changed.
   */
  public static final int _all = 0;

  public static final int category = 1;

  public static final int channelInfo = 2;

  public static final int viewModel = 3;
}
