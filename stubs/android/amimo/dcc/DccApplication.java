package amimo.dcc;

/**
 * Stand-in for the outside native-code loader that CutoApplication calls when its class loads.
 * The real loader brings in native code that is not part of this project; here there is nothing
 * to load, so the call returns at once and the app runs on its own code.
 */
public final class DccApplication {
  private DccApplication() {}

  public static void initDcc() {}
}
