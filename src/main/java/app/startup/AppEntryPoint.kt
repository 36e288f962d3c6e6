package app.startup

/** Marks the app component as the entry point the application injects itself from. */
interface AppEntryPoint
