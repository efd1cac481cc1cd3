/*
 * Gives the inherited welcome screen logic six slide indices, zero through five, in order.
 */
package fr.beldelin.wear.watch.legion;

import fr.beldelin.wear.watch.frameworkmobile.activity.welcome.AbstractWelcomeActivity;

public class WelcomeActivity extends AbstractWelcomeActivity {

	@Override
	protected int[] getSlides()
	{
		return new int[]{0, 1, 2, 3, 4, 5};
	}
}
