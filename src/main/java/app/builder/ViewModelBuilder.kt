package app.builder

/** What a component hands on to build view models from. */
interface ViewModelBuilder
