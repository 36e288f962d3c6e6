/*
 * Registers a composable under a route on the ComposeNavigator fetched from the builder's
 * provider. It builds a destination, sets its route, sets all four transitions to null and appends
 * it to the builder's destinations.
 */
package navigation.ui;

import navigation.DestinationBuilder;
import navigation.NavigatorProvider;

import lambdas.ComposableFunction;

public final class DialogDestinations {
    public static void addDialogDestination(DestinationBuilder destinationBuilder, String str, ComposableFunction composableFunction) {
        NavigatorProvider navigatorProvider = destinationBuilder.navigatorProvider;
        // The cast expects a ComposeNavigator stored under that class's name, and any other
        // navigator there fails with ClassCastException.
        ComposeNavigator composeNavigator = (ComposeNavigator) navigatorProvider.getNavigator(NavigatorProvider.Companion.nameOf(ComposeNavigator.class));
        ComposeNavigator.Destination destination = new ComposeNavigator.Destination(composeNavigator, composableFunction);
        destination.setRoute(str);
        destination.enterTransition = null;
        destination.exitTransition = null;
        destination.popEnterTransition = null;
        destination.popExitTransition = null;
        destinationBuilder.destinations.add(destination);
    }
}
