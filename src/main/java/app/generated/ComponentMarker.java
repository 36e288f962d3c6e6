package app.generated;

/** Marks the app's generated components. */
public interface ComponentMarker {
}
