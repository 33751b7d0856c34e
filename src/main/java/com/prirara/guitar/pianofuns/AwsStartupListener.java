/*
 * Supplies an AWS startup callback whose a() does nothing; the constructor ignores its activity
 * argument.
 */
package com.prirara.guitar.pianofuns;

import com.amazonaws.mobile.client.AWSStartupHandler;

final class AwsStartupListener implements AWSStartupHandler {

    AwsStartupListener(LoadingActivity activity) {
    }

    @Override
    public final void a() {
    }
}
