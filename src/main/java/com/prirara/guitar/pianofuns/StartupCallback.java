/*
 * Supplies an AWS startup handler whose constructor and callback do nothing.
 */
package com.prirara.guitar.pianofuns;

import com.amazonaws.mobile.client.AWSStartupHandler;

final class StartupCallback implements AWSStartupHandler {

    StartupCallback(ActivityGameCategory category) {}

    @Override
    public final void a() {}
}
