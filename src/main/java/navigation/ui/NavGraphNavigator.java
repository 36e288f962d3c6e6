/*
 * GraphNavigator registered as navigation. createDestination and createGraph each return a new
 * NavGraphDestination bound to this navigator, and that class adds nothing to NavGraph beyond its
 * constructor.
 */
package navigation.ui;

import navigation.GraphNavigator;
import navigation.NavDestination;
import navigation.NavGraph;
import navigation.Navigator;
import navigation.NavigatorProvider;

@Navigator.Name("navigation")
public final class NavGraphNavigator extends GraphNavigator {
    @Override
    public final NavDestination createDestination() {
        return new NavGraphDestination(this);
    }

    @Override
    public final NavGraph createGraph() {
        return new NavGraphDestination(this);
    }

    /**
     * The provider is handed to GraphNavigator unchanged.
     */
    public NavGraphNavigator(NavigatorProvider provider) {
        super(provider);
    }

    public static final class NavGraphDestination extends NavGraph {
        public NavGraphDestination(Navigator navigator) {
            super(navigator);
        }
    }
}
